package b.j.a;

import android.animation.ValueAnimator;

// Stand-in for the Leonids animator update listener as the code names it (d_2): redraws the field.
public class d_2 implements ValueAnimator.AnimatorUpdateListener {
    private final f_2 system;

    public d_2(f_2 system) {
        this.system = system;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        system.d.invalidate();
    }
}
