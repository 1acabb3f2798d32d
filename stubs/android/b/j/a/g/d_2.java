package b.j.a.g;

// Stand-in for the Leonids rotation speed initializer as the code names it; the plain renderer does
// not rotate particles.
public class d_2 {
    public d_2(float minSpeed, float maxSpeed) {
    }
}
