package b.g.a.b.j;

import b.g.a.b.j.f.d_2;

// Stand-in for Play services' UiSettings as the code names it (e_2): a is its delegate.
public class e_2 {
    public final d_2 a;

    public e_2(d_2 delegate) {
        a = delegate;
    }
}
