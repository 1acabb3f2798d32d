package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import b.g.a.b.e.l.d_2;
import b.g.a.b.e.l.g_2;
import b.g.a.b.e.l.h_2;

// Stand-in for Play services' BasePendingResult as the code reads it: lock a_4, handler b_4 (message
// 1 hands a (callback, result) pair on), consumed j, cancelled k, d ready, f the result, field f
// the callback told once the result arrives; a cancels.
public class BasePendingResult implements d_2 {
    public final Object a_4 = new Object();
    public final Handler b_4 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Pair pair = (Pair) message.obj;
            ((h_2) pair.first).a((g_2) pair.second);
        }
    };
    public boolean j, k;
    public h_2 f;
    private g_2 result;

    public boolean d() {
        return result != null;
    }

    public g_2 f() {
        j = true;
        return result;
    }

    public void set(g_2 value) {
        synchronized (a_4) {
            result = value;
            if (f != null && !k) b_4.sendMessage(b_4.obtainMessage(1, new Pair(f, f())));
        }
    }

    @Override
    public void a() {
        synchronized (a_4) {
            k = true;
        }
    }
}
