package b.g.a.b.e.l;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

// Stand-in for Play services' GoogleApi as the code names it (c_2): a location client whose calls
// go through its manager i.
public class c_2 extends FusedLocationProviderClient {
    public final b.g.a.b.e.l.j.g_2 i = new b.g.a.b.e.l.j.g_2();

    public c_2(Context context) {
        super(context);
    }
}
