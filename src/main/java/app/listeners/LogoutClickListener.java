/*
 * Confirm-button handler of the logout dialog. It sends the current id and session key to the
 * activity's LogoutTask, then drops the in-memory session and the stored "USER" preference. It
 * then replaces the whole task stack with LoginActivity and finishes the main screen.
 */
package app.listeners;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import app.core.common.dialogs.ConfirmDialog;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.activity.MainActivity;

public class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ConfirmDialog dialog;

    public LogoutClickListener(MainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Id and token are read before userSession is cleared below; with no user, "0" and "" are
        // sent.
        AsyncTask task = activity.new LogoutTask();
        String[] executeParams = new String[2];
        executeParams[0] = APP.userSession != null? APP.userSession.getId(): "0";
        executeParams[1] = APP.userSession != null? APP.userSession.getSessionKey(): "";
        // The id and key strings are placed in the array before userSession is cleared, so the
        // background task keeps the values it was given.
        task.execute(executeParams);
        dialog.dismiss();
        APP.userSession = null;
        APP.prefsEditor.putString("USER", null);
        // commit writes the cleared "USER" entry before LoginActivity starts.
        APP.prefsEditor.commit();
        Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
        // NEW_TASK is needed because the start goes through the application context. CLEAR_TASK
        // removes the existing activities, so Back does not return to the logged-out screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(i);
        activity.finish();

    }
}
