package b.j.a.g;

// Stand-in for the Leonids rotation initializer as the code names it; the plain renderer does not
// rotate particles.
public class c_2 {
    public c_2(int minAngle, int maxAngle) {
    }
}
