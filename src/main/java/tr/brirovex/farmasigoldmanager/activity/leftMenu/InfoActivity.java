/*
 * Shows a titled screen that fetches one block of HTML text from a remote service and displays it
 * in a WebView. onCreate reads the title from the intent, wires the back button, shows the loading
 * dialog and starts InfoLoadTask once. The task sends the session token, user id, a fixed "1", the
 * language and "A", and handles the reply's token status. It keeps the text in contractText.
 * onPostExecute then either redirects to login, renders the text, or shows a connection error
 * dialog.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.common.dialogs.LoadingDialog;

import org.json.JSONObject;

import app.common.CommonHelper;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class InfoActivity extends Activity {

    public LinearLayout backLayout;
    public Activity activity;
    public LoadingDialog progressDialog;
    public WebView webView;
    public MyTextView titleView;

    public String title;
    /**
     * Written on the background thread and read in onPostExecute only when the result is "true".
     */
    public String contractText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        activity = this;

        Intent intent = getIntent();
        title = intent.getStringExtra("title");

        progressDialog = new LoadingDialog(activity, true);

        titleView = (MyTextView) findViewById(R.id.tvTitle);
        titleView.setText(title);
        backLayout = (LinearLayout) findViewById(R.id.layBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoActivity.this.finish();
            }
        });

        InfoLoadTask loadTask = new InfoLoadTask();
        webView = (WebView) findViewById(R.id.webView1);
        progressDialog.show();
        // Loaded once per creation. Returning to this screen does not fetch the text again.
        loadTask.execute("");

    }

    public class InfoLoadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            params.add(new Pair<String, String>("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : ""));
            params.add(new Pair<String, String>("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0")));
            params.add(new Pair<String, String>("param2", APP.encrypt("1")));
            params.add(new Pair<String, String>("param3", APP.encrypt(APP.languageCode)));
            StringBuilder builder = CommonHelper.addParam(params, new Pair<String, String>("param4", APP.encrypt("A")));
            String result = CommonHelper.sendRequest(builder, "https://service.example/mobil/", "get_contract_data.php", params);
            // A null reply or "fail" ends as "false", which leads to the error dialog.
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    JSONObject token = new JSONObject();
                    token.put("status_code", 0);
                    token.put("access_token", "");

                    if (jsonObj.has("token")) {
                        token = jsonObj.getJSONObject("token");
                    }

                    // status_code 2 requires a new login, 1 carries a refreshed access token
                    if (Integer.parseInt(token.get("status_code").toString()) == 2) {
                        return "login";
                    } else {
                        if (Integer.parseInt(token.get("status_code").toString()) == 1) {

                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(token.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }
                    }

                    // A reply without part1 throws here and is reported as "false".
                    contractText = jsonObj.getString("part1");
                    return "true";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        public void onPostExecute(Object o) {
            // doInBackground only returns one of three String values, so the cast holds.
            String result = (String) o;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // New login required: this calls saveUserSession(true), finishes this activity and
            // those below it in the task, and opens the login screen.
            if (result.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                if (result.contentEquals("true")) {
                    webView = (WebView) findViewById(R.id.webView1);
                    // The text is wrapped in a page whose body sets white text on a black
                    // background. The WebView's own background is then made transparent.
                    String html = CommonHelper.finishHtml(CommonHelper.newBuilder("<html><head><style type=\"text/css\">body{color: #fff; background-color: #000;}</style></head><body>"), contractText, "</body></html>");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    // Loads the built page as UTF-8 HTML, with empty base and history URLs.
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                } else {
                    // Any failure, including a parse error, shows the same generic connection
                    // error message.
                    APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
                }
            }
        }
    }
}
