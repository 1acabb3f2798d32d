package b.a;

import android.content.Context;

// Stand-in for the OneSignal push SDK as the code names it (u3): log levels, init and app id are
// kept; no push service is reached.
public class u3 {
    public enum r { NONE, VERBOSE }

    public static r g = r.NONE;
    public static r f_4 = r.NONE;
    public static Context context;
    public static String appId;

    public static void E(Context context) {
        u3.context = context;
    }

    public static void V(String appId) {
        u3.appId = appId;
    }
}
