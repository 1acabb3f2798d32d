/*
 * Checks the mission screens that open from the history list. openFromHistory adds a completion
 * for user 1 to the shared state and builds HistoryPeriodActivity. It then finds the mission's
 * period and item positions and hands them to HistoryItemClickListener, returning the Intent that
 * listener starts. The upload mission m3 leads to EditLoadMission, and the check-in mission m2
 * leads to ShowLoadMission. The other tests cover an upload confirmed after the session is
 * dropped, and a picked video whose content Uri has no file path.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import app.click.dialogs.HistoryItemClickListener;
import app.core.common.dialogs.ConfirmDialog;
import app.model.MissionItem;
import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.activity.SelectMessionImageAndVideoTest;
import tr.brirovex.farmasigoldmanager.activity.StartMessionLocationTest;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

@RunWith(RobolectricTestRunner.class)
public class LoadMissionTest {

    /** Finishes the mission for user 1 and taps its row on the history screen; returns what that starts. */
    static Intent openFromHistory(String mission, String file, String latitude) {
        Backend.logIn("1");
        State state = Backend.state();
        synchronized (state) {
            State.Completion c = new State.Completion();
            c.user = "1";
            c.mission = mission;
            // The completion reuses the date of the first stored completion, so it is dated like
            // the entries the history screen already lists.
            c.date = state.completions.get(0).date;
            c.time = "10:00";
            c.file = file;
            // The chained assignment gives latitude and longitude the same value, and null leaves
            // both unset.
            c.latitude = c.longitude = latitude;
            state.completions.add(c);
        }
        HistoryPeriodActivity history = Robolectric.buildActivity(HistoryPeriodActivity.class,
                new Intent().putExtra("title", "History")).setup().get();
        Backend.await(() -> !history.periods.isEmpty());
        // Scans every period g and item i for the mission id and uses the first match.
        for (int g = 0; g < history.periods.size(); g++)
            for (int i = 0; i < history.periods.get(g).items.size(); i++) {
                MissionItem item = history.periods.get(g).items.get(i);
                if (!item.id.equals(mission)) continue;
                // The listener gets the positions as the text of two views, so g and i are passed
                // as strings, e.g. "0" and "2".
                MyTextView parent = new MyTextView(history, null), child = new MyTextView(history, null);
                parent.setText(String.valueOf(g));
                child.setText(String.valueOf(i));
                new HistoryItemClickListener(history.adapter, parent, child).onClick(null);
                return shadowOf(history).getNextStartedActivity();
            }
        // Reached only when no loaded period lists the mission.
        throw new AssertionError("not in history: " + mission);
    }

    @Test
    public void historyUploadOpensEditLoadMissionWhichUploadsAgain() throws Exception {
        Intent intent = openFromHistory("m3", "old.png", null);
        assertEquals(EditLoadMission.class.getName(), intent.getComponent().getClassName());
        // The url extra carries the file name stored on the completion.
        assertTrue(intent.getStringExtra("url").contains("File: old.png"));
        EditLoadMission activity = Robolectric.buildActivity(EditLoadMission.class, intent).setup().get();
        assertEquals("Shelf photo", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // Helpers from other tests pick a camera photo and confirm the upload. After 3000 ms of
        // simulated time the activity must be finishing.
        SelectMessionImageAndVideoTest.finishAndCheckUpload(activity, SelectMessionImageAndVideoTest.pickPhoto(activity, R.id.tvCamera));
        StartMessionLocationTest.idleFor(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyCheckInShowsWhatWasSent() {
        Intent intent = openFromHistory("m2", null, "40.99");
        assertEquals(ShowLoadMission.class.getName(), intent.getComponent().getClassName());
        ShowLoadMission activity = Robolectric.buildActivity(ShowLoadMission.class, intent).setup().get();
        assertEquals("Check in at the Kadikoy store", activity.titleView.getText().toString());
        WebView web = activity.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Check-in at 40.99"));
    }

    @Test
    public void uploadWithNoSessionOpensLoginScreen() throws Exception {
        Backend.logIn("1");
        EditLoadMission activity = Robolectric.buildActivity(EditLoadMission.class, new Intent().putExtra("mission_id", "m3")).setup().get();
        SelectMessionImageAndVideoTest.pickPhoto(activity, R.id.tvCamera);
        // Clearing userSession after the photo is picked means the confirmed upload finds no
        // session, so the screen finishes and opens LoginActivity.
        APP.userSession = null;
        activity.findViewById(R.id.layFinish).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Backend.await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoWithNoFilePathKeepsItsUri() {
        Backend.logIn("1");
        EditLoadMission activity = Robolectric.buildActivity(EditLoadMission.class, new Intent()).setup().get();
        // An empty RoboCursor gives the content Uri no file path, so videoPath must keep the Uri
        // string and hasMedia must become 1.
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://videos/1"), new RoboCursor());
        activity.findViewById(R.id.layType2).performClick();
        activity.onActivityResult(activity.pickVideoRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://videos/1")));
        assertEquals("content://videos/1", activity.videoPath);
        assertEquals(1, activity.hasMedia);
    }
}
