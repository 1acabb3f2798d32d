/*
 * Multiplies the duration of every startScroll call by scale, so 2.0 turns 250 ms into 500 ms. The
 * int cast drops any fraction, and the default 1.0 leaves durations unchanged.
 */
package app.ui.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    public double scale=1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * this.scale));
    }

}
