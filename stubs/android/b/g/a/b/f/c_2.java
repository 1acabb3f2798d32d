package b.g.a.b.f;

// Stand-in for Play services' map fragment delegate type as the code names it (c_2).
public interface c_2 {
}
