package b.j.a.g;

// Stand-in for the Leonids acceleration initializer as the code names it; the plain renderer does
// not move particles.
public class a {
    public a(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
    }
}
