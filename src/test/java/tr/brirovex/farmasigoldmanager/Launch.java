/*
 * Drives the app screen by screen under Robolectric. Each activity is built and set up, then the
 * main looper runs in 100 ms steps until the activity starts another one or six seconds pass, and
 * the started intent's component names the next screen. The walk ends when a screen starts
 * nothing, when an intent has no component, or after 19 screens. show prints each screen's visible
 * texts, the texts of any showing dialog and any loaded web content, and draws the screen's decor
 * view into a PNG.
 */
package tr.brirovex.farmasigoldmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tr.brirovex.farmasigoldmanager.activity.SplashScreenActivity;

/**
 * The start command (mvn -q test -Dtest=Launch): the stub backend up, the app launched from its
 * splash screen, and each screen it opens followed until one waits for the user. Each screen's
 * visible texts are printed and its picture written to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Starting the stub backend first sets server.url before the splash screen can make its
        // first request.
        Backend.state();
        // The user allows location when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The PNG files are written here, so the folder must exist before the first screen is
        // shown.
        new File("target/screens").mkdirs();
        Class<? extends Activity> screen = SplashScreenActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // n gives the file prefix, 01 onward. The bound stops the run after 19 screens when
        // screens keep starting one another.
        for (int n = 1; screen != null && n < 20; n++) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Cleared so the wait below runs until this screen starts something of its own.
            intent = null;
            // A screen waits for the user when it starts nothing for 6 s.
            for (long end = System.currentTimeMillis() + 6000; intent == null && System.currentTimeMillis() < end; ) {
                // Advancing the looper clock lets posted delays fire. The short real sleep gives
                // background requests to the stub backend time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
                // Each call takes the intent off the started queue, so an intent is followed only
                // once.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            show(activity, String.format("%02d-%s", n, activity.getClass().getSimpleName()));
            // An intent with no component, such as one carrying only an action, ends the walk just
            // like no intent at all.
            screen = intent == null || intent.getComponent() == null ? null
                    : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView());
        }
        // A screen that was never laid out has zero size, and a zero-sized bitmap cannot be
        // created, so such a screen is printed but gets no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // Robolectric draws no web page; its text is printed instead.
            System.out.println("  [web] " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
