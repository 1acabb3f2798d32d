package b.g.a.b.j;

// Stand-in for Play services' OnMapReadyCallback as the code names it (c_2): q is told the map.
public interface c_2 {
    void q(a map);
}
