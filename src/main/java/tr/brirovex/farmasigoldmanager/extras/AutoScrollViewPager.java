/*
 * Auto-advances a ViewPager on the main thread. startAutoScroll drops any pending run of
 * scrollTask and posts it again after the given delay. Each run moves one page forward, or back to
 * page 0 when cycle is set and the last page shows, then reposts itself after interval. Detaching
 * from the window removes the pending run, which ends the loop.
 */
package tr.brirovex.farmasigoldmanager.extras;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.ui.util.ScaledScroller;

/**
 * ViewPager that moves to the next page every interval once auto-scroll is started; with cycle set
 * it wraps from the last page to the first. Page scrolls run through a ScaledScroller.
 */
public class AutoScrollViewPager extends ViewPager {

    public boolean cycle = false;
    public long interval = 1500;
    public ScaledScroller scroller;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter, or with fewer than two pages, no page moves. The task still
            // reposts, so it keeps polling until the view detaches.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next < count) {
                    setCurrentItem(next, true);
                } else if (cycle) {
                    // Without cycle the pager stays on its last page, and each later run does
                    // nothing.
                    setCurrentItem(0, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Uses reflection to replace ViewPager's private scroller with a ScaledScroller built
            // from the pager's own interpolator. If either field cannot be read, the exception is
            // printed and scroller stays null, and setScrollDurationFactor then has no effect.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            scrollerField.setAccessible(true);
            interpolatorField.setAccessible(true);
            scroller = new ScaledScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll(int delayTimeInMills) {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) scroller.scale = scrollFactor;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
