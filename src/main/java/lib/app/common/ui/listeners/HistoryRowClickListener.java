package lib.app.common.ui.listeners;

import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.HistoryPeriodActivity;

/**
 * Expands the tapped history group, or collapses it when it is the one already open.
 */
public class HistoryRowClickListener implements View.OnClickListener {
    public final HistoryPeriodActivity.PeriodAdapter owner;
    public final int position;

    public HistoryRowClickListener(HistoryPeriodActivity.PeriodAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HistoryPeriodActivity activity = owner.historyPeriodActivity;
        // -1 means no group is open, so at most one group is open at a time.
        activity.expandedPosition = activity.expandedPosition == position ? -1 : position;
        // The whole list is redrawn so the group open before collapses as well.
        owner.notifyDataSetChanged();
    }
}
