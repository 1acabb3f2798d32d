/*
 * Lets the user change their password. Each keystroke in any of the three fields runs
 * validateInputs, which ticks four animated checkboxes for the new password's rules and enables
 * the submit button only when every rule holds and the old and confirm fields are non-empty.
 * Submitting checks the raw fields again, requires the new and confirm values to match, shows a
 * loading dialog and runs ChangePasswordTask, which posts the session, encrypted ids and passwords
 * to the server. The task stores the server's part1 and part2 in fields and returns a status word,
 * which onPostExecute turns into a forced re-login or a message dialog.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.core.common.dialogs.LoadingDialog;

import org.json.JSONObject;

import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class ChangePassword extends AppCompatActivity {
    public Activity activity;
    public LoadingDialog progressDialog;
    public EditText oldPassEdit,newPassEdit,confirmPassEdit;
    public LinearLayout layShow1,layShow2,layShow3,backLayout;
    /**
     * Each flag is 0 while its field is masked and 1 while its text is shown.
     */
    public int oldPassVisible=0,newPassVisible=0,confirmPassVisible=0;
    public ImageView img1,img2,img3;
    public MyTextView tvTitle;
    public AnimCheckBox acb1,acb2,acb3,acb4;
    public String confirmPass,digitRegex,upperRegex,lowerRegex,confirmText;
    /**
     * The rule flags mirror the current checkbox states, so a checkbox is touched only when its
     * rule flips and not on every keystroke.
     */
    public boolean hasMinLength,hasUpper,hasLower,hasDigit,oldPassFilled,confirmFilled,canSubmit;
    public String oldPass,newPass,part1Result,messageText;
    public Button changePasswordButton;
    /**
     * Works on trimmed text and overwrites oldPass and newPass, which the submit handler later
     * replaces with the untrimmed text.
     */
    public void validateInputs(){
        oldPass=oldPassEdit.getText().toString().trim();
        newPass=newPassEdit.getText().toString().trim();
        confirmText=confirmPassEdit.getText().toString().trim();
        // confirmFilled checks only that the field is non-empty; the match with the new password
        // is checked on submit.
        if (confirmText.length()>0)
            confirmFilled=true;
        else
            confirmFilled=false;
        if (oldPass.length()>0)
            oldPassFilled=true;
        else
            oldPassFilled=false;
        // Length above 7 means at least 8 characters: "Abcdefg1" (8) passes, while "Abcdef1" (7)
        // fails.
        if (newPass.length()>7)
        {
            if (!hasMinLength)
            {
                hasMinLength=true;
                acb1.b(true,true);
            }
        }
        else
        {
            if (hasMinLength)
            {
                hasMinLength=false;
                acb1.b(false,true);
            }
        }
        // matches() must cover the whole string, hence the leading and trailing ".*": "abcD1"
        // passes because it holds one ASCII capital anywhere, and accented capitals do not count.
        if (newPass.matches(upperRegex))
        {
            if (!hasUpper)
            {
                hasUpper=true;
                acb2.b(true,true);
            }
        }
        else
        {
            if (hasUpper)
            {
                acb2.b(false,true);
                hasUpper=false;
            }
        }
        if (newPass.matches(lowerRegex))
        {
            if (!hasLower)
            {
                hasLower=true;
                acb3.b(true,true);
            }
        }
        else
        {
            if (hasLower)
            {
                hasLower=false;
                acb3.b(false,true);
            }
        }
        if (newPass.matches(digitRegex))
        {
            if (!hasDigit)
            {
                hasDigit=true;
                acb4.b(true,true);
            }
        }
        else
        {
            if (hasDigit)
            {
                hasDigit=false;
                acb4.b(false,true);
            }
        }
        // All six conditions must hold; if any is false canSubmit is cleared on every call.
        if (hasMinLength && hasUpper && hasLower && hasDigit && oldPassFilled && confirmFilled )
        {
            if (!canSubmit)
            {
                canSubmit=true;
            }
        }
        else
            canSubmit=false;
        // A disabled button is drawn at half opacity so its state can be seen.
        if (canSubmit)
        {
            changePasswordButton.setEnabled(true);
            changePasswordButton.setAlpha(1f);
        }
        else
        {
            changePasswordButton.setEnabled(false);
            changePasswordButton.setAlpha(0.5f);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        activity=this;
        progressDialog=new LoadingDialog(activity,true);
        backLayout=(LinearLayout)findViewById(R.id.layBack);backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        acb1 = (AnimCheckBox) findViewById(R.id.acb1);
        acb2 = (AnimCheckBox) findViewById(R.id.acb2);
        acb3 = (AnimCheckBox) findViewById(R.id.acb3);
        acb4 = (AnimCheckBox) findViewById(R.id.acb4);

        // Every flag starts false to match unchecked boxes; until the first keystroke the button's
        // enabled state comes from the layout.
        hasDigit=hasLower=hasMinLength=hasUpper=canSubmit=oldPassFilled=confirmFilled=false;

        // The regexes and checkboxes are set before the text watchers are added below, since each
        // watcher calls validateInputs, which uses them.
        lowerRegex=".*[a-z].*";
        upperRegex=".*[A-Z].*";
        digitRegex=".*[0-9].*";

        tvTitle=(MyTextView)findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.profile7));

        oldPassEdit=(EditText)findViewById(R.id.editPassOld);
        // The three watchers are the same: any change in any field rechecks all rules at once.
        oldPassEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validateInputs();
            }
        });

        newPassEdit=(EditText)findViewById(R.id.editPassNew);
        newPassEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validateInputs();
            }
        });

        confirmPassEdit=(EditText)findViewById(R.id.editPassNewAgain);
        confirmPassEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validateInputs();
            }
        });

        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        img3=(ImageView)findViewById(R.id.img3);
        changePasswordButton=(Button) findViewById(R.id.bChangePassword);
        layShow1=(LinearLayout)findViewById(R.id.layShow1);
        layShow2=(LinearLayout)findViewById(R.id.layShow2);
        layShow3=(LinearLayout)findViewById(R.id.layShow3);
        // Each eye toggle switches its field between plain text and masked password input and
        // swaps the icon to match the new state.
        layShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oldPassVisible==0)
                {
                    oldPassVisible=1;
                    img1.setImageResource(R.drawable.icon_close_eye);
                    // TYPE_CLASS_TEXT alone shows the characters; adding
                    // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                    oldPassEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    oldPassVisible=0;
                    img1.setImageResource(R.drawable.icon_eye);
                    oldPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        layShow2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (newPassVisible==0)
                {
                    newPassVisible=1;
                    img2.setImageResource(R.drawable.icon_close_eye);
                    newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    newPassVisible=0;
                    img2.setImageResource(R.drawable.icon_eye);
                    newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        layShow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPassVisible==0)
                {
                    confirmPassVisible=1;
                    img3.setImageResource(R.drawable.icon_close_eye);
                    confirmPassEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    confirmPassVisible=0;
                    img3.setImageResource(R.drawable.icon_eye);
                    confirmPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(oldPassEdit.getWindowToken(), 0);
                // These untrimmed values are what the task sends, so " Abcdefg1" passes validation
                // as 8 characters but is sent with its leading space.
                oldPass = oldPassEdit.getText().toString();
                newPass = newPassEdit.getText().toString();
                confirmPass = confirmPassEdit.getText().toString();
                if (oldPass.length()>0) {
                    if (newPass.length()>0) {
                        if (confirmPass.length()>0) {
                            // contentEquals compares exactly, including case and spaces.
                            if (newPass.contentEquals(confirmPass)) {
                                progressDialog.show();
                                // The "" argument is never read; doInBackground takes its inputs
                                // from the activity's fields.
                                new ChangePasswordTask().execute("");
                            } else {
                                // Each input error below uses dialog type 2 and names the first
                                // empty or mismatched field, checked in the order old, new,
                                // confirm.
                                APP.showMessageDialog(activity, 2,getString(R.string.s_new_paswords_not_match));
                            }
                        }
                        else
                            APP.showMessageDialog(activity, 2, getString(R.string.s_please_enter_x, getString(R.string.s_new_pass_again)));
                    }
                    else
                        APP.showMessageDialog(activity, 2, getString(R.string.s_please_enter_x, getString(R.string.s_new_pass)));
                }
                else
                    APP.showMessageDialog(activity, 2, getString(R.string.s_please_enter_x, getString(R.string.s_old_pass)));
            }
        });
    }
    /**
     * Sends the change request off the UI thread, sets part1Result and messageText as side
     * effects, and returns "login", "true", "error", "hata" or "false" for onPostExecute.
     */
    public class ChangePasswordTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            // "false" stays the result when no response arrives or parsing fails, and
            // onPostExecute shows it as the generic connection error.
            String val = "false";
            ArrayList<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
            nameValuePairs.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            // Without a session an empty token and the id "0" are sent.
            nameValuePairs.add(new Pair<String, String>("access_token",APP.userSession!=null ? APP.userSession.getSessionKey():""));
            nameValuePairs.add(new Pair<String, String>("param1", APP.encrypt(APP.userSession!=null ? APP.userSession.getId():"0")));
            nameValuePairs.add(new Pair<String, String>("param2", APP.encrypt(oldPass)));
            nameValuePairs.add(new Pair<String, String>("param3", APP.encrypt(newPass)));
            nameValuePairs.add(new Pair<String, String>("param4", APP.encrypt(APP.deviceId)));
            StringBuilder sb = CommonHelper.addParam(nameValuePairs, new Pair<String, String>("param5", APP.encrypt("A")));
            String result = CommonHelper.sendRequest(sb, "https://api.example/mobil/", "account_panel/set_password.php", nameValuePairs);

            // A null response or the literal "fail" is treated as a connection failure.
            if (result == null || result.contentEquals("fail"))
                return val;

            try {
                JSONObject json = new JSONObject(result);

                // The default token has status_code 0, so a reply without a "token" object falls
                // into neither status branch.
                JSONObject code = new JSONObject();
                code.put("status_code", 0);
                code.put("access_token", "");

                if (json.has("token"))
                    code = json.getJSONObject("token");
                // getString throws if part1 or part2 is missing, so the catch below returns
                // "false".
                part1Result = json.getString("part1");
                messageText=json.getString("part2");
                // The code is parsed from its string form, so it may arrive as a number or a
                // numeric string; anything else throws and is caught.
                int status_code = Integer.parseInt((code.get("status_code").toString()));
                // Status 2 returns before part1 is read and forces a re-login; status 1 stores the
                // fresh access token in the session and saves it.
                if (status_code == 2) {
                    return "login";
                } else if (status_code == 1) {
                    if (APP.userSession != null) {
                        APP.userSession.setSessionKey(code.get("access_token").toString());
                        APP.saveUserSession(false);
                    }
                }

                // "OK" maps to "true", "FAIL" to "error", and any other part1 to "hata", which
                // onPostExecute does not match and so shows as the generic error.
                if (part1Result.contentEquals("OK"))
                    val = "true";
                else if (part1Result.contentEquals("FAIL"))
                    val = "error";
                else
                    val = "hata";

            } catch (Exception e) {
                e.printStackTrace();
                val = "false";
            }

            return val;
        }
        @Override
        public void onPostExecute(String msg) {

            // The loading dialog is closed before any branch, including the early return for
            // re-login.
            if (progressDialog != null)
                progressDialog.dismiss();

            // Saves the session with true, clears every activity in this task with finishAffinity,
            // then opens LoginActivity.
            if (msg.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }

            // Starts as the generic error with type 1; "true" switches to type 0 and "error" to
            // type 2, and both show the server's part2 text instead.
            String message = getResources().getString(R.string.s_unexpected_connection_error_has_occured);
            int msg_type = 1;
            if (msg.contentEquals("true")) {
                msg_type = 0;
                message = messageText;
            } else if (msg.contentEquals("error")) {
                msg_type = 2;
                message = messageText;
            }

            APP.showMessageDialog(activity, msg_type, message);
        }
    }
}
