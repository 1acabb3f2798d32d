/*
 * Handles a click on one option of a picker dialog; the int fixed at construction decides which
 * constant reaches the stored listener before the dialog is dismissed.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Passes the chosen source (0 = camera, 1 = gallery) to the listener and closes the dialog
public final class PickerOptionListener implements View.OnClickListener {
    /**
     * Listener and dialog are held as Object and cast only on click, so a wrong type fails with
     * ClassCastException at that point.
     */
    public PickerOptionListener(int i, Object obj, Object obj2) {
        this.source = i;
        this.listener = obj;
        this.dialog = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.source;
        if (i != 0) {
            if (i != 1) {
                // Any source other than 0 or 1 ends in a NullPointerException from throwing null.
                throw null;
            }
            ((b.f.a.a.d.a) this.listener).a(b.f.a.a.c.a.GALLERY);
            ((AlertDialog) this.dialog).dismiss();
            return;
        }
        ((b.f.a.a.d.a) this.listener).a(b.f.a.a.c.a.CAMERA);
        ((AlertDialog) this.dialog).dismiss();
    }

    public final int source;
    public final Object listener;
    public final Object dialog;

}
