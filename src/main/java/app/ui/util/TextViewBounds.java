package app.ui.util;

import android.graphics.RectF;

import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Holds a text view together with a reusable bounds rectangle for size testing.
 */
public class TextViewBounds implements MyTextView.SizeTester {
    public final MyTextView view;
    public final RectF bounds;

    public TextViewBounds(MyTextView view) {
        this.view = view;
        this.bounds = new RectF();
    }

}
