/*
 * A tap on a mission row reads its group and item indexes from two hidden text views, finds the
 * mission in the activity's grouped missions and opens the detail screen with where_type "1".
 * missionIntent builds the intent with the extras the mission screens read. The other mission
 * listeners share it, passing their own screen and where_type.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model.MissionItem;

import tr.brirovex.farmasigoldmanager.activity.MissionDetail;
import tr.brirovex.farmasigoldmanager.activity.MyMession;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Opens the detail of the tapped mission; the hidden views hold its group and item indexes.
 */
public class MissionItemClickListener implements View.OnClickListener {
    public final MyMession.MissionAdapter owner;
    public final MyTextView parentPos, childPos;

    public MissionItemClickListener(MyMession.MissionAdapter owner, MyTextView parentPos, MyTextView childPos) {
        this.owner = owner;
        this.parentPos = parentPos;
        this.childPos = childPos;
    }

    @Override
    public void onClick(View v) {
        MyMession activity = owner.myMession;
        MissionItem item = activity.missions.get(Integer.parseInt(parentPos.getText().toString()))
                .items.get(Integer.parseInt(childPos.getText().toString()));
        activity.startActivity(missionIntent(activity, MissionDetail.class, item, "1"));
    }

    /** An intent for screen with the extras the mission screens read. */
    public static Intent missionIntent(Activity activity, Class<?> screen, MissionItem item, String whereType) {
        // Each field goes under a fixed key: id, name (taken from title), type and status, plus
        // where_type as given.
        return new Intent(activity, screen)
                .putExtra("id", item.id)
                .putExtra("name", item.title)
                .putExtra("type", item.type)
                .putExtra("status", item.status)
                .putExtra("where_type", whereType);
    }
}
