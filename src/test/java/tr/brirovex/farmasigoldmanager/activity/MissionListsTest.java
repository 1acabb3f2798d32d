/*
 * Exercises the mission lists, MyMession by tab and SelectMission by date, and the MissionDetail
 * screen, under Robolectric against the stub backend. The helper laidOut gives a RecyclerView real
 * row views, and openFirstMission taps a group row, then that group's first mission, and returns
 * the intent started. The remaining tests cover the detail screen's start button by mission type,
 * routing to LoginActivity on an expired or unusable token, the error dialog when the server
 * cannot be reached, and reload tasks that change the shown lists only in onPostExecute.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static tr.brirovex.farmasigoldmanager.Backend.dialogText;
import static tr.brirovex.farmasigoldmanager.Backend.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.MissionGroup;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

/** My missions, the missions of a date and the mission detail, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MissionListsTest {

    @Before
    public void logIn() {
        Backend.logIn("1");
    }

    /** The row views of a list, laid out. */
    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The group row named name, tapped; then its first mission, tapped. Returns the started intent. */
    static Intent openFirstMission(Activity a, String group) {
        RecyclerView rv = laidOut(a, R.id.rvData);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).startsWith(group)) rv.getChildAt(i).findViewById(R.id.layRow).performClick();
        // Tapping a group row expands it and changes the rows, so the list is laid out again and
        // the matching row is looked up afresh.
        View row = laidOut(a, R.id.rvData).getChildAt(0);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).startsWith(group)) row = rv.getChildAt(i);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layForm).getVisibility());
        ((ViewGroup) row.findViewById(R.id.layForm)).getChildAt(0).findViewById(R.id.llRootButton).performClick();
        // getNextStartedActivity removes the intent from the queue, so a second call returns a
        // later start.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myMissionsTabsExpandAndOpenDetail() {
        // The title extra is shown in titleView, as the later assertion checks.
        MyMession a = Robolectric.buildActivity(MyMession.class, new Intent().putExtra("title", "My missions")).setup().get();
        Backend.await(() -> !a.loadingDialog.isShowing());
        String open = texts(laidOut(a, R.id.rvData));
        // texts joins the row texts with line breaks, so a group's name is followed by its mission
        // count.
        assertTrue(open, open.contains("Product Surveys\n2 missions"));
        assertEquals("My missions", a.titleView.getText().toString());

        // The second tab lists done missions, which for user 1 include Training and Store Visits
        // but not Product Surveys.
        a.step2Layout.performClick();
        Backend.await(() -> !a.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, a.show2Layout.getVisibility());
        String done = texts(laidOut(a, R.id.rvData));
        assertTrue(done, done.contains("Training\n") && done.contains("Store Visits\n") && !done.contains("Product Surveys"));
        // The expected points are summed from the stub's completions for user 1, so the check
        // holds whatever completions the State holds. Integer.parseInt requires every mission
        // point to be numeric.
        int points = 0;
        synchronized (Backend.state()) {
            for (backend.State.Completion c : Backend.state().completions)
                if (c.user.equals("1")) points += Integer.parseInt(Backend.state().mission(c.mission).point);
        }
        assertEquals(String.valueOf(points), a.pointView.getText().toString());

        // Switching back to the first tab reloads the open missions before a group is expanded.
        a.step1Layout.performClick();
        Backend.await(() -> !a.loadingDialog.isShowing());
        Intent detail = openFirstMission(a, "Product Surveys");
        assertEquals(MissionDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("id"));
        assertEquals("Skin Care Survey", detail.getStringExtra("name"));
        assertEquals("type_question", detail.getStringExtra("type"));
        assertEquals("0", detail.getStringExtra("status"));

        // a second tap on the open group closes it
        RecyclerView rv = laidOut(a, R.id.rvData);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).startsWith("Product Surveys")) rv.getChildAt(i).findViewById(R.id.layRow).performClick();
        // A selectedIndex of -1 means no group is open.
        assertEquals(-1, a.selectedIndex);
    }

    @Test
    public void missionsOfADateOpenDetail() {
        String date;
        synchronized (Backend.state()) {
            // The date is read from m1, so the dated list is sure to contain its group.
            date = Backend.state().mission("m1").date;
        }
        SelectMission a = Robolectric.buildActivity(SelectMission.class, new Intent().putExtra("date", date)).setup().get();
        Backend.await(() -> !a.progressDialog.isShowing());
        assertEquals(View.VISIBLE, a.trueLayout.getVisibility());
        Intent detail = openFirstMission(a, "Product Surveys");
        assertEquals("m1", detail.getStringExtra("id"));
        assertEquals("0", detail.getStringExtra("status"));
    }

    /**
     * Opens MissionDetail with the extras it reads and returns after its loading dialog closes.
     * status "0" is an open mission and "1" a done one.
     */
    static MissionDetail detail(String id, String type, String status) {
        Intent i = new Intent().putExtra("id", id).putExtra("name", "A mission").putExtra("type", type).putExtra("status", status).putExtra("where_type", "0");
        MissionDetail a = Robolectric.buildActivity(MissionDetail.class, i).setup().get();
        Backend.await(() -> !a.loadingDialog.isShowing());
        return a;
    }

    @Test
    public void detailShowsHtmlAndStartsByType() {
        MissionDetail a = detail("m1", "type_question", "0");
        // The detail content is expected to end with a WebView holding the mission's HTML.
        assertTrue(a.contentLayout.getChildAt(a.contentLayout.getChildCount() - 1) instanceof WebView);
        assertEquals(View.VISIBLE, a.startLayout.getVisibility());
        // The start button chooses the next screen by type: type_question opens StartMissionText2,
        // type_upload opens SelectMessionImageAndVideo and type_checkin opens StartMessionLocation
        // with the mission id.
        a.startLayout.performClick();
        assertEquals(StartMissionText2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a = detail("m3", "type_upload", "0");
        a.startLayout.performClick();
        assertEquals(SelectMessionImageAndVideo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a = detail("m2", "type_checkin", "0");
        a.startLayout.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(StartMessionLocation.class.getName(), started.getComponent().getClassName());
        assertEquals("m2", started.getStringExtra("id"));

        a = detail("m6", "type_question", "1");
        // A done mission hides the start button.
        assertEquals(View.GONE, a.startLayout.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void expiredTokenOpensLogin() {
        APP.userSession.setSessionKey("expired");
        MyMession a = Robolectric.buildActivity(MyMession.class, new Intent().putExtra("title", "My missions")).setup().get();
        Backend.await(() -> !a.loadingDialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the login screen, an expired token must clear APP.userSession.
        assertEquals(null, APP.userSession);
    }

    @Test
    public void serverFailureShowsMessage() {
        String url = System.getProperty("server.url");
        // The server URL is pointed at port 1 on the loopback address, where no connection is
        // expected. It is restored in finally, so a failure cannot leak into later tests.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            detail("m1", "type_question", "0");
        } finally {
            System.setProperty("server.url", url);
        }
        assertTrue(dialogText(), dialogText().contains(APP.appContext.getString(R.string.s_unexpected_connection_error_has_occured)));
    }

    static void assertLoginOpened(Activity a) {
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The edit and answering screens are opened before the replying block so that their first
     * loads succeed. Only their save requests meet the token reply.
     */
    @Test
    public void expiredTokenWithoutPartsOpensLogin() throws IOException {
        MessionEdit edit = MissionAnswersTest.edit();
        StartMissionText2 answering = MissionAnswersTest.start("m7", "type_question");
        // A rating value is given to the only needed answer so that tapping finish reaches the
        // server instead of stopping at a validation message.
        answering.questions.get(0).answer = "4.0";
        // While the stub answers with status_code 2 and an empty access_token, each screen,
        // whether loading or saving, must start LoginActivity.
        Backend.replying("{\"token\":{\"status_code\":2,\"access_token\":\"\"}}", () -> {
            assertLoginOpened(detail("m1", "type_question", "0"));
            MyMession mine = Robolectric.buildActivity(MyMession.class, new Intent()).setup().get();
            Backend.await(() -> !mine.loadingDialog.isShowing());
            assertLoginOpened(mine);
            SelectMission dated = Robolectric.buildActivity(SelectMission.class, new Intent().putExtra("date", "2024/01/01")).setup().get();
            Backend.await(() -> !dated.progressDialog.isShowing());
            assertLoginOpened(dated);
            assertLoginOpened(MissionAnswersTest.start("m1", "type_question"));
            edit.saveLayout.performClick();
            answering.finishLayout.performClick();
            // Both saves run at once, so the wait lasts until both loading dialogs have closed.
            Backend.await(() -> !edit.loadingDialog.isShowing() && !answering.loadingDialog.isShowing());
            assertLoginOpened(edit);
            assertLoginOpened(answering);
        });
    }

    @Test
    public void reloadsFillTheShownListsOnTheMainThread() {
        MyMession mine = Robolectric.buildActivity(MyMession.class, new Intent()).setup().get();
        Backend.await(() -> !mine.loadingDialog.isShowing());
        MissionGroup shown = mine.missions.get(0);
        MyMession.MissionLoadTask reload = mine.new MissionLoadTask();
        // The task's methods are called directly. doInBackground must not touch the shown groups,
        // as assertSame checks, and only onPostExecute may replace them.
        Object result = reload.doInBackground(new Object[0]);
        assertSame(shown, mine.missions.get(0));
        reload.onPostExecute(result);
        assertNotSame(shown, mine.missions.get(0));

        String date;
        synchronized (Backend.state()) {
            date = Backend.state().mission("m1").date;
        }
        SelectMission dated = Robolectric.buildActivity(SelectMission.class, new Intent().putExtra("date", date)).setup().get();
        Backend.await(() -> !dated.progressDialog.isShowing());
        shown = dated.missions.get(0);
        // The same rule is checked for the dated list's LoadMissionsTask.
        SelectMission.LoadMissionsTask reloadDated = dated.new LoadMissionsTask();
        String resultDated = reloadDated.doInBackground();
        assertSame(shown, dated.missions.get(0));
        reloadDated.onPostExecute(resultDated);
        assertNotSame(shown, dated.missions.get(0));
    }
}
