/*
 * Shows the signed-in user's notifications in a list and lets them be removed one at a time.
 * onCreate wires up the views and starts FetchNotificationsTask behind the loading dialog. That
 * task posts the session token and encrypted user fields to the backend, turns each returned row
 * into a NotificationItem, and then, on the main thread, copies the rows into notifications and
 * attaches a fresh NotificationAdapter. The edit button flips editMode and rebinds every row so
 * each one shows a remove button. RemoveNotificationTask deletes the item named by selectedId and,
 * on success, runs the fetch again to reload the list, while a status_code of 2 from either task
 * ends the session and opens LoginActivity.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.dialogs.LoadingDialog;
import app.listeners.NotificationItemClickListener;
import app.model.NotificationItem;
import app.common.CommonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class NotificationActivity extends AppCompatActivity {
    public Activity activity;
    public LinearLayout backLayout;
    public MyTextView titleView;
    public LoadingDialog progressDialog;
    public String pageTitle;
    public Button editButton;
    public RecyclerView dataRecycler;
    public LinearLayout contentLayout, emptyLayout;
    /**
     * adapter is only assigned in FetchNotificationsTask.onPostExecute when rows arrive, and it is
     * replaced by a new instance on every such fetch.
     */
    public NotificationAdapter adapter;

    /**
     * onBindViewHolder reads editMode for each row, so a change only reaches rows already on
     * screen after notifyDataSetChanged.
     */
    public boolean editMode = false;

    /**
     * RemoveNotificationTask sends selectedId as param2, so it must hold the chosen item's id
     * before that task executes.
     */
    public String selectedId = "";
    /**
     * Written from the fetch's background thread; it holds the raw part1 rows of the last
     * response.
     */
    public JSONArray notificationsArray;
    public List<NotificationItem> notifications;


    /**
     * RemoveNotificationTask fills these in the background and reads them in its onPostExecute;
     * resultMessage is the server text shown when the code is FAIL.
     */
    public String resultCode, resultMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        activity = this;
        pageTitle = getIntent().getStringExtra("title");

        progressDialog = new LoadingDialog(activity, true);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(pageTitle);

        backLayout = findViewById(R.id.layBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notifications = new ArrayList<>();

        editButton = findViewById(R.id.bEdit);
        dataRecycler = findViewById(R.id.rvData);

        contentLayout = findViewById(R.id.layTrue);
        emptyLayout = findViewById(R.id.layFalse);

        // Each branch sets editMode before or alongside notifyDataSetChanged, so the rebind sees
        // the new value; the label switches between the edit and okey strings.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    editMode = false;
                    adapter.notifyDataSetChanged();
                    editButton.setText(getString(R.string.edit));
                } else {
                    editButton.setText(getString(R.string.okey));
                    editMode = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The dialog stays up until the fetch's onPostExecute dismisses it.
        progressDialog.show();

        new FetchNotificationsTask().execute();
    }

    public class RemoveNotificationTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            // Request fields are the header pair, the session token (empty without a session), and
            // the encrypted user id ("0" without a session), item id, language code and a fixed
            // "A".
            List<Pair<String, String>> d = new ArrayList<>();

            d.add(new Pair<>(APP.headerName, APP.headerValue));

            d.add(new Pair<>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            d.add(new Pair<>("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            d.add(new Pair<>("param2", APP.encrypt(selectedId)));
            d.add(new Pair<>("param3", APP.encrypt(APP.languageCode)));
            d.add(new Pair<>("param4", APP.encrypt("A")));

            StringBuilder urls = new StringBuilder();
            String result = CommonHelper.sendRequest(urls, "https://backend.example/mobil/",
                    "notifications/send_remove_notification_request.php", d);
            // sendRequest reports failure as null or the literal "fail"; both become "false",
            // which onPostExecute treats as a connection error.
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject request = new JSONObject(result);
                    JSONObject obj = request.getJSONObject("token");
                    resultCode = request.getString("part1");
                    resultMessage = request.getString("part2");
                    // status_code 2 means the session is no longer accepted. Code 1 carries a new
                    // access_token, which replaces the stored one and is saved before the result
                    // is returned.
                    if (Integer.parseInt(obj.get("status_code").toString()) == 2) {
                        return "login";
                    } else {
                        if (Integer.parseInt(obj.get("status_code").toString()) == 1) {
                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(obj.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }
                        // part1 OK gives "true", FAIL gives "error" (show the server's part2
                        // text), and anything else gives "hata", which onPostExecute handles like
                        // a connection failure.
                        return (resultCode.contentEquals("OK")) ? "true" : (resultCode.contentEquals("FAIL")) ? "error" : "hata";
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    return "false";
                }
            } else {
                return "false";
            }
        }

        @Override
        public void onPostExecute(String result) {
            // saveUserSession(true) and finishAffinity clear this task's activities before
            // LoginActivity is started.
            if (result.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                if (result.contentEquals("true")) {
                    // On success the dialog is left showing; the refetch's onPostExecute dismisses
                    // it after the list is reloaded.
                    new FetchNotificationsTask().execute("");
                } else {
                    if (result.contentEquals("error")) {
                        if (progressDialog != null) progressDialog.dismiss();
                        APP.showMessageDialog(activity, 2, resultMessage);
                    } else {
                        if (progressDialog != null) progressDialog.dismiss();
                        APP.showMessageDialog(activity, 1, getString(R.string.s_unexpected_connection_error_has_occured));
                    }
                }
            }
        }
    }

    public class FetchNotificationsTask extends AsyncTask<String, Void, String> {
        /**
         * Each task instance has its own loaded list, so a refetch starts from empty rather than
         * appending to earlier rows.
         */
        public ArrayList<NotificationItem> loaded = new ArrayList<>();

        @Override
        public String doInBackground(String... params) {
            List<Pair<String, String>> d = new ArrayList<>();

            d.add(new Pair<>(APP.headerName, APP.headerValue));

            d.add(new Pair<>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            d.add(new Pair<>("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            d.add(new Pair<>("param2", APP.encrypt(APP.languageCode)));
            d.add(new Pair<>("param3", APP.encrypt("A")));

            StringBuilder urls = new StringBuilder();
            String result = CommonHelper.sendRequest(urls, "https://backend.example/mobil/",
                    "notifications/get_notifications.php", d);
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject request = new JSONObject(result);
                    JSONObject obj = request.getJSONObject("token");
                    request.getString("part1");
                    // The rows are built into loaded here; onPostExecute moves them into the shared
                    // list on the main thread, as the current adapter may still be reading it.
                    notificationsArray = request.getJSONArray("part1");
                    // Same status_code handling as RemoveNotificationTask; rows are only parsed
                    // when the code is not 2.
                    if (Integer.parseInt(obj.get("status_code").toString()) == 2) {
                        return "login";
                    } else {
                        if (Integer.parseInt(obj.get("status_code").toString()) == 1) {
                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(obj.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }
                        if (notificationsArray.length() > 0) {
                            for (int i = 0; i <  notificationsArray.length(); i++) {
                                // Each element of part1 is itself an array, parsed again from its
                                // string form. Up to six positions go to NotificationItem in order
                                // and missing ones become "", so a row [a, b] gives (a, b, "", "",
                                // "", ""), and positions past the sixth are ignored.
                                JSONArray notification = new JSONArray(notificationsArray.get(i).toString());
                                loaded.add(new NotificationItem((notification.length() > 0) ? notification.get(0).toString() : "",
                                        (notification.length() > 1) ? notification.get(1).toString() : "",
                                        (notification.length() > 2) ? notification.get(2).toString() : "",
                                        (notification.length() > 3) ? notification.get(3).toString() : "",
                                        (notification.length() > 4) ? notification.get(4).toString() : "",
                                        (notification.length() > 5) ? notification.get(5).toString() : ""));
                            }
                        }
                        return "true";
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // Any parse error, such as a missing token or part1 or a non-numeric
                    // status_code, ends as "false".
                    return "false";
                }
            } else {
                return "false";
            }
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (result.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                // On "false" the previous rows stay in notifications, yet the branch below still
                // shows the empty layout.
                if (result.contentEquals("true")) {
                    notifications.clear();
                    notifications.addAll(loaded);
                }
                if (result.contentEquals("true") && notifications.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // A new adapter and layout manager are attached on every successful fetch that
                    // has rows, instead of notifying the old adapter.
                    adapter = new NotificationAdapter();
                    dataRecycler.setAdapter(adapter);
                    dataRecycler.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    // The edit button is hidden whenever the list is empty or the fetch did not
                    // return "true".
                    editButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds rows straight from the activity's notifications list by position and keeps no copy of
     * its own, so that list must only change on the main thread, followed by a notify call.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
        public final NotificationActivity activity = NotificationActivity.this;

        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = CommonHelper.inflate(parent, R.layout.item_notification_list, parent, false);
            return new NotificationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
            // In edit mode each row shows its remove button and layShow; the click listener gets
            // this adapter and the row's position at bind time.
            if (editMode) {
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.showLayout.setVisibility(View.VISIBLE);
                holder.removeButton.setOnClickListener(new NotificationItemClickListener(this, position));
            } else {
                holder.removeButton.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }

            // colors come as "start[-]end" hex values; a single value is used for both ends
            String clr1 = "";
            String clr2 = "";
            // split removes trailing empty strings and keeps at least one element, so nClrs[0]
            // always exists. It may be "" though; that end is left transparent, unparsed.
            String[] nClrs = notifications.get(position).colors.split("\\[-]");
            if (nClrs.length == 2) {
                clr1 = nClrs[0];
                clr2 = nClrs[1];
            } else {
                clr1 = nClrs[0];
                clr2 = nClrs[0];
            }

            // With two parts, alpha 30 hex is prepended to the start color: "FF0000[-]00FF00"
            // gives a start of #30FF0000 (faint red) and an end of #00FF00. With one part,
            // "FF0000" gives #FF0000 at full opacity for both ends.
            String clrf = (nClrs.length == 2 ? "#30" : "#") + clr1;
            String clrl = "#" + clr2;
            int startColor = clr1.isEmpty() ? Color.TRANSPARENT : Color.parseColor(clrf);
            int endColor = clr2.isEmpty() ? Color.TRANSPARENT : Color.parseColor(clrl);
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
            // Eight values, one x/y pair per corner, round all four corners by 10 px.
            gradient.setCornerRadii(new float[]{10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F});
            holder.rowLayout.setBackground(gradient);
            holder.titleText.setText(notifications.get(position).title);
            holder.dateText.setText(notifications.get(position).date);
            holder.bodyText.setText(notifications.get(position).body);
        }

        @Override
        public int getItemCount() {
            // The count is read live from notifications, so it follows the list after each copy in
            // onPostExecute.
            return notifications.size();
        }

        public class NotificationViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rowLayout, showLayout;
            public MyTextView titleText, dateText;
            public TextView bodyText;
            public ImageView removeButton;

            /**
             * Looks up the row's views once so that onBindViewHolder can reuse them for any
             * position.
             */
            public NotificationViewHolder(@NonNull View itemView) {
                super(itemView);

                rowLayout = itemView.findViewById(R.id.row_grid);
                titleText = itemView.findViewById(R.id.tvTitle);
                dateText = itemView.findViewById(R.id.tvDate);
                bodyText = itemView.findViewById(R.id.tvText);
                removeButton = itemView.findViewById(R.id.ibRemove);
                showLayout = itemView.findViewById(R.id.layShow);
            }
        }
    }
}
