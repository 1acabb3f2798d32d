package b.g.a.b.j.g;

import com.google.android.gms.maps.model.BitmapDescriptor;

import b.g.a.b.f.b_2;

// Stand-in for Play services' BitmapDescriptor as the code names it (a).
public class a {
    public final BitmapDescriptor descriptor;

    public a(b_2 wrapper) {
        descriptor = (BitmapDescriptor) wrapper.object;
    }
}
