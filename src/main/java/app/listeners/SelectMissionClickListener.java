/*
 * Click handler that records a row's fixed position as the selected mission index and has the
 * adapter rebind every row against that new index.
 */
package app.listeners;

import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.SelectMission;

public class SelectMissionClickListener implements View.OnClickListener{
    public final int position;
    public final SelectMission.MissionAdapter owner;


    public SelectMissionClickListener(SelectMission.MissionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.selectMission.selectedIndex = position;
        owner.selectMission.adapter.notifyDataSetChanged();
    }
}
