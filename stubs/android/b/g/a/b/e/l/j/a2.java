package b.g.a.b.e.l.j;

import b.g.a.b.n.j_2;

// Stand-in for a listener registration call as the code names it (a2).
public class a2 {
    public final p1 a;
    public final j_2 task;

    public a2(p1 methods, j_2 task) {
        a = methods;
        this.task = task;
    }
}
