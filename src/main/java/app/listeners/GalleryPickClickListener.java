package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

/**
 * Picks a photo from the gallery with the image picker and closes the chooser dialog.
 */
public class GalleryPickClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;

    public GalleryPickClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Gallery only, with no camera. The picker starts from the given activity before the
        // chooser closes.
        ImagePicker.Companion.with(activity).galleryOnly().start();
        dialog.dismiss();
    }
}
