package app.click.dialogs;

import android.content.Intent;
import android.view.View;

import app.model.MissionItem;

import tr.brirovex.farmasigoldmanager.activity.MissionDetail;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.HistoryPeriodActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Opens the detail of the tapped history mission; the hidden views hold its group and item indexes.
 */
public class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryPeriodActivity.PeriodAdapter owner;
    public final MyTextView parentPos, childPos;

    public HistoryItemClickListener(HistoryPeriodActivity.PeriodAdapter owner, MyTextView parentPos, MyTextView childPos) {
        this.owner = owner;
        this.parentPos = parentPos;
        this.childPos = childPos;
    }

    @Override
    public void onClick(View v) {
        HistoryPeriodActivity activity = owner.historyPeriodActivity;
        MissionItem item = activity.periods.get(Integer.parseInt(parentPos.getText().toString()))
                .items.get(Integer.parseInt(childPos.getText().toString()));
        activity.startActivity(new Intent(activity, MissionDetail.class)
                .putExtra("id", item.id)
                .putExtra("name", item.title)
                .putExtra("type", item.type)
                .putExtra("status", item.status)
                .putExtra("where_type", "2"));
    }
}
