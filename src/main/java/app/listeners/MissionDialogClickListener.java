/*
 * Click handler that closes the given dialog and switches the mission screen from its video view
 * to the question list.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.StartMissionText2;

public class MissionDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final StartMissionText2 activity;

    public MissionDialogClickListener(StartMissionText2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.videoLayout.setVisibility(View.GONE);
        activity.questionLayout.setVisibility(View.VISIBLE);
        // The question adapter is refreshed after the list becomes visible, so its rows are
        // rebound.
        activity.questionAdapter.notifyDataSetChanged();
    }
}
