/*
 * Click handler for one side-menu row. It looks up the row's action string in the activity's
 * leftMenuEntries list and picks a response by exact match. Responses are: open the app's system
 * settings page, show a logout confirm dialog, or start one of six activities with the row's title
 * as the "title" extra. Each handled action then hides the side menu. An unknown action returns
 * early and leaves the menu as it was.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.common.dialogs.ConfirmDialog;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.MainActivity;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.HelpActivity;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.HistoryPeriodActivity;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.InfoActivity;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.NotificationSetting;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.OurMyApplication;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.PracticalSolution;

public class MainMenuClickListener implements View.OnClickListener  {
    public final MainActivity.LeftMenuAdapter adapter;
    public final int position;

    /**
     * The position is an index into leftMenuEntries, read again on every branch test at click
     * time.
     */
    public MainMenuClickListener(MainActivity.LeftMenuAdapter adapter2, int position2) {
        this.adapter = adapter2;
        this.position = position2;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTMODALFORAPPSETTINGS")) {
            // Open the system settings page of this app, or the app list as fallback
            try {
                // This asks the system for the details page of the app's package. Devices without
                // that screen throw ActivityNotFoundException.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                String packageName = APP.appContext.getPackageName();
                intent.setData(Uri.parse("package:tr.brirovex.farmasigoldmanager"));
                this.adapter.mainActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Fallback when the details screen cannot be opened: this shows the general list
                // of installed apps instead.
                this.adapter.mainActivity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
            }
        } else if (adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("LOGOUTAPPACTION")) {
            // The dialog uses the same string for its title and its confirm button. The final
            // argument is passed as true.
            ConfirmDialog dialog = new ConfirmDialog(this.adapter.mainActivity.activity, R.drawable.app_logo, this.adapter.mainActivity.getString(R.string.s_log_out), this.adapter.mainActivity.getString(R.string.s_log_out_exp), this.adapter.mainActivity.getString(R.string.s_log_out), this.adapter.mainActivity.getString(R.string.s_cancel), true);
            // Cancel only dismisses the dialog. Confirm hands the dialog to LogoutClickListener,
            // which dismisses it and performs the logout.
            dialog.cancelButton.setOnClickListener(new CancelDialogListener(this.adapter.mainActivity, dialog));
            dialog.confirmButton.setOnClickListener(new LogoutClickListener(this.adapter.mainActivity, dialog));
            // show returns at once. The logout itself happens later, when the confirm button is
            // tapped.
            dialog.show();
        } else if (this.adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTMODALFORMISSIONHISTORYVIEW")) {
            // Each activity branch below passes the row's title so the opened screen can show it.
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, HistoryPeriodActivity.class).putExtra("title", adapter.mainActivity.leftMenuEntries.get(position).title));
        } else if (this.adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTFOROURAPPSVIEW")) {
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, OurMyApplication.class).putExtra("title", adapter.mainActivity.leftMenuEntries.get(position).title));
        } else if (this.adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTMODALFORCUSTOMERCAREVIEW")) {
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, HelpActivity.class).putExtra("title", adapter.mainActivity.leftMenuEntries.get(position).title));
        } else if (this.adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTMODALFORPRACTICALSOLUTIONVIEW")) {
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, PracticalSolution.class).putExtra("title", adapter.mainActivity.leftMenuEntries.get(position).title));
        } else if (this.adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTFORNOTIFICATIONSSETTINGSVIEW")) {
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, NotificationSetting.class).putExtra("title", adapter.mainActivity.leftMenuEntries.get(position).title));
        } else if (!this.adapter.mainActivity.leftMenuEntries.get(position).action.contentEquals("PRESENTFORCONTRACTVIEW")) {
            // Returning here skips the menu-closing steps below, so tapping a row with an unknown
            // action leaves the side menu open.
            return;
        } else {
            // Only an action equal to PRESENTFORCONTRACTVIEW reaches this branch.
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, InfoActivity.class).putExtra("title", adapter.mainActivity.leftMenuEntries.get(position).title));
        }
        // Close the side menu after a handled entry
        this.adapter.mainActivity.leftMenuLayout.setVisibility(View.GONE);
        // The layout is set to GONE first and the slide-out animation then runs on it.
        this.adapter.mainActivity.leftMenuLayout.startAnimation(this.adapter.mainActivity.slideOutAnim);
        // menuOpenState is set to 0 together with hiding the layout, so the activity's flag agrees
        // with the now hidden menu.
        this.adapter.mainActivity.menuOpenState = 0;
    }
}
