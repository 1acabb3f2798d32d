package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

// Stand-in for Play services' PendingResult: the result is known when it is made and is handed to
// the callback on the main looper, unless cancelled first.
public class PendingResult<R extends Result> {
    private final R result;
    private boolean canceled;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!canceled) callback.onResult(result);
        });
    }

    public void cancel() {
        canceled = true;
    }
}
