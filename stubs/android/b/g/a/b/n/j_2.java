package b.g.a.b.n;

// Stand-in for Play services' TaskCompletionSource as the code names it (j_2): it is its own task
// a_4, to which m adds a completion listener (never called: the stand-in's calls report nothing).
public class j_2<T> {
    public final j_2<T> a_4 = this;

    public j_2<T> m(Object listener) {
        return this;
    }
}
