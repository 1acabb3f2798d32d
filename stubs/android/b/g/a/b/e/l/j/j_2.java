package b.g.a.b.e.l.j;

import android.os.Looper;

import java.util.Objects;

// Stand-in for Play services' ListenerHolder as the code names it (j_2): a listener, the looper it
// is called on, and its key c.
public class j_2<L> {
    public final Looper looper;
    public final L listener;
    public final a<L> c;

    public j_2(Looper looper, L listener, String type) {
        this.looper = looper;
        this.listener = listener;
        c = new a<>(listener, type);
    }

    // The key of a listener: the listener and its type name.
    public static class a<L> {
        public final L listener;
        public final String type;

        public a(L listener, String type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && ((a<?>) other).listener == listener && ((a<?>) other).type.equals(type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(listener), type);
        }
    }
}
