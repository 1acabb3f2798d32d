package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

/**
 * Takes a photo with the image picker's camera and closes the chooser dialog.
 */
public class CameraPickClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;

    public CameraPickClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The picker starts from the given activity before the chooser dialog closes.
        ImagePicker.Companion.with(activity).cameraOnly().start();
        dialog.dismiss();
    }
}
