/*
 * Drives the help screen in a Robolectric-built activity while a fake backend is logged in as user
 * 1. The thread loads off the main thread, so each test waits with Backend.await for fields the
 * activity sets before it reads rows from the RecyclerView. Tests that add messages to
 * Backend.state() do it under that object's lock and remove them afterwards, so the other tests
 * start from the same data. Polling is driven by advancing the main looper's clock. The reload
 * test shows that loaded results only appear once the main looper is idled.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.brirovex.farmasigoldmanager.Backend.texts;
import static tr.brirovex.farmasigoldmanager.activity.leftMenu.Screens.*;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.State;
import tr.brirovex.farmasigoldmanager.Backend;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void threadIsShownAndASentMessageJoinsIt() {
        HelpActivity a = open(HelpActivity.class, "Customer Care");
        // messageAdapter is only set after the first load has been delivered, and the row lookups
        // below depend on it.
        Backend.await(() -> a.messageAdapter != null);
        assertEquals("Hello Ayse, how can we help you today?", texts(row(a.messagesList, 0)).split("\n")[0]);
        assertEquals("+90 212 555 00 00", a.phoneText.getText().toString());
        a.messageInput.setText("Where are my points?");
        // Sending replaces the adapter, so keeping the old one lets the wait tell the post-send
        // reload apart from the first load.
        HelpActivity.MessageAdapter before = a.messageAdapter;
        a.sendButton.performClick();
        Backend.await(() -> a.messageAdapter != before && a.messages.size() == 2);
        assertTrue(texts(row(a.messagesList, 1)).contains("Where are my points?"));
        // The sent message sits at index 2 of the shared list. Removing it restores the data the
        // other tests expect.
        synchronized (Backend.state()) {
            assertEquals("Where are my points?", Backend.state().messages.remove(2).text);
        }
    }

    @Test
    public void pollingShowsNewAnswersAndStopsWhenTheScreenCloses() {
        Backend.logIn("1");
        ActivityController<HelpActivity> c = Robolectric.buildActivity(HelpActivity.class, new Intent()).setup();
        HelpActivity a = c.get();
        Backend.await(() -> a.messages.size() == 1);
        State.Message answer = new State.Message();
        answer.id = "9";
        answer.user = "1";
        answer.sender = "1";
        answer.date = "2025-06-02 09:00";
        answer.text = "We are looking into it.";
        synchronized (Backend.state()) {
            Backend.state().messages.add(answer);
        }
        // Six seconds of simulated main-looper time is enough for the polling callback to fetch
        // the new answer. The answer is then removed from the shared state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Backend.await(() -> a.messages.size() == 2);
        synchronized (Backend.state()) {
            Backend.state().messages.remove(answer);
        }
        // pollRunnable stays queued on the handler while the screen is alive, and it must be gone
        // once the activity has been paused, stopped and destroyed.
        assertTrue(a.handler.hasCallbacks(a.pollRunnable));
        c.pause().stop().destroy();
        assertFalse(a.handler.hasCallbacks(a.pollRunnable));
    }

    @Test
    public void reloadReachesTheThreadOnlyOnTheMainThread() throws Exception {
        HelpActivity a = open(HelpActivity.class, "Customer Care");
        Backend.await(() -> a.messageAdapter != null);
        Backend.logIn("2");
        // execute().get() waits only for the background work. The result is delivered on the main
        // thread, so the first message still has user 1's date until the looper is idled.
        a.new LoadMessagesTask().execute().get();
        assertEquals("2025-06-01 10:00", a.messages.get(0).date);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-06-01 10:05", a.messages.get(0).date);
    }
}
