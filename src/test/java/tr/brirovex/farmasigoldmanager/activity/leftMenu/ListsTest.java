/*
 * Covers the list screens of the side menu. Each test opens a screen as user 1 with Screens.open
 * and waits for its loading dialog to close or its content to show. It then lays out a row, clicks
 * it and reads the Intent that was started. Tests that change shared backend data, such as the
 * apps list or a setting's status, do so under the state lock and put the data back. Three reload
 * tests switch to user 2 and run a load task synchronously, showing that its results reach the
 * screen only when the main looper idles.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.brirovex.farmasigoldmanager.Backend.dialogText;
import static tr.brirovex.farmasigoldmanager.Backend.texts;
import static tr.brirovex.farmasigoldmanager.activity.leftMenu.Screens.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.util.RoundedCornersTransformation;
import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.activity.MessionEdit;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void solutionRowOpensItsDetailPage() {
        PracticalSolution a = open(PracticalSolution.class, "Practical Solutions");
        Backend.await(() -> a.contentLayout.getVisibility() == View.VISIBLE);
        // Clicking the title in row 1 must start PracticalDetail with that row's title. The detail
        // screen is then built from that same Intent.
        row(a.listView, 1).findViewById(R.id.title).performClick();
        Intent next = started(a);
        assertEquals(PracticalDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("My photo does not upload", next.getStringExtra("title"));
        PracticalDetail d = Robolectric.buildActivity(PracticalDetail.class, next).setup().get();
        assertEquals("My photo does not upload", d.titleView.getText().toString());
        assertTrue(shadowOf((WebView) d.findViewById(R.id.myWeb)).getLastLoadDataWithBaseURL().data.contains("Photos larger than 10 MB"));
    }

    @Test
    public void appRowShowsNameAndOpensItsLink() {
        OurMyApplication a = open(OurMyApplication.class, "Our Apps");
        Backend.await(() -> !a.loadingDialog.isShowing());
        View row = row(a.recyclerView, 1);
        assertEquals("Academy\n", texts(row));
        row.findViewById(R.id.layRow).performClick();
        Intent next = started(a);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The row opens its link as an ACTION_VIEW intent that carries the URL as data, rather
        // than opening a screen inside the app.
        assertEquals("https://academy.example.com/", next.getDataString());
    }

    @Test
    public void noAppsShowsTheEmptyLayout() {
        // The apps are copied before the list is cleared, so the finally block can restore them
        // even if an assertion fails.
        List<State.App> apps;
        synchronized (Backend.state()) {
            apps = new ArrayList<>(Backend.state().apps);
            Backend.state().apps.clear();
        }
        try {
            OurMyApplication a = open(OurMyApplication.class, "Our Apps");
            Backend.await(() -> !a.loadingDialog.isShowing());
            assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
            // With no apps, emptyLayout is shown and no dialog text is reported.
            assertEquals("", dialogText());
        } finally {
            synchronized (Backend.state()) {
                Backend.state().apps.addAll(apps);
            }
        }
    }

    @Test
    public void appImageCornersKeepTheirOwnRadiusInTheCacheKey() throws Exception {
        // Radii 10 and 20 must feed different bytes into the SHA-256 disk cache key, so a cached
        // image for one radius is not reused for the other. Equality with a new instance of radius
        // 10 shows that equals compares the radius.
        RoundedCornersTransformation small = new RoundedCornersTransformation(10), large = new RoundedCornersTransformation(20);
        MessageDigest smallKey = MessageDigest.getInstance("SHA-256"), largeKey = MessageDigest.getInstance("SHA-256");
        small.updateDiskCacheKey(smallKey);
        large.updateDiskCacheKey(largeKey);
        assertFalse(Arrays.equals(smallKey.digest(), largeKey.digest()));
        assertEquals(small, new RoundedCornersTransformation(10));
    }

    @Test
    public void settingToggleIsStoredAndShownAgain() {
        NotificationSetting a = open(NotificationSetting.class, "Notification Settings");
        Backend.await(() -> !a.loadingDialog.isShowing());
        // This is the same object the backend updates, so after the toggle its status can be
        // checked and reset to "0".
        State.Setting news = Backend.state().settings.get(1);
        assertEquals("Campaign news\n", texts(row(a.listView, 1)));
        row(a.listView, 1).findViewById(R.id.ivStatus).performClick();
        // The wait needs the dialog closed and the reloaded three-item list to show status "1" for
        // the toggled row.
        Backend.await(() -> !a.loadingDialog.isShowing() && a.items.size() == 3 && a.items.get(1).status.equals("1"));
        synchronized (Backend.state()) {
            assertEquals("1", news.status);
            news.status = "0";
        }
    }

    @Test
    public void settingsReloadReachesTheListOnlyOnTheMainThread() throws Exception {
        NotificationSetting a = open(NotificationSetting.class, "Notification Settings");
        Backend.await(() -> !a.loadingDialog.isShowing());
        Backend.logIn("2");
        // As user 2 the loaded status differs, but items keep user 1's "0" until the main looper
        // runs the posted update.
        a.new LoadSettingsTask().execute().get();
        assertEquals("0", a.items.get(1).status);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", a.items.get(1).status);
    }

    @Test
    public void historyPeriodExpandsAndItsQuestionMissionOpensItsAnswers() {
        HistoryPeriodActivity a = open(HistoryPeriodActivity.class, "Mission History");
        Backend.await(() -> !a.progressDialog.isShowing());
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        View period = row(a.periodRecycler, 0);
        period.findViewById(R.id.layRow).performClick();
        // Tapping the period header sets expandedPosition to 0. The row is fetched again because
        // the rebound view is the one that shows layForm.
        assertEquals(0, a.expandedPosition);
        period = row(a.periodRecycler, 0);
        assertEquals(View.VISIBLE, period.findViewById(R.id.layForm).getVisibility());
        // The first item of period 0 is a "type_question" mission, so its button starts
        // MessionEdit with that item's question_array and its title as "name".
        period.findViewById(R.id.llRootButton).performClick();
        Intent next = started(a);
        assertEquals("type_question", a.periods.get(0).items.get(0).type);
        assertEquals(MessionEdit.class.getName(), next.getComponent().getClassName());
        assertEquals(a.periods.get(0).items.get(0).questionArray, next.getStringExtra("question_array"));
        assertEquals(a.periods.get(0).items.get(0).title, next.getStringExtra("name"));
    }

    @Test
    public void historyReloadReachesTheListOnlyOnTheMainThread() throws Exception {
        HistoryPeriodActivity a = open(HistoryPeriodActivity.class, "Mission History");
        Backend.await(() -> !a.progressDialog.isShowing());
        int shown = a.periods.size();
        Backend.logIn("2");
        a.new HistoryLoadTask().execute().get();
        // User 2 has no periods, so the count drops from the shown value to 0 only after the idle.
        assertEquals(shown, a.periods.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.periods.size());
    }

    @Test
    public void expiredTokenOpensLoginScreen() {
        Backend.logIn("1");
        // The backend rejects this session key, so the first load fails, the screen finishes and
        // LoginActivity is started.
        APP.userSession.setSessionKey("expired");
        PracticalSolution a = Robolectric.buildActivity(PracticalSolution.class).setup().get();
        Backend.await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
