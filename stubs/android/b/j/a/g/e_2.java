package b.j.a.g;

// Stand-in for the Leonids speed-by-components initializer as the code names it; the plain
// renderer does not move particles.
public class e_2 {
    public e_2(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
    }
}
