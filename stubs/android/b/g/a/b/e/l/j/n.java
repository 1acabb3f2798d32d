package b.g.a.b.e.l.j;

import b.g.a.b.e.l.c_2;

// Stand-in for Play services' RegisterListenerMethod as the code names it (n): a is the listener
// holder, d the method key.
public abstract class n {
    public final j_2 a;
    public final int d = 0;

    public n(j_2 holder) {
        a = holder;
    }

    public abstract void register(c_2 client);
}
