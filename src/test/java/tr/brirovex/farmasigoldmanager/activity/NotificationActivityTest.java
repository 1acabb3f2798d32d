/*
 * Drives the notification screen under Robolectric against a shared in-memory backend state. Each
 * test opens the activity through open(), which waits for the progress dialog to close so the
 * fetch has finished, then reads rows through row(), which forces a layout first. Tests that
 * change State.notifications first copy the list under the state's lock and restore it in finally,
 * because every test works on the same state. The cases cover listing, deleting in edit mode, a
 * refetch split into its background and main-thread halves, a row without colours, an empty list,
 * and a session key the backend does not know.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Set by open(); row() reads from it, so each test must call open() first.
     */
    private NotificationActivity screen;

    @Before
    public void setUp() {
        // Every test starts as user "1"; the three-notification assertions rely on that user's
        // entries in the backend state.
        Backend.logIn("1");
    }

    private NotificationActivity open() {
        screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent().putExtra("title", "Notifications")).setup().get();
        // The progress dialog closing marks the end of the first load; asserting earlier would
        // race the fetch.
        Backend.await(() -> !screen.progressDialog.isShowing());
        return screen;
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.rvData);
        // Nothing lays the list out on its own here, so it is measured and laid out by hand at
        // 1000x4000 px; findViewByPosition only returns bound, attached children, so without this
        // it could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersNotifications() {
        open();
        // The header text comes from the "title" extra passed in open().
        assertEquals("Notifications", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layTrue).getVisibility());
        assertEquals(3, screen.notifications.size());
        View first = row(0);
        assertEquals("New mission", text(first, R.id.tvTitle));
        assertEquals("2025-06-02 09:30", text(first, R.id.tvDate));
        assertEquals("The Fragrance Survey is waiting for you.", text(first, R.id.tvText));
        // The row background is a two-colour gradient, and both colours are compared exactly; the
        // first differs from the second only in its alpha byte.
        assertArrayEquals(new int[]{0x30FFB300, 0xFFFFB300}, ((GradientDrawable) first.findViewById(R.id.row_grid).getBackground()).getColors());
        // Delete buttons stay hidden until edit mode is turned on.
        assertEquals(View.GONE, first.findViewById(R.id.ibRemove).getVisibility());
    }

    @Test
    public void editModeRemovesANotification() {
        State s = Backend.state();
        List<State.Notification> before;
        synchronized (s) {
            // The copy is taken under the lock because the backend may touch the list from another
            // thread.
            before = new ArrayList<>(s.notifications);
        }
        try {
            open();
            screen.findViewById(R.id.bEdit).performClick();
            View first = row(0);
            assertEquals(View.VISIBLE, first.findViewById(R.id.ibRemove).getVisibility());
            first.findViewById(R.id.ibRemove).performClick();
            // Waits for both the shorter list and the closed dialog, so the deletion has finished
            // on both sides before row 0 is read.
            Backend.await(() -> screen.notifications.size() == 2 && !screen.progressDialog.isShowing());
            // Once the first row is deleted, the former second row moves up to position 0.
            assertEquals("Points added", text(row(0), R.id.tvTitle));

            // a notification already gone: the server's message is shown
            synchronized (s) {
                // The row stays on screen but its id is gone from the backend, so the next delete
                // fails there.
                s.notifications.removeIf(n -> n.id.equals("n2"));
            }
            row(0).findViewById(R.id.ibRemove).performClick();
            Backend.await(() -> !screen.progressDialog.isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            synchronized (s) {
                // Puts the original list back so later tests see the same three notifications.
                s.notifications.clear();
                s.notifications.addAll(before);
            }
        }
    }

    @Test
    public void aRefetchChangesTheShownListOnlyOnTheMainThread() {
        open();
        Backend.logIn("2");
        // Built from the open screen as an inner-class instance; its two halves are then called by
        // hand on the test thread.
        NotificationActivity.FetchNotificationsTask fetch = screen.new FetchNotificationsTask();
        String result = fetch.doInBackground();
        // The background half has fetched user 2's data, yet the shown list still has 3 entries,
        // so the list is only replaced in onPostExecute.
        assertEquals(3, screen.notifications.size());
        fetch.onPostExecute(result);
        assertEquals("The Skin Care Survey is waiting for you.", text(row(0), R.id.tvText));
    }

    @Test
    public void aNotificationWithoutColoursIsShown() {
        State s = Backend.state();
        State.Notification plain = new State.Notification();
        plain.id = "n9";
        plain.user = "1";
        plain.title = "Plain";
        // An empty colour string must still let the row bind.
        plain.colors = "";
        synchronized (s) {
            // Inserted at the front so it becomes row 0.
            s.notifications.add(0, plain);
        }
        try {
            open();
            assertEquals("Plain", text(row(0), R.id.tvTitle));
        } finally {
            synchronized (s) {
                s.notifications.remove(plain);
            }
        }
    }

    @Test
    public void anEmptyListShowsTheEmptyState() {
        Backend.logIn("2");
        State s = Backend.state();
        List<State.Notification> before;
        synchronized (s) {
            before = new ArrayList<>(s.notifications);
            // Deletes every notification of user 2 so that the fetch returns nothing.
            s.notifications.removeIf(n -> n.user.equals("2"));
        }
        try {
            open();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layFalse).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.layTrue).getVisibility());
            // With nothing to delete, the edit button is hidden as well.
            assertEquals(View.GONE, screen.findViewById(R.id.bEdit).getVisibility());
        } finally {
            synchronized (s) {
                s.notifications.clear();
                s.notifications.addAll(before);
            }
        }
    }

    @Test
    public void anExpiredTokenOpensLogin() {
        // The backend does not know this key, so the screen should drop the session and start the
        // login screen.
        APP.userSession.setSessionKey("unknown-token");
        open();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(APP.userSession);
    }
}
