/*
 * Runs LoginActivity and ForgetPass against the shared stub backend. setUp reads the keys, clears
 * any session and builds the login screen, then waits until the country list has arrived. Each
 * test drives the screen through its public views and waits on the main looper until the expected
 * dialog text or server record appears. State is locked while sessions and account requests are
 * read.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tr.brirovex.farmasigoldmanager.activity.StartChainTest.next;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.dialogs.MessageDialog;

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

/** Log in, the new-account request with its country picker, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private State state;
    private LoginActivity login;

    @Before
    public void setUp() {
        state = Backend.state();
        Backend.readKeys();
        APP.deviceId = "device-1"; // as StartMain leaves it
        APP.userSession = null;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The countries arrive from the backend after setup. The new-account test needs them
        // before it opens the picker.
        Backend.await(() -> !login.countries.isEmpty());
    }

    private void logIn(String email, String password) {
        login.userEdit.setText(email);
        login.passEdit.setText(password);
        // Both fields are filled first because the click reads them straight away.
        login.doneText.performClick();
    }

    @Test
    public void rightPasswordSavesTheSessionAndOpensHome() {
        logIn("ayse@example.com", "Secret123");
        // The home screen must be the next activity started after a correct login.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("ayse@example.com", APP.userSession.getEmail());
        synchronized (state) {
            assertNotNull(state.session(APP.userSession.getSessionKey()));
        }
        // The saved USER preference must contain the new session key, so the login is still there
        // after a restart.
        assertTrue(APP.prefs.getString("USER", "").contains(APP.userSession.sessionKey));
    }

    @Test
    public void wrongPasswordOrEmptyFieldsShowTheirMessages() {
        logIn("ayse@example.com", "nope");
        // A failed login shows a message dialog and creates no session. The dialog is dismissed so
        // that the next await can only pass on a newly shown one.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && Backend.dialogText().length() > 0);
        assertEquals(null, APP.userSession);
        ShadowDialog.getLatestDialog().dismiss();
        // An empty address must give the address error, and a valid address with an empty password
        // must give the password error.
        logIn("", "x");
        Backend.await(() -> Backend.dialogText().contains(login.getString(R.string.s_please_enter_a_valid_email_address)));
        ShadowDialog.getLatestDialog().dismiss();
        logIn("ayse@example.com", "");
        Backend.await(() -> Backend.dialogText().contains(login.getString(R.string.s_please_enter_a_password)));
    }

    @Test
    public void infoIconOpensAndClosesTheTooltip() {
        login.infoIcon.performClick();
        // The tooltip appears only after the looper runs, so the test waits for it. The second
        // click must close it at once and hide the blur view.
        Backend.await(() -> login.infoTooltip.popupWindow.isShowing());
        assertEquals(View.VISIBLE, login.blurView.getVisibility());
        login.infoIcon.performClick();
        assertFalse(login.infoTooltip.popupWindow.isShowing());
        assertEquals(View.GONE, login.blurView.getVisibility());
    }

    /**
     * Taps a row by sending a down and an up event 10 ms apart, one pixel inside the row's
     * top-left corner, to its parent RecyclerView, the way a real touch on the list would arrive.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        RecyclerView list = (RecyclerView) view.getParent();
        float x = view.getLeft() + 1, y = view.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void newAccountRequestTakesTheCountryPickedAfterASearch() {
        // With an empty user code the code error shows. With a code and phone but no picked
        // country, the country error shows.
        login.codeEdit.setText("");
        login.sendLayout.performClick();
        Backend.await(() -> Backend.dialogText().contains(login.getString(R.string.s_user_code_error)));
        ShadowDialog.getLatestDialog().dismiss();
        State.User user = state.user("1");
        login.codeEdit.setText(user.code);
        login.phoneEdit.setText(user.phone);
        login.sendLayout.performClick();
        Backend.await(() -> Backend.dialogText().contains(login.getString(R.string.s_select_count_error)));
        ShadowDialog.getLatestDialog().dismiss();

        // Searching for the last country's name must narrow the list to a single row. The await
        // also waits until that row is laid out, so it can be tapped.
        State.Country last = state.countries.get(state.countries.size() - 1);
        login.selectLayout.performClick();
        Dialog picker = login.countryDialog;
        ((EditText) picker.findViewById(R.id.editSearch)).setText(last.name);
        RecyclerView list = picker.findViewById(R.id.rvData);
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        tap(list.getChildAt(0));
        // Picking a country must store that country's dial code on the screen.
        assertEquals(last.dialCode, login.countryCode);
        login.sendLayout.performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && Backend.dialogText().length() > 0);
        // After the reply's message the login form shows again. The server's newest account
        // request must hold the picked dial code at index 2.
        Backend.await(() -> login.loginLayout.getVisibility() == View.VISIBLE);
        synchronized (state) {
            assertEquals(last.dialCode, state.accountRequests.get(state.accountRequests.size() - 1).get(2));
        }
    }

    @Test
    public void forgottenPasswordNeedsAValidAddressAndSendsTheRequest() {
        // An invalid address shows the address error. A valid address must reach the backend's
        // recovery requests and then show a result message.
        ForgetPass forget = Robolectric.buildActivity(ForgetPass.class).setup().get();
        forget.userInput.setText("not-an-address");
        forget.doneButton.performClick();
        Backend.await(() -> Backend.dialogText().contains(forget.getString(R.string.s_please_enter_a_valid_email_address)));
        ShadowDialog.getLatestDialog().dismiss();
        forget.userInput.setText("ayse@example.com");
        forget.doneButton.performClick();
        Backend.await(() -> state.recoveryRequests.contains("ayse@example.com"));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && Backend.dialogText().length() > 0);
    }
}
