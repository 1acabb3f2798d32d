/*
 * Opens a screen for the tapped home menu row. It reads that row's action string from the
 * activity's menuItems list and starts one of three activities, passing the row's title as the
 * "title" extra. A row whose action matches none of the three strings does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.MainActivity;
import tr.brirovex.farmasigoldmanager.activity.MajorActivity;
import tr.brirovex.farmasigoldmanager.activity.MyMession;
import tr.brirovex.farmasigoldmanager.activity.NotificationActivity;

public class HomeMenuClickListener implements View.OnClickListener {
    public final MainActivity.MainMenuAdapter adapter;
    public final int position;

    /**
     * The position is kept and looked up again on every click, so menuItems must still have an
     * entry at that index when the row is tapped.
     */
    public HomeMenuClickListener(MainActivity.MainMenuAdapter adapter2, int position2) {
        this.adapter = adapter2;
        this.position = position2;
    }

    @Override
    public void onClick(View v) {
        // contentEquals needs an exact, case-sensitive match, so an action with different case or
        // extra spaces falls through every branch.
        if (adapter.mainActivity.menuItems.get(position).action.contentEquals("SEGUEFOREMISSIONSVIEW")) {
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, MyMession.class).putExtra("title", adapter.mainActivity.menuItems.get(position).title));
        } else if (this.adapter.mainActivity.menuItems.get(position).action.contentEquals("PRESENTMODALFORNOTIFICATIONSVIEW")) {
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, NotificationActivity.class).putExtra("title", adapter.mainActivity.menuItems.get(position).title));
        } else if (!this.adapter.mainActivity.menuItems.get(position).action.contentEquals("PRESENTMODALFORMAJORVIEW")) {
        } else {
            // Only an action equal to PRESENTMODALFORMAJORVIEW reaches this line. Every other
            // unmatched action goes to the empty branch above and starts nothing.
            this.adapter.mainActivity.startActivity(new Intent(this.adapter.mainActivity.activity, MajorActivity.class).putExtra("title", adapter.mainActivity.menuItems.get(position).title));
        }
    }
}
