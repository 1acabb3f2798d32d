package b.g.a.b.e.l.j;

// Stand-in for Play services' UnregisterListenerMethod as the code names it (q): a is the key.
public class q {
    public final j_2.a a;

    public q(j_2.a key) {
        a = key;
    }
}
