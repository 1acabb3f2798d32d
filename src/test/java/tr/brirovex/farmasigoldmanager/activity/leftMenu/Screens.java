package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import tr.brirovex.farmasigoldmanager.Backend;

/** Test support for the side-menu screens: start, read texts, find rows. */
final class Screens {
    private Screens() {
    }

    /** Logs in user "1" and starts the screen with the "title" extra. */
    static <T extends Activity> T open(Class<T> type, String title) {
        Backend.logIn("1");
        // The "title" extra becomes the screen title.
        return Robolectric.buildActivity(type, new Intent().putExtra("title", title)).setup().get();
    }

    /** Row i of the list, laid out. */
    static View row(RecyclerView list, int i) {
        // Exact width 1080 and at most 4000 tall, so the RecyclerView binds the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A row outside the laid-out area has no view holder, so this throws.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The next activity this one started, or null. */
    static Intent started(Activity a) {
        // Each call consumes one started intent; a second call gives the next one or null.
        return shadowOf(a).getNextStartedActivity();
    }
}
