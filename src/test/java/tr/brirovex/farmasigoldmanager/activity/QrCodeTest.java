/*
 * Robolectric tests for the QR code screen, logged in as user "1". It shows the user's code as
 * text and as a QR bitmap, runs a countdown on the main looper, copies the code to the clipboard,
 * starts the scanner and shows the result of a scan. open() waits for the progress dialog to
 * close; scanned() hands a result straight to onActivityResult in the same form the integrator
 * returns it. The last case checks that an unknown session gets no code and a message instead.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import java.time.Duration;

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
public class QrCodeTest {

    private QrCode screen;

    @Before
    public void setUp() {
        Backend.logIn("1");
    }

    private QrCode open() {
        screen = Robolectric.buildActivity(QrCode.class).setup().get();
        // The dialog closing marks the end of the code request.
        Backend.await(() -> !screen.progressDialog.isShowing());
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersCodeAsQrImageWithItsCountdown() {
        open();
        String code = text(R.id.tvCode);
        // The code is generated, so only its "FG" prefix is fixed.
        assertTrue(code, code.startsWith("FG"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img)).getDrawable()).getBitmap();
        // The QR bitmap is 200 px wide.
        assertEquals(200, qr.getWidth());
        assertEquals(0xFF000000, qr.getPixel(40, 40)); // the top-left finder pattern
        assertEquals(0xFFFFFFFF, qr.getPixel(5, 5)); // the quiet zone
        // Moves the main looper clock on by 2 s; from a 2-minute start that leaves 01 : 58, and
        // the pattern also accepts 59 in case a tick lands late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(R.id.tvSecond), text(R.id.tvSecond).matches("01 : 5[89]"));
        // Another 120 s runs past the end: the timer stops at 00 : 00 and the image's bitmap is
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("00 : 00", text(R.id.tvSecond));
        assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img)).getDrawable()).getBitmap());

        // Copying still works after expiry; the code goes to the clipboard and a dialog confirms
        // it.
        screen.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanningACodeShowsTheResultPanel() {
        open();
        // Tapping the scan area starts ScannerActivity.
        screen.findViewById(R.id.layScan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());

        State s = Backend.state();
        synchronized (s) {
            // Issues FG654321 to user 2, so the scan below finds a valid code that belongs to
            // someone else.
            s.issueQrCode("FG654321", "2");
        }
        scanned("FG654321");
        // A scan result swaps the type-1 panel for the type-2 result panel.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layType2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layType1).getVisibility());
        // The confirmation names the owner of the scanned code.
        assertEquals("Code of Mehmet Kaya confirmed.", text(R.id.tvResul1));
        assertEquals(R.drawable.tick, shadowOf(((ImageView) screen.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());

        // A code the backend never issued gives the error text and the error icon.
        scanned("FG000000");
        assertEquals("This code is not valid or has expired.", text(R.id.tvResul2));
        assertEquals(R.drawable.error, shadowOf(((ImageView) screen.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
    }

    private void scanned(String code) {
        // Skips the real camera by delivering the integrator's request code and result extra
        // directly.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        Backend.await(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void anUnknownSessionGetsNoCodeAndAFailureMessage() {
        // With a key the backend does not know, no code is filled in and a failure dialog is
        // shown.
        APP.userSession.setSessionKey("unknown-token");
        open();
        assertEquals("", text(R.id.tvCode));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
