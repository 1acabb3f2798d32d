package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

import tr.brirovex.farmasigoldmanager.activity.SelectMessionImageAndVideo;

/**
 * Picks a photo from the gallery with the image picker and closes the chooser dialog.
 */
public class GalleryPickClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final SelectMessionImageAndVideo activity;

    public GalleryPickClickListener(SelectMessionImageAndVideo activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImagePicker.Companion.with(activity).galleryOnly().start();
        dialog.dismiss();
    }
}
