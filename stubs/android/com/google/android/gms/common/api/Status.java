package com.google.android.gms.common.api;

import android.app.PendingIntent;

// Stand-in for Play services' Status: the status code k and, when the user can fix it, the screen
// m that does so.
public final class Status {
    public final int k;
    public final PendingIntent m;

    public Status(int statusCode, PendingIntent resolution) {
        k = statusCode;
        m = resolution;
    }
}
