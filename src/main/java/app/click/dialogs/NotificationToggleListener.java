package app.click.dialogs;

import android.view.View;

import app.model.NotificationSettingItem;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.NotificationSetting;

/**
 * Switches the tapped setting: sends its id with the opposite of its status ("1" on, "0" off);
 * the list is reloaded when the server has stored it.
 */
public class NotificationToggleListener implements View.OnClickListener {
    public final NotificationSetting.SettingAdapter owner;
    public final int position;

    public NotificationToggleListener(NotificationSetting.SettingAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NotificationSetting activity = owner.notificationSetting;
        NotificationSettingItem item = activity.items.get(position);
        // Both fields are set before the task starts, so it sends this row's id and new status.
        activity.parentId = item.id;
        // Any status other than "1" is sent as "1". Example: status "0" sends "1", and status "1"
        // sends "0".
        activity.settingOptionId = item.status.equals("1") ? "0" : "1";
        activity.loadingDialog.show();
        activity.new SendSettingTask().execute();
    }
}
