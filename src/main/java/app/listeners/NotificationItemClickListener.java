package app.listeners;

import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.NotificationActivity;

/**
 * Remove button of a notification row in edit mode: sends the removal request for that row.
 */
public class NotificationItemClickListener implements View.OnClickListener {
    public final NotificationActivity.NotificationAdapter adapter;
    public final int position;

    public NotificationItemClickListener(NotificationActivity.NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NotificationActivity activity = adapter.activity;
        // The id is read at tap time, so the list must still hold this position. It is set before
        // the task starts.
        activity.selectedId = activity.notifications.get(position).id;
        activity.progressDialog.show();
        activity.new RemoveNotificationTask().execute("");
    }
}
