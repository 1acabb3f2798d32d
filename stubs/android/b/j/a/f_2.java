package b.j.a;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Stand-in for the Leonids particle system as the code names it (f_2), a plain renderer: each
// activated particle is the drawable placed at random in the emitter range, shown still until the
// animator ends. The initializers (k) and modifiers (j) are kept only.
public class f_2 {
    public ViewGroup a;
    public int b;
    public c_2 d;
    public ArrayList<Drawable> f = new ArrayList<>();
    public long g, i;
    public int h, o, p, q, r;
    public List<Object> j = new ArrayList<>(), k = new ArrayList<>();
    public ValueAnimator l;
    public float m;
    public int[] n = new int[2];
    private final Activity activity;
    private final int drawableRes;
    private final Random random = new Random();

    public f_2(Activity activity, int maxParticles, int drawableRes, long timeToLive, int parentViewId) {
        this.activity = activity;
        this.drawableRes = drawableRes;
        b = maxParticles;
        g = timeToLive;
        a = activity.findViewById(parentViewId);
        a.getLocationInWindow(n);
        m = activity.getResources().getDisplayMetrics().density;
    }

    // hasGravity(gravity, check)
    public boolean c(int gravity, int check) {
        return (gravity & check) == check;
    }

    // Activates one particle.
    public void b(long delay) {
        if (h >= b) return;
        h++;
        Drawable particle = activity.getDrawable(drawableRes).mutate();
        int x = o + random.nextInt(p - o + 1), y = q + random.nextInt(r - q + 1);
        int minHalfSize = (int) (16 * m) / 2;
        int halfWidth = Math.max(particle.getIntrinsicWidth() / 2, minHalfSize), halfHeight = Math.max(particle.getIntrinsicHeight() / 2, minHalfSize);
        particle.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        f.add(particle);
    }
}
