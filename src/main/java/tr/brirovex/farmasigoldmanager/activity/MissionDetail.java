/*
 * Loads a mission's detail text from the server, shows it as HTML, and offers a start button that
 * leads to the screen for that mission type. onCreate stores the current instance in the static
 * activity field and then uses it to build the loading dialog and start DetailLoadTask. The task
 * posts the mission id and type, keeps the returned HTML in detailHtml, and onPostExecute attaches
 * a WebView to the content layout to show it. The static status taken from the intent decides in
 * onResume whether the start button is visible. The start listener picks the next activity from
 * missionType and passes on the id, name and type.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.core.common.dialogs.LoadingDialog;

import app.common.CommonHelper;

import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class MissionDetail extends AppCompatActivity {
    public String missionId;
    public String missionName;
    public String missionType;
    /**
     * Being static, the value outlives this instance; onResume shows the start button only while
     * it equals "0".
     */
    public static String status = "0";

    public LinearLayout backLayout;
    public MyTextView titleView;
    public LinearLayout contentLayout;
    public WebView webView;

    public String detailHtml;
    public LoadingDialog loadingDialog;
    public LinearLayout startLayout;
    /**
     * Points at the latest MissionDetail created and serves as the Context for the dialog, the
     * task results and the start intents.
     */
    public static Activity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_detail);
        Intent intent = getIntent();
        missionId = intent.getStringExtra("id");
        missionName = intent.getStringExtra("name");
        missionType = intent.getStringExtra("type");
        status = intent.getStringExtra("status");
        String where_type = intent.getStringExtra("where_type");
        // Must be set before the LoadingDialog below, which is built with this field.
        activity = this;
        backLayout = (LinearLayout) this.findViewById(R.id.layBack);
        titleView = (MyTextView) this.findViewById(R.id.tvTitle);
        contentLayout = (LinearLayout) this.findViewById(R.id.content);
        // Built in code and attached to contentLayout only when the detail loads, so a failed load
        // leaves the content area empty.
        webView = new WebView(this);
        startLayout = (LinearLayout) this.findViewById(R.id.layStart);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(missionName);
        loadingDialog = new LoadingDialog(activity, true);
        loadingDialog.show();
        new DetailLoadTask().execute("");

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "type_upload" opens SelectMessionImageAndVideo, "type_checkin" opens
                // StartMessionLocation, and any other type opens StartMissionText2.
                if(missionType.contentEquals("type_upload")) {
                    startActivity(new Intent(MissionDetail.activity, SelectMessionImageAndVideo.class).putExtra("id", missionId).putExtra("name", missionName).putExtra("type", missionType));
                } else if(missionType.contentEquals("type_checkin")) {
                    startActivity(new Intent(MissionDetail.activity, StartMessionLocation.class).putExtra("id", missionId).putExtra("name", missionName).putExtra("type", missionType));
                } else {
                    startActivity(new Intent(MissionDetail.activity, StartMissionText2.class).putExtra("id", missionId).putExtra("name", missionName).putExtra("type", missionType));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the visibility follows the current value of
        // status; for example "0" shows the button and "1" hides it.
        startLayout.setVisibility(status.contentEquals("0") ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows the same request and token handling as the answer upload, but keeps only part1 of
     * the reply as the detail HTML.
     */
    public class DetailLoadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            ArrayList postParameters = new ArrayList();
            postParameters.add(new Pair(APP.headerName, APP.headerValue));
            postParameters.add(new Pair("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            postParameters.add(new Pair("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            postParameters.add(new Pair("param2", APP.encrypt(missionId)));
            postParameters.add(new Pair("param3", APP.encrypt(missionType)));
            postParameters.add(new Pair("param4", APP.encrypt(APP.languageCode)));
            StringBuilder urlBuilder = CommonHelper.addParam(postParameters, new Pair("param5", APP.encrypt("A")));
            String result = CommonHelper.sendRequest(urlBuilder, "https://mission-api.example/mobil/", "get_selected_mission_detail_list.php", postParameters);
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    JSONObject token = new JSONObject();
                    token.put("status_code", 0);
                    token.put("access_token", "");
                    if (mainObject.has("token")) {
                        token = mainObject.getJSONObject("token");
                    }
                    // A status_code of 2 returns "login" before part1 is read.
                    if (Integer.parseInt(token.get("status_code").toString()) == 2) {
                        return "login";
                    }
                    // Read after the login check, as an expired session's reply may not carry it.
                    detailHtml = mainObject.getString("part1");
                    // A status_code of 1 brings a new access token, which is saved to the session
                    // before success is reported.
                    if (Integer.parseInt(token.get("status_code").toString()) == 1 && APP.userSession != null) {
                        APP.userSession.setSessionKey(token.get("access_token").toString());
                        APP.saveUserSession(false);
                    }
                    return "true";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        public void onPostExecute(Object result) {
            String str = (String) result;
            if (loadingDialog != null) loadingDialog.dismiss();
            // On "login" the session is saved with true, finishAffinity closes this screen along
            // with those below it in the task, and then the login screen opens.
            if (str.contentEquals("login")) {
                APP.saveUserSession(true);
                MissionDetail.activity.finishAffinity();
                startActivity(new Intent(MissionDetail.activity, LoginActivity.class));
            } else if (str.contentEquals("true")) {
                ViewGroup.LayoutParams linearParams2;
                linearParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(linearParams2);
                contentLayout.addView(webView);
                // A fully transparent background lets the layout behind the WebView show through.
                webView.setBackgroundColor(0x00000000);
                try {
                    // The HTML goes in as Base64 of its UTF-8 bytes with the "base64" encoding, so
                    // non-ASCII text and characters such as '#' or '%' reach the WebView without
                    // URL escaping.
                    String encodedHtml = Base64.encodeToString(detailHtml.getBytes("UTF-8"), Base64.DEFAULT);
                    webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A failed load shows message type 2 with the generic connection error text.
                APP.showMessageDialog(MissionDetail.activity, 2, getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
    /**
     * Calls finish after the default back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
