/*
 * Text watcher that filters the login screen's country list as the user types in a search field;
 * only the on-change callback does work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import tr.brirovex.farmasigoldmanager.activity.LoginActivity;

public class LoginSearchWatcher implements TextWatcher {

    public final LoginActivity activity;
    public final EditText searchField;

    public LoginSearchWatcher(LoginActivity activity, EditText searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current field text goes to the adapter's filter on every change, so deleting
        // characters widens the match again.
        String text = searchField.getText().toString();
        activity.countryAdapter.getFilter().filter(text);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
