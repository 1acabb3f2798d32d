/*
 * Confetti generator that builds each particle from a randomly chosen bitmap, tinted with a
 * randomly chosen color from the main activity's star colors.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.List;
import java.util.Random;

import tr.brirovex.farmasigoldmanager.activity.MainActivity;

public final class MarkerFactory implements ConfettoGenerator {

    public final MainActivity activity;
    public final List bitmaps;
    public final int bitmapCount;

    @Override
    public final Confetto generateConfetto(Random random) {
        MainActivity mainActivity = activity;
        List list = bitmaps;
        int i = bitmapCount;
        // nextInt(bitmapCount) yields 0 to bitmapCount - 1, so the count must be positive and no
        // larger than the list size; with a count of 3, indexes 0, 1 and 2 are possible.
        Bitmap bitmap = (Bitmap)list.get(random.nextInt(i));
        Integer colors[] = mainActivity.starColors;
        // Star colors are resource ids, resolved through getResources before tinting.
        return new BitmapConfetto(mainActivity.tintBitmap(bitmap, mainActivity.getResources().getColor(colors[random.nextInt(colors.length)].intValue())));
    }

    public MarkerFactory(MainActivity mainActivity, List list, int i) {
        activity = mainActivity;
        bitmaps = list;
        bitmapCount = i;
    }
}
