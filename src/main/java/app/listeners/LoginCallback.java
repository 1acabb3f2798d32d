/*
 * Item click listener for the login screen that only stores its activity; it declares no handler
 * methods of its own.
 */
package app.listeners;

import app.ui.util.RecyclerTouchListener;

import tr.brirovex.farmasigoldmanager.activity.LoginActivity;

public class LoginCallback implements RecyclerTouchListener.ItemClickListener {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

}
