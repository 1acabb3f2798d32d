/*
 * Shows a history screen that fetches grouped mission records from a remote service and lists them
 * as expandable rows. Each resume shows the loading dialog, collapses all rows and starts
 * HistoryLoadTask. That task sends the session token, user id and language, then parses the reply
 * into MissionGroup objects kept in its own list. On the UI thread onPostExecute either sends the
 * user to login or copies that list into periods and switches between the content and empty
 * layouts. PeriodAdapter renders periods and reads expandedPosition to decide which single row
 * shows its child items.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.dialogs.LoadingDialog;
import app.model.MissionGroup;
import app.model.MissionItem;
import app.click.dialogs.HistoryItemClickListener;
import lib.app.common.ui.listeners.HistoryRowClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.CommonHelper;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class HistoryPeriodActivity extends AppCompatActivity {

    public Activity activity;
    public LoadingDialog progressDialog;

    public LinearLayout backLayout;
    public LinearLayout contentLayout;
    public LinearLayout emptyLayout;
    public MyTextView titleView;

    public RecyclerView periodRecycler;

    public String title;

    /**
     * Backing list for PeriodAdapter. It is only cleared and refilled in onPostExecute on the UI
     * thread, so the adapter never reads a list the background thread is still filling.
     */
    public List<MissionGroup> periods = new ArrayList<>();

    /**
     * Index of the one row whose items are shown, or -1 when every row is collapsed. It is reset
     * on each resume because reloaded data may put different groups at the same positions.
     */
    public int expandedPosition = -1;
    /**
     * Raw arrays from the last reply, written on the background thread. part1 holds each group's
     * header fields and part2 the matching item lists, paired by index.
     */
    public JSONArray part1Array;
    public JSONArray part2Array;

    public PeriodAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_period);
        activity = this;
        progressDialog = new LoadingDialog(activity, true);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        contentLayout = (LinearLayout) findViewById(R.id.layTrue);
        emptyLayout = (LinearLayout) findViewById(R.id.layFalse);
        periodRecycler = (RecyclerView) findViewById(R.id.rvData);
        titleView = (MyTextView) findViewById(R.id.tvTitle);
        titleView.setText(title);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryPeriodActivity.this.finish();
            }
        });

        adapter = new PeriodAdapter();
        periodRecycler.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        periodRecycler.setLayoutManager(manager);
        periodRecycler.setNestedScrollingEnabled(false);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, not only on create, so the list is fetched again when the
        // user comes back from another screen.
        progressDialog.show();
        expandedPosition = -1;
        HistoryLoadTask task = new HistoryLoadTask();
        task.execute(new String[0]);
    }

    /**
     * Raw AsyncTask whose doInBackground returns one of the strings "login", "true" or "false".
     * onPostExecute acts on that value.
     */
    public class HistoryLoadTask extends AsyncTask {
        /**
         * Groups are collected here rather than in periods, so the background thread never touches
         * the list the adapter is drawing from.
         */
        ArrayList<MissionGroup> loaded = new ArrayList<>();

        @Override
        public Object doInBackground(Object[] objects) {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            // Without a session the token is sent empty and the user id as "0".
            params.add(new Pair<String, String>("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : ""));
            params.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            params.add(new Pair<String, String>("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0")));
            params.add(new Pair<String, String>("param2", APP.encrypt(APP.languageCode)));
            StringBuilder builder = CommonHelper.addParam(params, new Pair<String, String>("param3", APP.encrypt("A")));
            String result = CommonHelper.sendRequest(builder, "https://service.example/mobil/", "get_mission_history_data_list.php", params);
            // A null reply or the literal "fail" skips parsing and falls through to "false".
            if (result != null && !result.contentEquals("fail")) {
                try {

                    JSONObject jsonObj = new JSONObject(result);

                    // Default token with status 0, used when the reply has no token object, so the
                    // session is left unchanged.
                    JSONObject token = new JSONObject();
                    token.put("status_code", 0);
                    token.put("access_token", "");

                    if (jsonObj.has("token")) {
                        token = jsonObj.getJSONObject("token");
                    }

                    // Both arrays are read before the status check. A reply missing part1 or part2
                    // therefore throws, is caught below and ends as "false", even if its token
                    // asks for a new login.
                    part1Array = jsonObj.getJSONArray("part1");
                    part2Array = jsonObj.getJSONArray("part2");

                    // status_code 2 requires a new login, 1 carries a refreshed access token
                    if (Integer.parseInt(token.get("status_code").toString()) == 2) {
                        return "login";
                    } else {
                        // Status 1 stores the new token and saves the session. Status 0 or any
                        // other value leaves the session as it is.
                        if (Integer.parseInt(token.get("status_code").toString()) == 1) {

                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(token.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }
                    }

                    // Groups are paired by index, so part2Array needs at least as many entries as
                    // part1Array. Otherwise get(i) throws and the whole load returns "false",
                    // keeping only the groups added so far.
                    for (int i = 0; i < part1Array.length(); i++) {

                        // Entries may arrive as nested arrays or as JSON text. Calling toString
                        // and parsing again handles both forms.
                        JSONArray innerArrayPart2 = new JSONArray(part2Array.get(i).toString());
                        JSONArray part1 = new JSONArray(part1Array.get(i).toString());

                        List<MissionItem> items = new ArrayList<>();
                        items.clear();

                        // An empty part2 entry yields a group with no items. For an entry of
                        // length 3, j takes 1 and 2 and gives two items.
                        if (innerArrayPart2.length() > 0) {

                            // the first entry of each group is skipped
                            for (int j = 1; j < innerArrayPart2.length(); j++) {
                                MissionItem item = null;
                                JSONArray innerArray = null;
                                try {
                                    innerArray = new JSONArray(innerArrayPart2.get(j).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Each of the twelve fields is taken by position, and
                                    // positions past the end become empty strings. For an inner
                                    // array of length 5, fields 0 to 4 are filled and the other
                                    // seven are empty.
                                    item = new MissionItem(
                                            innerArray.length() > 0 ? innerArray.get(0).toString() : "",
                                            innerArray.length() > 1 ? innerArray.get(1).toString() : "",
                                            innerArray.length() > 2 ? innerArray.get(2).toString() : "",
                                            innerArray.length() > 3 ? innerArray.get(3).toString() : "",
                                            innerArray.length() > 4 ? innerArray.get(4).toString() : "",
                                            innerArray.length() > 5 ? innerArray.get(5).toString() : "",
                                            innerArray.length() > 6 ? innerArray.get(6).toString() : "",
                                            innerArray.length() > 7 ? innerArray.get(7).toString() : "",
                                            innerArray.length() > 8 ? innerArray.get(8).toString() : "",
                                            innerArray.length() > 9 ? innerArray.get(9).toString() : "",
                                            innerArray.length() > 10 ? innerArray.get(10).toString() : "",
                                            innerArray.length() > 11 ? innerArray.get(11).toString() : ""
                                    );
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                items.add(item);
                            }
                        }

                        // The group gets the first three part1 fields (empty when absent), the
                        // whole part2 entry as raw text, and the parsed items.
                        loaded.add(new MissionGroup(
                                part1.length() > 0 ? part1.get(0).toString() : "",
                                part1.length() > 1 ? part1.get(1).toString() : "",
                                part1.length() > 2 ? part1.get(2).toString() : "",
                                part2Array.get(i).toString(),
                                items
                        ));
                    }
                    return "true";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return "false";
        }

        @Override
        public void onPostExecute(Object o) {
            // doInBackground only ever returns one of three String values, so the cast holds.
            String result = (String) o;

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // New login required: this calls saveUserSession(true) and finishes this activity and
            // those below it in the task. It then starts the login screen.
            if (result.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                // On "false" the list is still replaced with whatever groups were parsed before
                // the failure, possibly none.
                periods.clear();
                periods.addAll(loaded);
                // Content is shown only when parsing succeeded and produced at least one group. A
                // successful reply with no groups shows the empty layout.
                if (result.contentEquals("true") && periods.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                } else {
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each row renders one MissionGroup. Its child item views are rebuilt inside formLayout on
     * every bind, whether the row is expanded or not.
     */
    public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder> {
        public HistoryPeriodActivity historyPeriodActivity = HistoryPeriodActivity.this;

        @NonNull
        @Override
        public PeriodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = CommonHelper.inflate(parent, R.layout.item_mission, parent, false);
            return new PeriodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PeriodViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.nameView.setText(periods.get(position).name);
            holder.valuesView.setText(periods.get(position).values);

            // The expanded row turns its arrow to -270 degrees and shows its items. Every other
            // row uses -90 degrees and hides them, so at most one row is open at a time.
            if (expandedPosition == position) {
                holder.selectedImage.setRotation(-270f);
                holder.formLayout.setVisibility(View.VISIBLE);

            } else {
                holder.selectedImage.setRotation(-90f);
                holder.formLayout.setVisibility(View.GONE);
            }

            // A recycled holder still carries the previous row's child views, so they are removed
            // before the current group's items are added.
            holder.formLayout.removeAllViews();

            for (int j = 0; j < periods.get(position).items.size(); j++) {

                View addedView = LayoutInflater.from(activity).inflate(R.layout.item_my_mission, null, false);

                LinearLayout root_button = (LinearLayout) addedView.findViewById(R.id.llRootButton);
                TextView tvTitle = (TextView) addedView.findViewById(R.id.tvTitle);
                TextView tvType = (TextView) addedView.findViewById(R.id.tvType);
                TextView tvPoint = (AppCompatTextView) addedView.findViewById(R.id.tvPoint);
                TextView tvDate = (AppCompatTextView) addedView.findViewById(R.id.tvDate);
                TextView tvTime = (AppCompatTextView) addedView.findViewById(R.id.tvTime);
                MyTextView parentPos = (MyTextView) addedView.findViewById(R.id.parentPos);
                MyTextView childPos = (MyTextView) addedView.findViewById(R.id.childPos);

                // The group and item indexes are stored as hidden text in each child view.
                // HistoryItemClickListener receives these views together with the adapter.
                parentPos.setText(String.valueOf(position));
                parentPos.setVisibility(View.GONE);
                childPos.setText(String.valueOf(j));
                childPos.setVisibility(View.GONE);

                ImageView imageView = (ImageView) addedView.findViewById(R.id.img);
                tvTitle.setText(periods.get(position).items.get(j).title);


                // Glide loads the item image centre-cropped, with the app logo as placeholder
                // until it arrives.
                Glide.with(activity).load(periods.get(position).items.get(j).imageUrl).centerCrop().placeholder(R.drawable.app_logo).into(imageView);
                tvType.setText(periods.get(position).items.get(j).type);

                tvDate.setText(periods.get(position).items.get(j).date);
                tvTime.setText(periods.get(position).items.get(j).time);
                tvPoint.setText(periods.get(position).items.get(j).point);

                root_button.setOnClickListener(new HistoryItemClickListener(PeriodAdapter.this, parentPos, childPos));

                holder.formLayout.addView(addedView);
            }

            // Row taps are handled by HistoryRowClickListener, which receives this adapter and the
            // bound position.
            holder.rowLayout.setOnClickListener(new HistoryRowClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return periods.size();
        }

        public class PeriodViewHolder extends RecyclerView.ViewHolder {
            public MyTextView nameView;
            public MyTextView valuesView;
            public LinearLayout rowLayout;
            public ImageView selectedImage;
            public LinearLayout formLayout;

            public PeriodViewHolder(@NonNull View itemView) {
                super(itemView);

                nameView = (MyTextView) itemView.findViewById(R.id.tvName);
                rowLayout = (LinearLayout) itemView.findViewById(R.id.layRow);
                selectedImage = (ImageView) itemView.findViewById(R.id.imgSelected);
                formLayout = (LinearLayout) itemView.findViewById(R.id.layForm);
                valuesView = (MyTextView) itemView.findViewById(R.id.tvValues);
            }
        }
    }
}
