package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.BasePendingResult;

import b.g.a.b.h.e.b0;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play services' GoogleApiClient: connecting needs no service, so connect() reports
// onConnected on the main looper and the client never fails.
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected) return;
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                if (connected) callback.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    // Runs a call on the client (d): here the location settings check.
    public BasePendingResult d(b0 call) {
        return call.run();
    }

    // Drops a connection callback (i).
    public void i(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    // Drops a failure listener (j); they are never called, so there is nothing to drop.
    public void j(OnConnectionFailedListener listener) {
    }

    // The builder as the code names it (a): a adds an Api, l and m are the listeners, b builds.
    public static final class a {
        private final Context context;
        public final List<ConnectionCallbacks> l = new ArrayList<>();
        public final List<OnConnectionFailedListener> m = new ArrayList<>();

        public a(Context context) {
            this.context = context;
        }

        /**
         * The Api is ignored here, unlike the real builder, which records each one added.
         */
        public a a(Object api) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(context, l);
        }
    }
}
