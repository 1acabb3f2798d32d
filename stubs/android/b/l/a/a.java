package b.l.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// Stand-in for the runtime-permission base activity the code extends (a): C asks for one
// permission and reports the outcome to a b_2; D tells whether a permission is granted.
public class a extends Activity {
    private static final int PERMISSION_REQUEST = 7001;
    private b_2 permissionCallback;

    public void C(String permission, b_2 callback) {
        if (D(this, permission)) {
            callback.a();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
    }

    public static boolean D(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        b_2 callback = permissionCallback;
        if (requestCode != PERMISSION_REQUEST || callback == null) return;
        permissionCallback = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) callback.a();
        else if (permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) callback.b();
        else callback.c();
    }
}
