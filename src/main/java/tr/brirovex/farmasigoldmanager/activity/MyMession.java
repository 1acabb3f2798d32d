/*
 * Shows the user's missions as a list of groups, where each group row can show its mission items
 * beneath it. Two tabs set type to "0" or "1". Each tab tap, and each onResume, shows the loading
 * dialog and starts a new MissionLoadTask. The task sends type and session values to a remote
 * endpoint and parses the JSON reply into MissionGroup objects. Back on the main thread, it copies
 * the groups into missions and refreshes MissionAdapter. A token status of 2 in the reply ends the
 * session and opens the login screen instead.
 */
package tr.brirovex.farmasigoldmanager.activity;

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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.dialogs.LoadingDialog;
import app.listeners.MissionItemClickListener;
import app.listeners.PageSelectClickListener;
import app.model.MissionGroup;
import app.model.MissionItem;

import app.common.CommonHelper;
import com.bumptech.glide.Glide;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class MyMession extends AppCompatActivity {

    /**
     * Read by the task's background request when it runs and sent encrypted as param2. It starts
     * as "0", so the first load is for the first tab.
     */
    public String type = "0";

    public Activity activity;

    public LoadingDialog loadingDialog;

    public LinearLayout backLayout;
    public MyTextView titleView;
    public String title;

    public LinearLayout step1Layout, step2Layout;
    public TextView step1Text, step2Text;
    public LinearLayout show1Layout, show2Layout;

    public MyTextView pointView;

    public RecyclerView missionList;
    public LinearLayout trueLayout, falseLayout;
    public MissionAdapter adapter;

    public List<MissionGroup> missions;
    /**
     * -1 means no group is shown expanded. Otherwise onBindViewHolder compares it with each
     * adapter position, so at most one group is drawn open.
     */
    public int selectedIndex = -1;

    /**
     * Written in the background task and shown in pointView by onPostExecute, whatever the load
     * result.
     */
    public String total;

    /**
     * Parallel arrays: element i of headers and element i of details describe the same group, and
     * the parse loop reads both with one index.
     */
    public JSONArray headers, details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mession);

        activity = this;

        title = getIntent().getStringExtra("title");

        loadingDialog = new LoadingDialog(activity, true);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(title);

        backLayout = findViewById(R.id.layBack);

        missions = new ArrayList<>();

        step1Layout = findViewById(R.id.step1);
        step2Layout = findViewById(R.id.step2);
        show1Layout = findViewById(R.id.show1);
        show2Layout = findViewById(R.id.show2);
        step1Text = findViewById(R.id.tvStep1);
        step2Text = findViewById(R.id.tvStep2);

        pointView = findViewById(R.id.tvPoint);
        missionList = findViewById(R.id.rvData);
        trueLayout = findViewById(R.id.layTrue);
        falseLayout = findViewById(R.id.layFalse);

        adapter = new MissionAdapter();
        missionList.setAdapter(adapter);
        missionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Unlike onResume, a tab tap does not reset selectedIndex, so the same position stays open
        // in the reloaded list.
        step1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show1Layout.setVisibility(View.VISIBLE);
                show2Layout.setVisibility(View.GONE);
                step1Text.setTextColor(getResources().getColor(R.color.colorBlack));
                step2Text.setTextColor(getResources().getColor(R.color.colorYellow));
                type = "0";
                loadingDialog.show();
                new MissionLoadTask().execute();
            }
        });

        step2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show1Layout.setVisibility(View.GONE);
                show2Layout.setVisibility(View.VISIBLE);
                step1Text.setTextColor(getResources().getColor(R.color.colorYellow));
                step2Text.setTextColor(getResources().getColor(R.color.colorBlack));
                type = "1";
                loadingDialog.show();
                new MissionLoadTask().execute();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android calls onResume after onCreate, so the first load starts here. It runs again each
        // time the activity returns to the foreground. Resetting selectedIndex collapses any open
        // group before the new data arrives.
        loadingDialog.show();
        selectedIndex = -1;
        new MissionLoadTask().execute();
    }

    /**
     * A raw Adapter with one row per MissionGroup in missions. onBindViewHolder therefore casts
     * each holder to MissionViewHolder.
     */
    public class MissionAdapter extends RecyclerView.Adapter {
        public MyMession myMession = MyMession.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = CommonHelper.inflate(parent,
                    R.layout.item_mission, parent, false);
            return new MissionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MissionViewHolder groupViewHolder = (MissionViewHolder) holder;
            groupViewHolder.titleView.setText(missions.get(position).name);
            groupViewHolder.valuesView.setText(missions.get(position).values);

            // The open group's arrow is rotated -270 and its item container is shown. Every other
            // row uses -90 and hides the container.
            if (selectedIndex == position) {
                groupViewHolder.selectedIcon.setRotation(-270);
                groupViewHolder.formLayout.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.selectedIcon.setRotation(-90);
                groupViewHolder.formLayout.setVisibility(View.GONE);
            }

            // Holders are recycled, so the container may still hold item views from a group bound
            // earlier. Clearing it first stops rows from piling up. The item views are rebuilt on
            // every bind, even for collapsed groups.
            groupViewHolder.formLayout.removeAllViews();

            for (int i = 0; i < missions.get(position).items.size(); i++) {
                // Inflated without a parent and attached afterwards with addView on formLayout.
                View l = LayoutInflater.from(activity).inflate(R.layout.item_my_mission, null, false);
                LinearLayout btnLay = l.findViewById(R.id.llRootButton);
                TextView title = l.findViewById(R.id.tvTitle);
                TextView type = l.findViewById(R.id.tvType);
                AppCompatTextView point = l.findViewById(R.id.tvPoint);
                AppCompatTextView date = l.findViewById(R.id.tvDate);
                AppCompatTextView time = l.findViewById(R.id.tvTime);
                MyTextView parentPos = l.findViewById(R.id.parentPos);
                MyTextView childPos = l.findViewById(R.id.childPos);
                // hidden positions read back by the item click listener
                parentPos.setText(String.valueOf(position));
                parentPos.setVisibility(View.GONE);
                childPos.setText(String.valueOf(i));
                childPos.setVisibility(View.GONE);

                ImageView iv = l.findViewById(R.id.img);
                title.setText(missions.get(position).items.get(i).title);
                // Glide loads the image off the main thread and shows the placeholder until it is
                // ready, cropping the result to fill the view.
                Glide.with(activity)
                        .load(missions.get(position).items.get(i).imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.icon_user)
                        .into(iv);

                type.setText(missions.get(position).items.get(i).type);
                date.setText(missions.get(position).items.get(i).date);
                time.setText(missions.get(position).items.get(i).time);
                point.setText(missions.get(position).items.get(i).point);

                // The listener receives the adapter and the two hidden views, not plain ints.
                btnLay.setOnClickListener(new MissionItemClickListener(MissionAdapter.this, parentPos, childPos));

                groupViewHolder.formLayout.addView(l);
            }

            groupViewHolder.rowLayout.setOnClickListener(new PageSelectClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // missions is changed only in onPostExecute on the main thread, right before
            // notifyDataSetChanged. The count returned here therefore matches what the adapter was
            // last told.
            return missions.size();
        }

        public class MissionViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout rowLayout;
            public MyTextView titleView;
            public ImageView selectedIcon;
            public LinearLayout formLayout;
            public MyTextView valuesView;

            public MissionViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tvName);
                rowLayout = itemView.findViewById(R.id.layRow);
                selectedIcon = itemView.findViewById(R.id.imgSelected);
                formLayout = itemView.findViewById(R.id.layForm);
                valuesView = itemView.findViewById(R.id.tvValues);
            }
        }
    }

    /**
     * A raw AsyncTask whose background step returns "false", "true" or "login" as a String, which
     * onPostExecute casts back. Android runs an AsyncTask instance only once, so each load creates
     * a new one.
     */
    public class MissionLoadTask extends AsyncTask {
        // The groups read in the background; onPostExecute puts them into missions.
        ArrayList<MissionGroup> loaded = new ArrayList<>();

        @Override
        public Object doInBackground(Object[] objects) {
            // Stays "false" when there is no reply, the reply is "fail", or any exception escapes
            // the parsing below.
            String result = "false";

            ArrayList<Pair<String, String>> params = new ArrayList<>();
            // Without a session, an empty access token and the id "0" are sent.
            params.add(new Pair<>("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : ""));
            params.add(new Pair<>(APP.headerName, APP.headerValue));
            params.add(new Pair<>("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0")));
            params.add(new Pair<>("param2", APP.encrypt(type)));
            params.add(new Pair<>("param3", APP.encrypt(APP.languageCode)));

            // The list is passed with an extra param4 pair to CommonHelper.addParam. Its builder
            // and the same list then go to sendRequest.
            StringBuilder urlBuilder = CommonHelper.addParam(params,
                    new Pair<>("param4", APP.encrypt("A")));

            String data = CommonHelper.sendRequest(urlBuilder,
                    "https://api.example/mobil/",
                    "get_missions_data_list.php",
                    params);

            // Only a null reply or the exact text "fail" skips parsing.
            if (null != data && !data.contentEquals("fail")) {
                try {
                    JSONObject resultObj = new JSONObject(data);

                    // A default token with status 0 means a reply without "token" takes neither
                    // the login branch nor the renewal branch.
                    JSONObject tokenObj = new JSONObject();
                    tokenObj.put("status_code", 0);
                    tokenObj.put("access_token", "");
                    if (resultObj.has("token")) {
                        tokenObj = resultObj.getJSONObject("token");
                    }
                    // 2: session is no longer valid, 1: a renewed access token was sent
                    if (Integer.parseInt(tokenObj.get("status_code").toString()) == 2)
                        return "login";
                    total = resultObj.getString("part1");
                    total = resultObj.getString("part2");
                    total = resultObj.getString("part3");
                    // If part1 or part2 is not an array, getJSONArray throws and the outer catch
                    // leaves result as "false".
                    headers = resultObj.getJSONArray("part1");
                    details = resultObj.getJSONArray("part2");

                    // The renewed token is saved only after the fields above have been read. If
                    // reading them throws, the new key is not stored.
                    if (Integer.parseInt(tokenObj.get("status_code").toString()) == 1) {
                        if (APP.userSession != null) {
                            APP.userSession.setSessionKey(tokenObj.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                    }

                    // Each element is re-parsed from its string form. An element can therefore be
                    // a nested JSON array or a string holding one. If details is shorter than
                    // headers, details.get(i) throws and the whole load stays "false".
                    for (int i = 0; i < headers.length(); i++) {
                        JSONArray details_s = new JSONArray(details.get(i).toString());
                        JSONArray headers_s = new JSONArray(headers.get(i).toString());
                        ArrayList<MissionItem> items = new ArrayList<>();
                        items.clear();

                        if (details_s.length() > 0) {
                            // row 0 is skipped
                            for (int j = 1; j < details_s.length(); j++) {
                                MissionItem item = null;
                                JSONArray cols = null;
                                try {
                                    cols = new JSONArray(details_s.get(j).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Missing columns become "". A row with 4 columns fills the
                                    // first four arguments and leaves the other six column
                                    // arguments empty. Columns past index 9 are ignored, and the
                                    // last two arguments are always "".
                                    item = new MissionItem(cols.length() > 0 ? cols.get(0).toString() : "",
                                            cols.length() > 1 ? cols.get(1).toString() : "",
                                            cols.length() > 2 ? cols.get(2).toString() : "",
                                            cols.length() > 3 ? cols.get(3).toString() : "",
                                            cols.length() > 4 ? cols.get(4).toString() : "",
                                            cols.length() > 5 ? cols.get(5).toString() : "",
                                            cols.length() > 6 ? cols.get(6).toString() : "",
                                            cols.length() > 7 ? cols.get(7).toString() : "",
                                            cols.length() > 8 ? cols.get(8).toString() : "",
                                            cols.length() > 9 ? cols.get(9).toString() : "", "", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(item);
                            }
                        }

                        // Built from the first three header columns, each padded with "" when
                        // absent, plus the raw string of details element i and the parsed items.
                        MissionGroup group = new MissionGroup(headers_s.length() > 0 ? headers_s.get(0).toString() : "",
                                headers_s.length() > 1 ? headers_s.get(1).toString() : "",
                                headers_s.length() > 2 ? headers_s.get(2).toString() : "",
                                details.get(i).toString(), items);
                        // Groups collect only in loaded; the displayed list does not change until
                        // onPostExecute.
                        loaded.add(group);
                    }

                    // Reached only when every group has parsed without an exception escaping to
                    // the outer catch.
                    result = "true";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;

            // Dismissed for every outcome, including the login redirect.
            if (null != loadingDialog)
                loadingDialog.dismiss();

            pointView.setText(total);
            // The groups loaded in the background are shown here, on the main thread; a failed
            // load keeps the previous ones.
            if (result.contentEquals("true")) {
                missions.clear();
                missions.addAll(loaded);
            }

            if (result.contentEquals("login")) {

                // Saves the session with true before finishAffinity closes this task's activities.
                // LoginActivity then becomes the only screen left.
                APP.saveUserSession(true);
                finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));

            } else if (result.contentEquals("true") && missions.size() > 0) {
                // The list is shown only for a successful load with at least one group. An empty
                // success and a failure both show falseLayout instead. On failure the previous
                // groups stay in missions but are hidden.
                falseLayout.setVisibility(View.GONE);
                trueLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                falseLayout.setVisibility(View.VISIBLE);
                trueLayout.setVisibility(View.GONE);
            }
        }
    }
}
