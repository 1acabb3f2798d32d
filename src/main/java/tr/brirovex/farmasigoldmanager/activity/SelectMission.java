/*
 * Lists one date's missions as expandable groups. Each onResume resets the expanded group, shows
 * the loading dialog and starts LoadMissionsTask. That task posts the session token, a header pair
 * and encrypted user id, date, language and a fixed flag to the backend. It turns the reply's
 * part1 and part2 arrays into MissionGroup objects, each holding its MissionItem list.
 * onPostExecute, on the main thread, copies them into missions and shows either the data layout or
 * the empty layout, or clears the session and opens LoginActivity. MissionAdapter reads missions
 * and selectedIndex straight from the activity and hands itself and positions to the click
 * listeners.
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

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.listeners.MissionDetailClickListener;
import app.listeners.SelectMissionClickListener;
import app.core.common.dialogs.LoadingDialog;
import app.model.MissionGroup;
import app.model.MissionItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class SelectMission extends AppCompatActivity{

    /**
     * Always the activity itself; the adapter uses it as the context for inflating item views and
     * for Glide.
     */
    public Activity activity;
    public String date;
    public LoadingDialog progressDialog;

    public LinearLayout backLayout;
    public LinearLayout trueLayout,falseLayout;
    public RecyclerView missionList;
    public MissionAdapter adapter;
    public List<MissionGroup> missions;
    /**
     * Position of the group whose item list is shown; -1 means no group is expanded, and
     * onBindViewHolder compares each position with it.
     */
    public int selectedIndex=-1;
    /**
     * Parallel arrays from the reply: entry i of part1Data describes group i and entry i of
     * part2Data holds that group's items.
     */
    public JSONArray part1Data, part2Data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mission);

        activity=this;
        // May be null when the starter passes no "date" extra; it is sent as is through
        // APP.encrypt.
        date=getIntent().getStringExtra("date");
        progressDialog=new LoadingDialog(activity,true);

        MyTextView title=(MyTextView) findViewById(R.id.tvTitle);
        backLayout=(LinearLayout) findViewById(R.id.layBack);
        missionList=(RecyclerView) findViewById(R.id.rvData);
        trueLayout=(LinearLayout) findViewById(R.id.layTrue);
        falseLayout=(LinearLayout) findViewById(R.id.layFalse);

        missions=new ArrayList<MissionGroup>();

        adapter=new MissionAdapter();

        missionList.setAdapter(adapter);
        missionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every group starts collapsed again when the screen returns to the front, because the
        // list is reloaded and old positions may no longer match.
        selectedIndex=-1;

        // The dialog is dismissed in onPostExecute whatever the result, so the show and the
        // execute call belong together.
        progressDialog.show();
        new LoadMissionsTask().execute();
    }

    /**
     * Runs the request off the main thread and returns "true", "false" or "login" for
     * onPostExecute to act on; a new task is created on each resume.
     */
    public class LoadMissionsTask extends AsyncTask<String, String, String > {
        // The groups read in the background; onPostExecute puts them into missions.
        ArrayList<MissionGroup> loaded = new ArrayList<>();

        public LoadMissionsTask() {

        }

        @Override
        public String doInBackground(String... params) {

            String result = "";

            List<Pair<String, String>> values = new ArrayList<>();

            // Without a session the request still goes out, with an empty token and the user id
            // "0".
            values.add(new Pair<>("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : ""));
            values.add(new Pair<>(APP.headerName, APP.headerValue));
            values.add(new Pair<>("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0")));
            values.add(new Pair<>("param2", APP.encrypt(date)));
            values.add(new Pair<>("param3", APP.encrypt(APP.languageCode)));
            values.add(new Pair<>("param4", APP.encrypt("A")));
            // A null reply or the literal text "fail" is treated as a failed load, so "false" is
            // returned.
            String responseStr = APP.postForm(values, "https://backend.example/mobil/" + "get_selected_date_missions_data_list.php");

            if (responseStr != null && !responseStr.contentEquals("fail")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Default token with status 0, so a reply without a "token" object neither
                    // forces a login nor changes the stored session key.
                    JSONObject token = new JSONObject();
                    token.put("status_code", 0);
                    token.put("access_token", "");

                    if (jsonObject.has("token")) {
                        token = jsonObject.getJSONObject("token");
                    }

                    // The status code is checked before part1 and part2 are read, as a "login"
                    // reply may carry neither.
                    if (Integer.parseInt(token.get("status_code").toString()) == 2) {
                        return "login";
                    }
                    // Throws JSONException when "part1" is absent.
                    jsonObject.getString("part1");

                    part1Data = jsonObject.getJSONArray("part1");
                    part2Data = jsonObject.getJSONArray("part2");

                    // Status 1 carries a fresh access token, which replaces the session key and is
                    // saved before the groups are parsed.
                    if (Integer.parseInt(token.get("status_code").toString()) == 1) {
                        if (APP.userSession != null) {
                            APP.userSession.setSessionKey(token.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                    }
                    // The loop is bounded by part1's length. If part2 has fewer entries,
                    // part2Data.get(i) throws, the outer catch returns "false", and the partly
                    // filled list is never shown.
                    for (int i = 0; i < part1Data.length(); i++) {

                        // Each entry is rebuilt from its string form, so both a nested array and a
                        // string holding array text are accepted.
                        JSONArray lv2 = new JSONArray(part2Data.get(i).toString());
                        JSONArray lv1 = new JSONArray(part1Data.get(i).toString());

                        ArrayList<MissionItem> list = new ArrayList<>();
                        list.clear();
                        if (lv2.length() > 0) {
                            // the entry at index 0 is skipped
                            for (int j = 1; j < lv2.length(); j++) {
                                MissionItem missionItem = null;
                                JSONArray data = null;
                                try {
                                    data = new JSONArray(lv2.get(j).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Missing trailing fields become empty strings; for example,
                                    // an entry with 3 elements fills the first three arguments and
                                    // leaves the other seven, plus the final two, as "". The last
                                    // two arguments are always empty.
                                    missionItem = new MissionItem(data.length() > 0 ? data.get(0).toString() : "",
                                            data.length() > 1 ? data.get(1).toString() : "",
                                            data.length() > 2 ? data.get(2).toString() : "",
                                            data.length() > 3 ? data.get(3).toString() : "",
                                            data.length() > 4 ? data.get(4).toString() : "",
                                            data.length() > 5 ? data.get(5).toString() : "",
                                            data.length() > 6 ? data.get(6).toString() : "",
                                            data.length() > 7 ? data.get(7).toString() : "",
                                            data.length() > 8 ? data.get(8).toString() : "",
                                            data.length() > 9 ? data.get(9).toString() : "",
                                            "",
                                            "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                list.add(missionItem);
                            }
                        }

                        // The group takes the first three part1 fields, again with "" for missing
                        // ones, plus the raw text of its part2 entry and the parsed item list.
                        MissionGroup item = new MissionGroup(lv1.length() > 0 ? lv1.get(0).toString() : "",
                                lv1.length() > 1 ? lv1.get(1).toString() : "",
                                lv1.length() > 2 ? lv1.get(2).toString() : "",
                                part2Data.get(i).toString(),
                                list);
                        loaded.add(item);
                    }
                    result = "true";
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "false";
                }
            } else {
                result = "false";
            }
            return result;
        }

        @Override
        public void onPostExecute(String response) {

            // Unlike doInBackground, this runs on the main thread, so the views, the adapter and
            // missions can be touched here.
            String responseStr = response;

            if (progressDialog != null)
                progressDialog.dismiss();
            // The groups loaded in the background are shown here, on the main thread.
            if (responseStr.contentEquals("true")) {
                missions.clear();
                missions.addAll(loaded);
            }
            if(responseStr.contentEquals ("login")) {
                Activity activity = SelectMission.this;

                // Status 2 from the server: the session is saved with the true flag, every
                // activity in the task is closed, and the login screen is opened.
                APP.saveUserSession(true);
                activity.finishAffinity();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else if (responseStr.contentEquals("true") && missions.size()>0) {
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


    /**
     * Has no list of its own: getItemCount and binding read the activity's missions, so missions
     * must be changed on the main thread before notifyDataSetChanged.
     */
    public class MissionAdapter extends RecyclerView.Adapter {
        public SelectMission selectMission = SelectMission.this;

        public MissionAdapter() {

        }

        @Override
        public MissionAdapter.MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MissionViewHolder holder = (MissionViewHolder) viewHolder;
            holder.titleView.setText(missions.get(position).name);
            holder.valuesView.setText(missions.get(position).values);

            if (selectedIndex==position) {
                // -360+90 is -270 degrees, which points the same way as 90, so the arrow of the
                // expanded group sits 180 degrees from the collapsed arrow at -90.
                holder.selectedImage.setRotation(-360+90);
                holder.formLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImage.setRotation(-90);
                holder.formLayout.setVisibility(View.GONE);
            }

            // Recycled holders still hold the item views of the group they showed before; without
            // clearing, items would pile up or show under the wrong group.
            holder.formLayout.removeAllViews();

            for (int i=0;i<missions.get(position).items.size();i++) {
                // Inflated with a null parent, so the layout_ attributes on the item layout's root
                // are not applied when the view is added to formLayout.
                View missionView = LayoutInflater.from(activity).inflate(R.layout.item_my_mission, null, false);

                LinearLayout btnLay=(LinearLayout) missionView.findViewById(R.id.llRootButton);
                TextView tvTitle=(TextView) missionView.findViewById(R.id.tvTitle);
                TextView tvType=(TextView) missionView.findViewById(R.id.tvType);
                AppCompatTextView tvPoint=(AppCompatTextView) missionView.findViewById(R.id.tvPoint);
                AppCompatTextView tvDate=(AppCompatTextView) missionView.findViewById(R.id.tvDate);
                AppCompatTextView tvTime=(AppCompatTextView) missionView.findViewById(R.id.tvTime);
                MyTextView tvPos=(MyTextView) missionView.findViewById(R.id.parentPos);
                MyTextView tvSubPos=(MyTextView) missionView.findViewById(R.id.childPos);

                // hidden views carry the group and item positions for the click listener
                tvPos.setText(String.valueOf(position));
                tvPos.setVisibility(View.GONE);
                tvSubPos.setText(String.valueOf(i));
                tvSubPos.setVisibility(View.GONE);

                ImageView imgView=(ImageView) missionView.findViewById(R.id.img);

                tvTitle.setText(missions.get(position).items.get(i).title);
                // The app logo shows until the image loads or when it fails; the image is
                // center-cropped first and then clipped to a circle.
                Glide.with(activity).load(missions.get(position).items.get(i).imageUrl).centerCrop().placeholder(R.drawable.app_logo).circleCrop().into(imgView);
                tvType.setText(missions.get(position).items.get(i).type);
                tvDate.setText(missions.get(position).items.get(i).date);
                tvTime.setText(missions.get(position).items.get(i).time);
                tvPoint.setText(missions.get(position).items.get(i).point);

                // The listener gets the adapter and the two hidden views rather than the numbers,
                // so it reads the group and item positions from their text at click time.
                btnLay.setOnClickListener(new MissionDetailClickListener(this,tvPos,tvSubPos));

                holder.formLayout.addView(missionView);
            }

            // Row clicks pass the bound position to the listener together with the adapter, which
            // exposes the activity through selectMission.
            holder.rowLayout.setOnClickListener(new SelectMissionClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            return missions.size();
        }

        /**
         * Holds the views of one group row: title, values text, arrow image and the layout that
         * receives that group's item views.
         */
        public class MissionViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout formLayout;
            public LinearLayout rowLayout;
            public MyTextView titleView;
            public ImageView selectedImage;
            public MyTextView valuesView;

            public MissionViewHolder(View viewItem) {
                super(viewItem);

                titleView=(MyTextView) viewItem.findViewById(R.id.tvName);
                rowLayout=(LinearLayout) viewItem.findViewById(R.id.layRow);
                selectedImage=(ImageView) viewItem.findViewById(R.id.imgSelected);
                formLayout=(LinearLayout) viewItem.findViewById(R.id.layForm);
                valuesView=(MyTextView) viewItem.findViewById(R.id.tvValues);
            }
        }
    }
}
