package b.f.a.a.c;

// Stand-in for ImagePicker's image source enum (ImageProvider) as the code names it.
public enum a { GALLERY, CAMERA }
