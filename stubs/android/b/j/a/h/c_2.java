package b.j.a.h;

// Stand-in for the Leonids scale modifier as the code names it; the plain renderer does not scale
// particles.
public class c_2 {
    public c_2(float initialScale, float finalScale, long startMillis, long endMillis) {
    }
}
