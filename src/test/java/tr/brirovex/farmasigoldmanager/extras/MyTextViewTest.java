/*
 * Lays out MyTextView under a plain Application as one line of 40 px text in a box 100 px high and
 * of a given width. The tests check that the view shrinks text to fit its width, and that text
 * which already fits settles one pixel below the size that was set.
 */
package tr.brirovex.farmasigoldmanager.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyTextViewTest {

    private static MyTextView laidOut(String text, int width) {
        MyTextView view = new MyTextView(RuntimeEnvironment.getApplication(), null);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        return view;
    }

    @Test
    public void shrinksItsTextToFitItsWidth() {
        MyTextView view = laidOut("A rather long line of text", 200);
        float size = view.getTextSize();
        assertTrue("size " + size, size < 40);
        // Measuring with textPaint at the fitted size shows the text is no wider than textWidth.
        view.textPaint.setTextSize(size);
        assertTrue(view.textPaint.measureText(view.getText().toString()) <= view.textWidth);
    }

    @Test
    public void keepsTheLargestSizeBelowItsCeilingWhenTheTextFits() {
        // "Hi" fits easily in 400 px, yet the size ends at 39, just below the 40 px that was set.
        assertEquals(39, laidOut("Hi", 400).getTextSize(), 0.01);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void takesTheSingleArgumentSizeInScaledPixels() {
        MyTextView view = laidOut("Hi", 400);
        view.setTextSize(20);
        assertEquals(39, view.getTextSize(), 0.01);
    }
}
