package b.j.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

// Stand-in for the Leonids particle field view as the code names it (c_2): draws the particles j.
public class c_2 extends View {
    public ArrayList<Drawable> j = new ArrayList<>();

    public c_2(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Drawable particle : j) particle.draw(canvas);
    }
}
