package b.g.a.b.e.l;

// Stand-in for Play services' ResultCallback as the code names it (h_2): a is told the result.
public interface h_2 {
    void a(g_2 result);
}
