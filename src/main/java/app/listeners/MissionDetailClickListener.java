/*
 * Bound to one mission row of the date list. A tap reads the group and item indexes from two
 * hidden text views, finds the mission in the activity's missions and opens the mission detail
 * screen with where_type "2".
 */
package app.listeners;

import android.view.View;

import app.model.MissionItem;

import tr.brirovex.farmasigoldmanager.activity.MissionDetail;
import tr.brirovex.farmasigoldmanager.activity.SelectMission;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Opens the detail of the tapped mission of the date list; the hidden views hold its group and
 * item indexes.
 */
public class MissionDetailClickListener implements View.OnClickListener {
    public final SelectMission.MissionAdapter owner;
    public final MyTextView parentPos, childPos;

    public MissionDetailClickListener(SelectMission.MissionAdapter owner, MyTextView parentPos, MyTextView childPos) {
        this.owner = owner;
        this.parentPos = parentPos;
        this.childPos = childPos;
    }

    @Override
    public void onClick(View v) {
        SelectMission activity = owner.selectMission;
        // Indexes are parsed from the views' text at tap time; for example, "1" and "3" pick item
        // 3 of group 1. Text that isn't a number throws NumberFormatException.
        MissionItem item = activity.missions.get(Integer.parseInt(parentPos.getText().toString()))
                .items.get(Integer.parseInt(childPos.getText().toString()));
        activity.startActivity(MissionItemClickListener.missionIntent(activity, MissionDetail.class, item, "2"));
    }
}
