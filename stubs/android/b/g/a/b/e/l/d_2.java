package b.g.a.b.e.l;

// Stand-in for Play services' PendingResult as the code names it (d_2): a cancels it.
public interface d_2 {
    void a();
}
