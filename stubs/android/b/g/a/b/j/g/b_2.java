package b.g.a.b.j.g;

import com.google.android.gms.maps.model.LatLng;

// Stand-in for Play services' MarkerOptions as the code names it (b_2): position j, title k,
// snippet l, icon m.
public class b_2 {
    public LatLng j;
    public String k, l;
    public a m;
}
