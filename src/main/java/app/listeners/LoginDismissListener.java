/*
 * Click handler that dismisses the login activity's country dialog, looked up from the activity's
 * field each time the click fires.
 */
package app.listeners;

import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.LoginActivity;

public class LoginDismissListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.countryDialog.dismiss();
    }
}
