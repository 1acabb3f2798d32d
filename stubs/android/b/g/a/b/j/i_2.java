package b.g.a.b.j;

// Stand-in for the map-ready callback wrapper the code hands the map fragment (i_2).
public class i_2 {
    public final c_2 a;

    public i_2(c_2 callback) {
        a = callback;
    }
}
