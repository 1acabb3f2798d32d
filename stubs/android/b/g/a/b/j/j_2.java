package b.g.a.b.j;

// Stand-in for the info window adapter wrapper the code hands the map (j_2).
public class j_2 {
    public final a.a_2 a;

    public j_2(a.a_2 adapter) {
        a = adapter;
    }
}
