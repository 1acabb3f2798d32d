package app.click.dialogs;

import android.content.Intent;
import android.view.View;

import app.listeners.MissionItemClickListener;
import app.model.MissionItem;

import tr.brirovex.farmasigoldmanager.activity.MessionEdit;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.HistoryPeriodActivity;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.ShowLoadMission;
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
        // The hidden views hold the indexes as decimal text. Text that does not parse throws
        // NumberFormatException, and an index outside either list throws
        // IndexOutOfBoundsException.
        MissionItem item = activity.periods.get(Integer.parseInt(parentPos.getText().toString()))
                .items.get(Integer.parseInt(childPos.getText().toString()));
        // A finished upload mission opens its upload for editing, a check-in what was sent, and a
        // question mission its answers for editing.
        if (item.type.equals("type_upload")) {
            // item.type must not be null, because equals is called on it.
            activity.startActivity(new Intent(activity, EditLoadMission.class).putExtra("title", item.title).putExtra("mission_id", item.id).putExtra("url", item.url));
            return;
        } else if (item.type.equals("type_checkin")) {
            activity.startActivity(new Intent(activity, ShowLoadMission.class).putExtra("title", item.title).putExtra("url", item.url));
            return;
        }
        // Any other type opens the answer editor with where_type "2" and the question array added.
        activity.startActivity(MissionItemClickListener.missionIntent(activity, MessionEdit.class, item, "2")
                .putExtra("question_array", item.questionArray));
    }
}
