package b.g.a.b.e.l.j;

import b.g.a.b.e.l.c_2;
import b.g.a.b.i.b_2;

// Stand-in for a listener unregistration call as the code names it (c2).
public class c2 {
    public final j_2.a key;
    public final b.g.a.b.n.j_2 task;

    public c2(j_2.a key, b.g.a.b.n.j_2 task) {
        this.key = key;
        this.task = task;
    }

    public void run(c_2 client) {
        client.removeLocationUpdates((b_2) key.listener);
    }
}
