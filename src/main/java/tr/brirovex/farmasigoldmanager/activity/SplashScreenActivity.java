/*
 * Gates app start: on a rooted device it shows a message and closes the whole task; otherwise it
 * reads four values from the native library into APP, restores any saved session and starts
 * StartCheckTask against the start endpoint. proceedToNext polls the shared flags dataLoaded,
 * canEnter and needsRepair, which the task sets on the UI thread. It checks first after one second
 * and then every two seconds until a result is in. A "go" answer opens StartMain, a repair or
 * version answer shows the server's message with its action, and any other answer offers a retry
 * or exit.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import app.core.common.dialogs.ConfirmDialog;
import app.core.common.dialogs.LoadingDialog;
import app.core.common.dialogs.MessageDialog;
import app.model.UserSession;

import com.google.gson.Gson;
import com.scottyab.rootbeer.RootBeer;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Created before StartCheckTask starts; onPostExecute checks for null before dismissing it.
     */
    public LoadingDialog loadingDialog;
    public PackageInfo packageInfo;
    /**
     * Written by StartCheckTask.onPostExecute and read by proceedToNext; only once dataLoaded is
     * true do the other two describe the latest answer.
     */
    public boolean dataLoaded = false, canEnter = false, needsRepair = false;
    /**
     * startAction holds the server's raw part1 value, callType comes from the launching intent's
     * "call_type" extra and defaults to "0", and startPayload holds five server strings joined by
     * "[-]".
     */
    public String startAction, callType = "0", startPayload = "";

    static {
        // Runs when the class is initialised, so the library is loaded before stringFromJNI can be
        // called.
        System.loadLibrary("native-lib");
    }
    public native static String stringFromJNI();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RootBeer rootBeer = new RootBeer(getApplicationContext());
        // The early return skips setContentView and every network step, so only the dialog
        // appears; dismissing it calls finishAffinity, which closes this activity and those below
        // it in the same task.
        if(rootBeer.isRooted()) {
            String dialogMessage = getString(R.string.s_root_detected);
            final MessageDialog rootDialog = new MessageDialog(this, this, 1, dialogMessage);
            rootDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishAffinity();
                }
            });
            rootDialog.show();
            return;
        }

        String apiStrings = SplashScreenActivity.stringFromJNI();
        // The split is on the literal "[#]"; the brackets are escaped because in a regex they
        // would otherwise form a character class.
        String[] splitStrings = apiStrings.split("\\[#\\]");
        // An empty first piece finishes the activity at once. The next four lines read indexes 0
        // to 3, so the native string must hold at least four pieces.
        if(splitStrings.length > 0 && !splitStrings[0].contentEquals("")) {
            APP.headerName = splitStrings[0];
            APP.headerValue = splitStrings[1];
            APP.aesKey = splitStrings[2];
            APP.aesIv = splitStrings[3];

            loadingDialog = new LoadingDialog(SplashScreenActivity.this, true);
            Gson user_blob = new Gson();
            // The session is stored as JSON under "USER"; with no entry APP.userSession stays null
            // and StartCheckTask sends an empty access token.
            String user_json = APP.prefs.getString("USER", null);
            UserSession user = null;
            if(user_json != null) user = user_blob.fromJson(user_json, UserSession.class);
            APP.userSession = user;

            if(getIntent().hasExtra("call_type")) callType = getIntent().getStringExtra("call_type");
            setContentView(R.layout.activity_splash_screen);

            packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            APP.versionName = packageInfo.versionName;

            loadingDialog.show();
            // The task runs in the background, so its result is not ready here; the delayed call
            // below starts the polling loop in proceedToNext.
            new StartCheckTask().execute("IMAGE_IDS");

            // First check after one second; if the task has not finished by then, proceedToNext
            // re-posts itself every two seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    proceedToNext();
                }
            }, 1000L);
        } else {
            finish();
        }
    }

    /**
     * Picks the next screen from the flags set by StartCheckTask.onPostExecute; while dataLoaded
     * is false it only re-posts itself.
     */
    public void proceedToNext() {
        if(dataLoaded) {
            if(canEnter) {
                // The call_type extra is passed on so StartMain can hand it to MainActivity.
                startActivity(new Intent(SplashScreenActivity.this, StartMain.class).putExtra("call_type", callType));
                finish();
            } else {
                if(needsRepair) {
                    // Java's split drops trailing empty strings, so the part count varies:
                    // "Title[-]Body[-][-]UPDATE[-]" splits into four parts with an empty link at
                    // index 2, while a payload whose parts 3 and 4 are empty gives at most three
                    // parts, and then the click handler takes no branch.
                    final String[] start_parts = startPayload.split("\\[-\\]");
                    final MessageDialog messageDialog = new MessageDialog(SplashScreenActivity.this, startPayload);
                    messageDialog.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index 3 picks the action: "TERMINATE" closes the activity, "UPDATE"
                            // opens a link, and any other value only closes the dialog.
                            if(start_parts.length > 3) {
                                if (start_parts[3].contentEquals("TERMINATE")) {
                                    finish();
                                } else if (start_parts[3].contentEquals("UPDATE")) {
                                    // The app's own store page is only the fallback. Because
                                    // an empty link field is skipped, start_parts[2] replaces it
                                    // only when the server sends a link.
                                    String url = "market://details?id=" + "tr.brirovex.farmasigoldmanager";
                                    if (start_parts[2].length() > 0) url = start_parts[2];
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // finish is reached only after the view intent starts; if no
                                    // app can handle it, a toast appears and the dialog stays
                                    // open.
                                    try {
                                        startActivity(intent);
                                        finish();
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(SplashScreenActivity.this, "Google Play Uygulaması yüklü değil...", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    messageDialog.dismiss();
                                }
                            }
                        }
                    });
                    messageDialog.show();
                } else {
                    // Reached when the answer was not go, repair or version, including a failed
                    // request; onPostExecute has already shown a message dialog for this case as
                    // well.
                    final ConfirmDialog errorDialog = new ConfirmDialog(SplashScreenActivity.this, R.drawable.status_error, getString(R.string.s_connection_error), getString(R.string.s_unexpected_connection_error_has_occured), getString(R.string.s_refresh), getString(R.string.s_cancel), false);
                    errorDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            finish();
                        }
                    });
                    // A retry clears dataLoaded, so the polls wait for the new check's result.
                    errorDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            loadingDialog.show();
                            dataLoaded = false;
                            new StartCheckTask().execute("IMAGE_IDS");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    proceedToNext();
                                }
                            }, 2000L);
                        }
                    });
                    errorDialog.show();
                }
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    proceedToNext();
                }
            }, 2000L);
        }
    }

    /**
     * Posts the start check and turns the server's answer into one of "go", "repair", "version" or
     * "false".
     */
    public class StartCheckTask extends AsyncTask<String, String, String> {

        //This method runs on a background thread and performs the request
        @Override
        public String doInBackground(String... arg) {
            // Stays "false" on an empty reply, an unknown part1 value or any exception, and
            // proceedToNext treats that as a connection error.
            String output = "false";

            List pairs = new ArrayList<Pair<String, String>>();
            pairs.add(new Pair("access_token", (APP.userSession != null ? APP.userSession.getSessionKey() : "")));

            // The header name and value are the ones read from the native string in onCreate.
            pairs.add(new Pair(APP.headerName, APP.headerValue));
            // Version name and language code go through APP.encrypt, and the reply goes through
            // APP.decrypt before it is parsed.
            pairs.add(new Pair("param1", APP.encrypt(APP.versionName)));
            pairs.add(new Pair("param2", APP.encrypt(APP.languageCode)));

            try {
                String target_url = "https://backend.example/mobil/" + "start.php", result = APP.decrypt(APP.postForm(pairs, target_url));

                if (result != null && !result.contentEquals("")) {
                    JSONObject jObj = new JSONObject(result);
                    // getString and getJSONArray throw when their key is missing, and the catch
                    // below then leaves output as "false".
                    startAction = jObj.getString("part1");
                    JSONArray jsonArray = jObj.getJSONArray("part2");
                    // startPayload is set only when part2 has entries. Otherwise it keeps its
                    // previous value, at first "", which gives an empty message.
                    if (jsonArray.length() > 0) {
                        String start_payload_0 = "", start_payload_1 = "", start_payload_2 = "", start_payload_3 = "", start_payload_4 = "";
                        if(jsonArray.length()>0) start_payload_0 = jsonArray.get(0).toString();
                        if(jsonArray.length()>1) start_payload_1 = jsonArray.get(1).toString();
                        if(jsonArray.length()>2) start_payload_2 = jsonArray.get(2).toString();
                        if(jsonArray.length()>3) start_payload_3 = jsonArray.get(3).toString();
                        if(jsonArray.length()>4) start_payload_4 = jsonArray.get(4).toString();
                        // All five slots are always present: part2 holding ["Title","Body"] gives
                        // "Title[-]Body[-][-][-]".
                        startPayload = start_payload_0 + "[-]" + start_payload_1 + "[-]" + start_payload_2 + "[-]" + start_payload_3 + "[-]" + start_payload_4;
                    }

                    // Matching is exact and case-sensitive, so "go" in lower case falls through
                    // and output stays "false".
                    if (startAction.contentEquals("GO")) output = "go";
                    else if(startAction.contentEquals("REPAIR")) output = "repair";
                    else if(startAction.contentEquals("VERSION")) output = "version";
                }
            } catch (final Exception e) {

            }
            return output;
        }

        //This method runs on a UI thread and updates the UI after the background thread finishes its work
        @Override
        public void onPostExecute(String result) {

            if(loadingDialog != null) loadingDialog.dismiss();
            // Set before the branches, so the next proceedToNext poll acts on this result whatever
            // it is.
            dataLoaded = true;
            if(result.contentEquals("go")) {
                canEnter = true;
            } else if(result.contentEquals("repair") || result.contentEquals("version")) {
                // Repair and version take the same path and differ only in the payload that
                // proceedToNext shows.
                canEnter = false;
                needsRepair = true;
            } else {
                canEnter = false;
                needsRepair = false;
                APP.showMessageDialog(SplashScreenActivity.this, 2, getString( R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
}
