package b.g.a.b.i;

// Stand-in for Play services' LocationServices as the code names it (d_2): c is the location Api
// (a token).
public class d_2 {
    public static final Object c = new Object();
}
