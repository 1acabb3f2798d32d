/*
 * Each app row gets its own listener. A tap finds that row's entry in the activity's apps list and
 * hands its link to the system as a view intent, so the app that handles the link opens it.
 */
package app.click.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.OurMyApplication;

/**
 * Opens the tapped app's link with whatever handles it (store or browser).
 */
public class AppClickListener implements View.OnClickListener {
    public final OurMyApplication.AppsAdapter owner;
    /**
     * Fixed when the row's listener is made, so it must still be a valid index into apps when
     * tapped.
     */
    public final int position;

    public AppClickListener(OurMyApplication.AppsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OurMyApplication activity = owner.ourMyApplication;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.apps.get(position).link)));
    }
}
