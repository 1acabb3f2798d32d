package b.g.a.b.e.l;

// Stand-in for Play services' Feature as the code names it (k_2): j is the one the updates need.
public class k_2 {
    public static final k_2 j = new k_2();
}
