package com.scottyab.rootbeer;

import android.content.Context;
import android.os.Build;

import java.io.File;

// Stand-in for RootBeer's root check, made to look at the device only: a build signed with test
// keys, or a su binary in the device's system paths.
public class RootBeer {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/bin/failsafe/su", "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/cache/su", "/data/su", "/dev/su"};

    /**
     * Ignores the context, unlike RootBeer, which also checks installed packages.
     */
    public RootBeer(Context context) {
    }

    public boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
