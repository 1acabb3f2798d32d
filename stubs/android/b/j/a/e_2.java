package b.j.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Stand-in for the Leonids animator end listener as the code names it (e_2): removes the field and
// its particles.
public class e_2 extends AnimatorListenerAdapter {
    private final f_2 system;

    public e_2(f_2 system) {
        this.system = system;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        system.a.removeView(system.d);
        system.f.clear();
    }
}
