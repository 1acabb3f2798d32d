package b.g.a.b.i;

import android.content.Context;

import b.g.a.b.e.l.c_2;

// Stand-in for Play services' FusedLocationProviderClient as the code names it (a).
public class a extends c_2 {
    public a(Context context) {
        super(context);
    }
}
