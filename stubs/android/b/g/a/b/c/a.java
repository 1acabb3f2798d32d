package b.g.a.b.c;

import android.os.Looper;
import android.text.TextUtils;

import java.util.Objects;

import b.g.a.b.h.f.d_2;

// Stand-in for Play services' checks and map factories as the code names them (a): m not null,
// o state, e argument, y equal, B0 the current looper, h on the main thread, j not empty; g makes
// camera updates and h bitmap descriptors.
public class a {
    public static final b.g.a.b.j.f.a g = new b.g.a.b.j.f.a();
    public static final d_2 h = new d_2();

    public static <T> T m(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }

    public static void o(boolean state, Object message) {
        if (!state) throw new IllegalStateException(String.valueOf(message));
    }

    public static void e(boolean argument, Object message) {
        if (!argument) throw new IllegalArgumentException(String.valueOf(message));
    }

    public static boolean y(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static Looper B0() {
        return Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    }

    public static void h(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException(message);
    }

    public static String j(String value, Object message) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }
}
