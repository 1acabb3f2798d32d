/*
 * Checks that PickerOptionListener, given source 0 and then source 1, passes the matching value of
 * the picker's source enum to its listener and dismisses the dialog it was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerOptionListenerTest {

    @Test
    public void handsTheChosenSourceOnAndClosesItsDialog() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        List<b.f.a.a.c.a> chosen = new ArrayList<>();
        // The listener collects each value it receives, and the final list shows source 0 maps to
        // CAMERA and source 1 maps to GALLERY.
        b.f.a.a.d.a<b.f.a.a.c.a> listener = chosen::add;
        for (int source = 0; source < 2; source++) {
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Pick").show();
            // A plain View is passed to the click, and the dialog must be closed afterwards.
            new PickerOptionListener(source, listener, dialog).onClick(new View(activity));
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(b.f.a.a.c.a.CAMERA, b.f.a.a.c.a.GALLERY), chosen);
    }
}
