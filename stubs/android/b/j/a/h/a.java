package b.j.a.h;

import android.view.animation.Interpolator;

// Stand-in for the Leonids alpha modifier as the code names it; the plain renderer does not fade
// particles.
public class a {
    public a(int initialAlpha, int finalAlpha, long startMillis, long endMillis, Interpolator interpolator) {
    }
}
