/*
 * Drives the ranking screen under Robolectric against the stub backend. One test logs in user 1,
 * waits for the ranking rows and lays the list out by hand, then checks the rows, the current
 * user's card, the information dialog and the views the button adds to the background hook. The
 * other test sets the session key "expired" and expects LoginActivity to be started. Both open the
 * screen through open(), which passes the title extra "Ranking".
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

@RunWith(RobolectricTestRunner.class)
public class MajorActivityTest {

    /**
     * setup() runs create, start and resume, so the returned instance already has its views and
     * has begun loading.
     */
    static MajorActivity open() {
        return Robolectric.buildActivity(MajorActivity.class, new Intent().putExtra("title", "Ranking")).setup().get();
    }

    @Test
    public void rankingRowsTopEntryInfoAndStars() {
        Backend.logIn("1");
        MajorActivity activity = open();
        // The assertions need loaded data, so the test waits until activity.items holds at least
        // one entry.
        Backend.await(() -> activity.items.size() > 0);
        RecyclerView list = activity.findViewById(R.id.rvData);
        // A RecyclerView creates no row views until it is measured and laid out. measure(0, 0)
        // passes UNSPECIFIED specs, and the 1080 by 1920 layout gives the rows room. Without this,
        // findViewHolderForAdapterPosition(0) below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Zeynep Aydin", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("180", ((TextView) first.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("Ayse Demir", activity.nameText.getText().toString());
        assertEquals("%80", activity.successText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layUser).getVisibility());

        // The information row opens a dialog whose WebView receives HTML through
        // loadDataWithBaseURL, and the shadow keeps the last data passed.
        activity.findViewById(R.id.layInformation).performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("How the ranking works"));

        ViewGroup hook = activity.findViewById(R.id.background_hook);
        // The child count is taken before the tap, so the check proves only that the button added
        // views to the hook.
        int views = hook.getChildCount();
        activity.button.performClick();
        assertTrue(hook.getChildCount() > views);
    }

    @Test
    public void expiredTokenOpensLogin() {
        Backend.logIn("1");
        // The key "expired" replaces the one logIn stored, and the screen is expected to answer it
        // by starting LoginActivity.
        APP.userSession.setSessionKey("expired");
        MajorActivity activity = open();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still read it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
