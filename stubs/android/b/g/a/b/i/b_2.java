package b.g.a.b.i;

import com.google.android.gms.location.LocationResult;

// Stand-in for Play services' LocationCallback as the code names it (b_2): a is told each fix.
public abstract class b_2 {
    public abstract void a(LocationResult result);
}
