/*
 * Robolectric tests for app start. The splash screen asks the backend for the start status and
 * either moves on to StartMain or shows a repair, update or connection-error dialog. StartMain
 * then sends a first launch to the intro pages, and a later one to login or to the home screen
 * depending on the saved session. setUp reloads state.start from State.load() so that status,
 * payload and minVersion changes made by one test do not reach the next. next() waits for the next
 * started intent that names a component.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.core.common.dialogs.ConfirmDialog;
import app.core.common.dialogs.MessageDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

/** App start: splash, StartMain routing, intro pages. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private State state;

    @Before
    public void setUp() {
        state = Backend.state();
        synchronized (state) {
            // Done under the state's lock because the backend may be reading it at the same
            // moment.
            state.start = State.load().start;
        }
    }

    static Intent next(Activity activity) {
        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        // Permission requests start activities too; the next screen is the first with a component.
        Backend.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void splashReadsTheNativeKeysAndGoesOnWhenTheServerSaysGo() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(StartMain.class.getName(), next(splash).getComponent().getClassName());
        // The splash takes its key from the native strings; the expected value is the third field
        // of NATIVE_LIB_STRINGS split on "[#]".
        assertEquals(System.getenv("NATIVE_LIB_STRINGS").split("\\[#\\]")[2], APP.aesKey);
    }

    @Test
    public void splashShowsTheRepairMessageWhoseTerminateButtonCloses() {
        synchronized (state) {
            state.start.status = "REPAIR";
            // The payload entries fill the message dialog; with "TERMINATE" among them, its action
            // button is expected to finish the splash.
            state.start.payload = Arrays.asList("Maintenance", "Back soon", "", "TERMINATE", "Close");
        }
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Backend.await(() -> Backend.dialogText().contains("Back soon"));
        ((MessageDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsARepairAnswerWithoutAMessage() {
        synchronized (state) {
            state.start.status = "REPAIR";
            // An empty payload must still give a shown MessageDialog rather than a failure.
            state.start.payload = Arrays.asList();
        }
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashOfAnOlderVersionShowsTheUpdateMessageWhoseButtonOpensTheStore() {
        synchronized (state) {
            // A minimum version of 1.1 is expected to be above the app's own, so the update
            // message appears.
            state.start.minVersion = "1.1";
        }
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Backend.await(() -> Backend.dialogText().contains("A new version of the app is ready"));
        ((MessageDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
        // The button opens the store page for the app's package and closes the splash.
        assertEquals("market://details?id=tr.brirovex.farmasigoldmanager", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAnAnswerOffersRetryWhichChecksAgain() {
        String url = System.getProperty("server.url");
        // Nothing is expected to answer on local port 9, so the status request fails.
        System.setProperty("server.url", "http://127.0.0.1:9");
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Backend.await(() -> Backend.dialogText().contains(splash.getString(R.string.s_connection_error)));
            ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
            // The URL is set back before the retry so that the second check reaches the backend;
            // finally restores it again in any case.
            System.setProperty("server.url", url);
            dialog.confirmButton.performClick();
            assertEquals(StartMain.class.getName(), next(splash).getComponent().getClassName());
        } finally {
            System.setProperty("server.url", url);
        }
    }

    private static void firstTime(boolean value) {
        // Granting location access keeps StartMain from stopping at a permission request; commit()
        // writes the flag synchronously before the activity reads it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        APP.appContext.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().putBoolean("FIRST_TIME", value).commit();
    }

    @Test
    public void firstStartShowsTheIntroPagesAndSkipOnTheLastOpensLogin() {
        Backend.readKeys();
        APP.userSession = null;
        firstTime(true);
        Activity start = Robolectric.buildActivity(StartMain.class).setup().get();
        Intent intent = next(start);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        ViewPager pager = welcome.findViewById(R.id.jazzy_pager);
        int pages = pager.getAdapter().getCount();
        // There is one intro page for each intro entry in the backend state.
        assertEquals(state.intro.size(), pages);
        pager.setCurrentItem(pages - 1);
        // On the last page the skip text is visible.
        assertEquals(View.VISIBLE, welcome.skipText.getVisibility());
        welcome.skipText.performClick();
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        // Leaving the intro stores FIRST_TIME as false.
        assertFalse(APP.appContext.getSharedPreferences("PREF", Context.MODE_PRIVATE).getBoolean("FIRST_TIME", true));
    }

    @Test
    public void laterStartsGoToLoginOrToTheHomeOfTheSavedUser() {
        Backend.readKeys();
        firstTime(false);
        APP.userSession = null;
        Activity start = Robolectric.buildActivity(StartMain.class).setup().get();
        // Without a session StartMain goes to login; after logIn("1") the same start goes to
        // MainActivity and the session stays set.
        assertEquals(LoginActivity.class.getName(), next(start).getComponent().getClassName());
        Backend.logIn("1");
        start = Robolectric.buildActivity(StartMain.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
        assertNotNull(APP.userSession);
    }
}
