package app.listeners;

import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.MyMession;

/**
 * Expands the tapped group of the mission list, or collapses it when it is the one already open.
 */
public class PageSelectClickListener implements View.OnClickListener {
    public final MyMession.MissionAdapter owner;
    public final int position;

    public PageSelectClickListener(MyMession.MissionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // -1 means no group is open. Tapping the open group closes it; tapping any other group
        // opens that one alone.
        owner.myMession.selectedIndex = owner.myMession.selectedIndex == position ? -1 : position;
        owner.notifyDataSetChanged();
    }
}
