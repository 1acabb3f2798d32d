package b.g.a.b.e.l.j;

import b.g.a.b.e.l.k_2;

// Stand-in for a register/unregister pair as the code names it (p1).
public class p1 {
    public final n a;
    public final q unregister;
    public final k_2 feature;

    public p1(n register, q unregister, k_2 feature) {
        a = register;
        this.unregister = unregister;
        this.feature = feature;
    }
}
