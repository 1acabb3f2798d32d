/*
 * Screen for requesting a password reset by email. Tapping the done button hides the keyboard and
 * checks the address with APP.isValidEmail. An invalid address shows an error dialog; a valid one
 * shows the loading dialog and starts RecoverPasswordTask. The task posts the encrypted email and
 * language code on a background thread and turns the JSON reply into a numeric status string.
 * onPostExecute then dismisses the loading dialog and shows a message matching that status,
 * reading the server's text from resultCode and resultMessage, which the background step fills.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.common.CommonHelper;

import java.util.ArrayList;
import java.util.List;

import app.core.common.dialogs.LoadingDialog;

import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class ForgetPass extends Activity {

    public Activity activity;
    public LoadingDialog progressDialog;

    public LinearLayout backLayout;
    public EditText userInput;
    public MyTextView doneButton;

    /**
     * email is read on the UI thread before the task starts and then used by doInBackground.
     */
    public String email;
    public String resultCode;
    public String resultMessage;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        activity = this;
        progressDialog = new LoadingDialog(activity, true);

        setContentView(R.layout.activity_forget_pass);

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        userInput = (EditText) findViewById(R.id.et_user);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton = (MyTextView) findViewById(R.id.tv_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(userInput.getWindowToken(), 0);

                email = userInput.getText().toString();
                // Only an address that passes APP.isValidEmail starts a request; anything else,
                // empty text included, shows message type 2 with the validation string.
                if(APP.isValidEmail(email)){

                    progressDialog.show();
                    RecoverPasswordTask recoverPasswordTask = new RecoverPasswordTask();
                    // doInBackground never reads its arguments; the empty string only fills
                    // execute's varargs.
                    recoverPasswordTask.execute("");

                } else {
                    APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_valid_email_address));
                }
            }
        });
    }

    public class RecoverPasswordTask extends AsyncTask<String, String, String> {

        public RecoverPasswordTask() {
        }

        /**
         * Returns a status as a string. "2" means part1 was OK and "3" means it was FAIL. "4"
         * covers any other part1, and "5" a reply that isn't JSON or lacks part1 or part2. "6"
         * means the helper returned null or "fail".
         */
        @Override
        public String doInBackground(String... strings) {
            String result;
            int keyCode;

            List<Pair<String, String>> settings;

            settings = new ArrayList<Pair<String, String>>();
            // With no signed-in user, the access token is sent as an empty string.
            settings.add(new Pair<String, String>("access_token", (APP.userSession == null) ? "" : APP.userSession.getSessionKey()));
            settings.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            // The email and language code are sent encrypted; if APP.encrypt fails, the value in
            // the pair is null.
            settings.add(new Pair<String, String>("param1", APP.encrypt(email)));
            settings.add(new Pair<String, String>("param2", APP.encrypt(APP.languageCode)));
            // the helper adds param3 and posts to base URL + script path
            result = CommonHelper.sendRequest(CommonHelper.addParam(settings, new Pair<String, String>("param3", APP.encrypt("A"))), "https://server.example/mobil/", "account_panel/send_password_recovery_request.php", settings);

            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    resultCode = jsonObject.getString("part1");
                    resultMessage = jsonObject.getString("part2");

                    // contentEquals is case-sensitive, so a part1 of "ok" falls into the "4"
                    // branch.
                    if(resultCode.contentEquals("OK")){
                        keyCode = 2;
                    } else if(resultCode.contentEquals("FAIL")){
                        keyCode = 3;
                    } else {
                        keyCode = 4;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // getString throws when part1 or part2 is missing, so a reply lacking part2
                    // ends up here even when part1 was OK.
                    keyCode = 5;
                }
            } else {
                keyCode = 6;
            }

            return String.valueOf(keyCode);
        }

        @Override
        public void onPostExecute(String result) {

            // The loading dialog is dismissed in every case, errors included, before any message
            // is shown.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Statuses "2" and "3" show the server's own part2 text with types 0 and 2. Statuses
            // "4", "5" and "6" all show the generic connection-error string with type 1.
            if (result.contentEquals("2")) {
                APP.showMessageDialog(activity, 0, resultMessage);
            } else if (result.contentEquals("3")) {
                APP.showMessageDialog(activity, 2, resultMessage);
            } else {
                APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
}
