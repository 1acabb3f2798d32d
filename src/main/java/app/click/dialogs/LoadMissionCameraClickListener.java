package app.click.dialogs;

import android.app.Dialog;
import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;

/**
 * Takes a photo with the image picker's camera and closes the chooser dialog.
 */
public class LoadMissionCameraClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final EditLoadMission activity;

    public LoadMissionCameraClickListener(EditLoadMission activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImagePicker.Companion.with(activity).cameraOnly().start();
        dialog.dismiss();
    }
}
