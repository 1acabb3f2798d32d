package b.o.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

// Stand-in for an unnamed helper the code calls as a.n(context): whether fine location access is
// granted.
public class a {
    public static boolean n(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
