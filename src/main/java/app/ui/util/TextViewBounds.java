/*
 * Pairs a MyTextView with an initially empty RectF as state for its size tester.
 */
package app.ui.util;

import android.graphics.RectF;

import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class TextViewBounds implements MyTextView.SizeTester {
    public final MyTextView textView;
    public final RectF textRect;

    public TextViewBounds(MyTextView view) {
        this.textView = view;
        this.textRect = new RectF();
    }

}
