package app.click.dialogs;

import android.app.Dialog;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;

/**
 * Closes the chooser dialog; the activity argument is not kept.
 */
public class LoadMissionDismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public LoadMissionDismissClickListener(EditLoadMission activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
