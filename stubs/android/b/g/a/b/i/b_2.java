package b.g.a.b.i;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

// Stand-in for Play services' LocationCallback as the code names it (b_2): a is told each fix.
public abstract class b_2 extends LocationCallback {
    @Override
    public void onLocationResult(LocationResult result) {
        a(result);
    }

    public void a(LocationResult result) {
    }
}
