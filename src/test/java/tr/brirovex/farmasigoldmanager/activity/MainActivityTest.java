/*
 * Tests the home screen logged in as user 1 of the stub backend: its menus, banner, calendar and
 * counts, the empty state, token refresh and expiry, the screens each control opens, logging out
 * and the QR scan flow. open builds MainActivity and waits for missions. row forces a fixed
 * measure and layout so that row views exist before they are found or clicked. next takes the
 * activity's next started intent off the queue, so each expected start must be taken in the order
 * the clicks made it.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jinatonic.confetti.ConfettiView;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.dialogs.ConfirmDialog;
import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.HistoryPeriodActivity;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.LoadUrl;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.MyAccountInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() {
        // the stars never stop falling: frames run only when the clock is moved on
        ShadowChoreographer.setPaused(true);
        Backend.logIn("1");
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // Missions arrive from the backend after setup, and the tests read them, so this waits
        // until at least one is listed.
        Backend.await(() -> home.missionItems.size() > 0);
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ViewGroup list, int position) {
        // Exact specs force a real measure and layout at 1000 by 4000 px so the list creates its
        // row views. Without this pass a fresh list may have no children to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // A RecyclerView is searched by adapter position through its layout manager. Any other
        // group, such as the banner pager, returns the child at that index.
        return list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(position) : list.getChildAt(position);
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsMenusBannerCalendarAndCounts() {
        open();
        RecyclerView grid = home.findViewById(R.id.rvMenu);
        // Expects three grid entries and eight side-menu rows. Only side row 2 shows its badge,
        // and row 0 hides it.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("My Missions", ((TextView) row(grid, 0).findViewById(R.id.tvName)).getText().toString());
        RecyclerView side = home.findViewById(R.id.rvMenuLeft);
        assertEquals(8, side.getAdapter().getItemCount());
        View care = row(side, 2);
        assertEquals("Customer Care", ((TextView) care.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, care.findViewById(R.id.tvBadge).getVisibility());
        assertEquals(View.GONE, row(side, 0).findViewById(R.id.tvBadge).getVisibility());

        // The mission count text and the banner's page count both follow missionItems.
        assertEquals(String.valueOf(home.missionItems.size()), text(home, R.id.tvCount));
        assertEquals(View.GONE, home.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(home.missionItems.size(), home.bannerPager.getAdapter().getCount());
        assertEquals("2 members", text(home, R.id.tvUserCount));
        assertTrue(text(home, R.id.tvDay).length() > 0);
        // The date one day ahead, formatted the way the calendar's event data is compared. That
        // day must carry exactly one event, with the expected colour and that date as its data.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(1, home.calendarView.getEvents(new Date(System.currentTimeMillis() + 86400000L)).size());
        assertEquals(0xFFFFB300, home.calendarView.getEvents(new Date(System.currentTimeMillis() + 86400000L)).get(0).getColor());
        assertEquals(today, home.calendarView.getEvents(new Date(System.currentTimeMillis() + 86400000L)).get(0).getData());

        String month = text(home, R.id.tvMonth);
        // Moving right and then left must change the month heading and bring it back to the
        // original.
        home.findViewById(R.id.imgRight).performClick();
        assertFalse(month.equals(text(home, R.id.tvMonth)));
        home.findViewById(R.id.imgLeft).performClick();
        assertEquals(month, text(home, R.id.tvMonth));

        // the stars fall: the second emitter adds its confetti view after a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The 1500 ms above clears the one-second delay, so the newest child of container must be
        // the confetti view and confettiList must hold one entry.
        ViewGroup container = home.findViewById(R.id.container);
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof ConfettiView);
        assertEquals(1, home.confettiList.size());
    }

    @Test
    public void homeWithoutMissionsShowsTheEmptyTextUntilAResumeLoadsSome() {
        State s = Backend.state();
        synchronized (s) {
            // Marking every mission done for user 1 empties the home list. The time "test" lets
            // the cleanup remove only these records.
            s.missions.forEach(m -> s.completions.add(done(m.id)));
        }
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            home = controller.get();
            Backend.await(() -> home.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.findViewById(R.id.jazzy_pager).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.tvCount).getVisibility());

            // a later resume that loads missions shows the pager and its dots again
            synchronized (s) {
                s.completions.removeIf(c -> "test".equals(c.time));
            }
            // Pausing and resuming reloads the missions without rebuilding the activity.
            controller.pause().resume();
            Backend.await(() -> home.findViewById(R.id.tvEmpty).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, home.findViewById(R.id.jazzy_pager).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
        } finally {
            synchronized (s) {
                // Runs even when an assertion fails, so later tests see every mission again.
                s.completions.removeIf(c -> "test".equals(c.time));
            }
        }
    }

    /**
     * A completion record of user 1 for the given mission, tagged with time "test" so it can be
     * removed again.
     */
    private static State.Completion done(String mission) {
        State.Completion c = new State.Completion();
        c.user = "1";
        c.mission = mission;
        c.time = "test";
        return c;
    }

    @Test
    public void refreshedTokenIsStoredAndExpiredTokenOpensLogin() {
        State s = Backend.state();
        String old = APP.userSession.getSessionKey();
        synchronized (s) {
            // An issued time of 0 makes the token due for renewal, so opening home must store a
            // different key.
            s.sessions.get(old).issued = 0;
        }
        open();
        assertFalse(old.equals(APP.userSession.getSessionKey()));

        // A token the backend does not know must clear the session and start LoginActivity.
        APP.userSession.setSessionKey("unknown-token");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // Peeking leaves the intent queued, so next() can still read it below.
        Backend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(APP.userSession);
    }

    @Test
    public void gridSideMenuBannerAndCalendarOpenTheirScreens() {
        open();
        RecyclerView grid = home.findViewById(R.id.rvMenu);
        // Grid row 1 opens notifications with its title extra, row 0 opens the own missions, and
        // row 2 opens MajorActivity.
        row(grid, 1).performClick();
        Intent i = next();
        assertEquals(NotificationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Notifications", i.getStringExtra("title"));
        row(grid, 0).performClick();
        assertEquals(MyMession.class.getName(), next().getComponent().getClassName());
        row(grid, 2).performClick();
        assertEquals(MajorActivity.class.getName(), next().getComponent().getClassName());

        // Opening the side menu shows the blur, the menu and the user's full name. Picking row 0
        // opens history and closes the menu.
        home.findViewById(R.id.layMenu).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.blur_view).getVisibility());
        assertEquals(View.VISIBLE, home.leftMenuLayout.getVisibility());
        assertEquals("Ayse Demir", text(home, R.id.tvNameUser));
        RecyclerView side = home.findViewById(R.id.rvMenuLeft);
        row(side, 0).performClick();
        i = next();
        assertEquals(HistoryPeriodActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Mission History", i.getStringExtra("title"));
        assertEquals(View.GONE, home.leftMenuLayout.getVisibility());
        // Row 6 opens the system's app details page by action alone, with no component.
        row(side, 6).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next().getAction());

        home.findViewById(R.id.layMenu).performClick();
        // Closing the menu leaves the blur INVISIBLE, not GONE.
        home.findViewById(R.id.layClose).performClick();
        assertEquals(View.GONE, home.leftMenuLayout.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.blur_view).getVisibility());
        home.findViewById(R.id.imgEdit).performClick();
        assertEquals(MyAccountInfo.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.tvUrl).performClick();
        assertEquals(LoadUrl.class.getName(), next().getComponent().getClassName());

        // The start button opens the first mission's detail with its id. A banner page click does
        // the same once row has laid out the pager.
        home.findViewById(R.id.layMissionStart).performClick();
        i = next();
        assertEquals(MissionDetail.class.getName(), i.getComponent().getClassName());
        assertEquals(home.missionItems.get(0).id, i.getStringExtra("id"));
        row(home.bannerPager, 0);
        home.bannerPager.getChildAt(0).performClick();
        assertEquals(MissionDetail.class.getName(), next().getComponent().getClassName());

        Date day = new Date();
        // The calendar listener is called directly. The clicked day must go out as a yyyy/MM/dd
        // extra.
        home.calendarListener.onDayClick(day);
        i = next();
        assertEquals(SelectMission.class.getName(), i.getComponent().getClassName());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(day), i.getStringExtra("date"));
    }

    @Test
    public void logOutAsksThenEndsTheSession() {
        open();
        String token = APP.userSession.getSessionKey();
        home.findViewById(R.id.layMenu).performClick();
        // Row 7 asks for confirmation first. Confirming must clear the session in memory and in
        // preferences, start login and finish home.
        row((RecyclerView) home.findViewById(R.id.rvMenuLeft), 7).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.confirmButton.performClick();
        assertNull(APP.userSession);
        assertNull(APP.prefs.getString("USER", null));
        // The login start is read from the application's queue, not from the activity's queue.
        Intent i = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(home.isFinishing());
        State s = Backend.state();
        // The backend removes the token after the screen has already moved on, so this waits under
        // the state's lock.
        Backend.await(() -> { synchronized (s) { return !s.sessions.containsKey(token); } });
    }

    @Test
    public void qrDialogScansAndShowsTheServersAnswer() {
        open();
        // Choosing scan must close the QR dialog and start ScannerActivity with camera 0.
        home.findViewById(R.id.layQrCode).performClick();
        home.qrDialog.findViewById(R.id.lay_scan).performClick();
        assertFalse(home.qrDialog.isShowing());
        Intent scan = next();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(0, scan.getIntExtra(Intents.Scan.CAMERA_ID, -1));

        // the camera switch relaunches the scanner with the other camera
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, 1, new Intent().putExtra("camera", 1));
        // A result code of 1 carrying a camera extra must relaunch the scanner with the camera
        // that extra names.
        assertEquals(1, next().getIntExtra(Intents.Scan.CAMERA_ID, -1));

        MainActivity.scannedCode = "1"; // the scanner's tab, set by ScannerActivity
        // An unknown code and then a code issued for user 2 must each show the server's answer in
        // a new dialog.
        scanned("no-such-code");
        assertTrue(Backend.dialogText(), Backend.dialogText().contains("This code is not valid or has expired."));
        State s = Backend.state();
        synchronized (s) {
            s.issueQrCode("FG123456", "2");
        }
        scanned("FG123456");
        assertTrue(Backend.dialogText(), Backend.dialogText().contains("Code of Mehmet Kaya confirmed."));

        // The dialog's other choice must open QrCode.
        home.findViewById(R.id.layQrCode).performClick();
        home.qrDialog.findViewById(R.id.lay_qr).performClick();
        assertEquals(QrCode.class.getName(), next().getComponent().getClassName());
    }

    private void scanned(String code) {
        // The newest dialog is remembered so the await passes only once another dialog opens after
        // the result.
        Dialog before = ShadowDialog.getLatestDialog();
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, code));
        Backend.await(() -> ShadowDialog.getLatestDialog() != before);
    }
}
