package b.g.a.b.j.g;

import b.g.a.b.f.b_2;

// Stand-in for Play services' BitmapDescriptor as the code names it (a): the drawable resource of
// a marker icon.
public class a {
    public final int resourceId;

    public a(b_2 wrapper) {
        resourceId = (Integer) wrapper.object;
    }
}
