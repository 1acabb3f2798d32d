package b.l.a;

// Stand-in for the permission callback of the permission base activity as the code names it
// (b_2): a() granted, b() denied, c() denied for good ("don't ask again").
public interface b_2 {
    void a();

    void b();

    void c();
}
