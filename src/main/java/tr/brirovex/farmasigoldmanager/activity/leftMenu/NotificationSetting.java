/*
 * Shows a list of notification setting options with on/off icons, fetched from the server when the
 * screen opens. onCreate sets the title from the "title" extra, wires the back button and a
 * vertical RecyclerView backed by items, then shows the loading dialog and starts
 * LoadSettingsTask. That task posts session and language parameters and parses part1 into its own
 * list on the background thread. On the UI thread it copies that list into items and refreshes the
 * adapter. SendSettingTask posts parentId and settingOptionId and, on success, starts a fresh
 * LoadSettingsTask. Both tasks dismiss the shared loadingDialog and send the user to LoginActivity
 * when the server reports status_code 2.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.click.dialogs.NotificationToggleListener;
import app.core.common.dialogs.LoadingDialog;
import app.model.NotificationSettingItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class NotificationSetting extends AppCompatActivity {
    /**
     * Held so the inner tasks and the adapter can pass this activity wherever an Activity or
     * Context is needed, such as when finishing the task stack or showing dialogs.
     */
    public Activity activity;
    public MyTextView titleView;
    public String title;

    public RecyclerView listView;
    /**
     * Backing list the adapter reads; LoadSettingsTask replaces its contents only on the UI thread
     * and keeps the same instance, so the adapter stays bound to it.
     */
    public List<NotificationSettingItem> items;

    public LinearLayout backButton;
    /**
     * Encrypted into param2 and param3 by SendSettingTask, so both must hold the chosen option's
     * ids before that task is executed.
     */
    public String parentId,settingOptionId;


    /**
     * Holds the last parsed part1 array; it is written from the background thread of
     * LoadSettingsTask.
     */
    public JSONArray dataArray;
    public LoadingDialog loadingDialog;
    public SettingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        activity=this;

        //--- Intents ---//
        title=getIntent().getStringExtra("title");

        //--- Initializations ---//
        titleView=(MyTextView) findViewById(R.id.tvTitle);
        titleView.setText(title);

        //--- Define Objects And Methods ---//
        backButton=(LinearLayout) findViewById(R.id.layBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationSetting.this.finish();
            }
        });
        loadingDialog=new LoadingDialog(activity,true);
        listView=(RecyclerView) findViewById(R.id.list);
        items=new ArrayList<>();
        adapter=new SettingAdapter();
        listView.setAdapter(adapter);
        // Vertical list, not reversed.
        listView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        // Nested scrolling is off, so the list does not hand its scroll events to an enclosing
        // scrolling parent.
        listView.setNestedScrollingEnabled(false);

        // The dialog is shown before the request starts and is dismissed in the task's
        // onPostExecute, whatever the result.
        loadingDialog.show();
        new LoadSettingsTask().execute();
    }

    public class LoadSettingsTask extends AsyncTask<String,String,String> {
        /**
         * Filled on the background thread and copied into items only in onPostExecute, so the
         * adapter never reads a list that is still being built.
         */
        ArrayList<NotificationSettingItem> loaded = new ArrayList<>();

        @Override
        public String doInBackground(String... strings) {

            String json;

            List<Pair<String, String>> postParameters = new ArrayList<Pair<String, String>>();
            postParameters.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            // Without a session the token is sent as an empty string and the user id below as "0".
            postParameters.add(new Pair<String, String>("access_token", (APP.userSession!=null ? APP.userSession.getSessionKey() : "")));
            postParameters.add(new Pair<String, String>("param1",APP.encrypt(APP.userSession!=null ? APP.userSession.getId() : "0")));
            postParameters.add(new Pair<String, String>("param2",APP.encrypt(APP.languageCode)));

            /* REQUEST PARAMS PREPARATIONS END */

            StringBuilder data=CommonHelper.addParam(postParameters,new Pair<String, String>("param3",APP.encrypt("A")));
            // A null reply and the literal text "fail" are both treated as a failed request below.
            json=CommonHelper.sendRequest(data,"https://app-backend.example/mobil/","notifications/get_notification_setting_options.php",postParameters);

            // Result string read by onPostExecute: "login" forces a new sign-in, "true" means
            // items were parsed, and anything else shows the connection error dialog.
            String result="false";

            boolean isFail=false;
            if(json==null){
                isFail=true;
            }else if(json.contentEquals("fail")){
                isFail=true;
            }

            if(!isFail) {
                try {
                    JSONObject outer=new JSONObject(json);

                    // A missing token object throws, which is caught below and leaves the result
                    // at "false".
                    JSONObject jsonToken=outer.getJSONObject("token");

                    // Fails the response when part1 is missing
                    outer.getString("part1");

                    // status_code is parsed from its string form, so a JSON number or a numeric
                    // string both work; a non-numeric value throws and ends in "false".
                    if(Integer.parseInt(jsonToken.get("status_code").toString())==2){
                        result="login";
                    }else{
                        // Status 1 carries a new access_token, which replaces the stored session
                        // key and is saved before the list is parsed.
                        if(Integer.parseInt(jsonToken.get("status_code").toString())==1){
                            if( APP.userSession!=null ){
                                APP.userSession.setSessionKey( jsonToken.get("access_token").toString() );
                                APP.saveUserSession(false);
                            }
                        }

                        dataArray=outer.getJSONArray("part1");

                        // An empty part1 array leaves result at "false", so the user sees the
                        // error dialog rather than an empty list.
                        if(dataArray.length()>0) {
                            for (int i = 0; i < dataArray.length(); i++) {

                                // Each element is re-parsed from its string form, so it may be a
                                // nested JSON array or a string holding one; positions past its
                                // end become empty strings, so an entry with two values gets "" as
                                // its third argument.
                                JSONArray ac = new JSONArray(dataArray.get(i).toString());
                                NotificationSettingItem item=new NotificationSettingItem(
                                        ac.length() > 0 ? ac.get(0).toString():"",
                                        ac.length() > 1 ? ac.get(1).toString():"",
                                        ac.length() > 2 ? ac.get(2).toString():""
                                );

                                loaded.add(item);
                            }
                            result = "true";
                        }
                    }
                } catch (Exception ex) {
                    // Any parse error before the loop finishes leaves result at "false".
                    ex.printStackTrace();
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if(loadingDialog!=null) {
                loadingDialog.dismiss();
            }

            // Status 2: the session is saved with true, finishAffinity closes this activity and
            // those below it in the task, and the login screen is opened.
            if(result.contentEquals("login")){
                APP.saveUserSession(true);
                activity.finishAffinity();
                Intent intent=new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }else if(result.contentEquals("true")){
                // Clearing and refilling keeps the list instance the adapter holds;
                // notifyDataSetChanged then rebinds every row.
                items.clear();
                items.addAll(loaded);
                adapter.notifyDataSetChanged();
            }else{
                APP.showMessageDialog(activity,1,getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }

    /**
     * Sends the chosen option to the server and, on success, reloads the option list so the icons
     * show the server's current state.
     */
    public class SendSettingTask extends AsyncTask<String,String,String>{

        @Override
        public String doInBackground(String... strings) {
            String json;

            List<Pair<String, String>> postParameters = new ArrayList<Pair<String, String>>();
            //--- Stored ---//
            postParameters.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            //--- Session ---//
            postParameters.add(new Pair<String, String>("access_token", ( APP.userSession!=null ? APP.userSession.getSessionKey() : "")));
            //--- Included ---//
            postParameters.add(new Pair<String, String>("param1",APP.encrypt(
                    APP.userSession!=null ? APP.userSession.getId() : "0"
            )));
            postParameters.add(new Pair<String, String>("param2",APP.encrypt(parentId)));
            postParameters.add(new Pair<String, String>("param3",APP.encrypt(settingOptionId)));

            postParameters.add(new Pair<String, String>("param4",APP.encrypt(APP.languageCode)));

            /* REQUEST PARAMS PREPARATIONS END */

            StringBuilder data=CommonHelper.addParam(postParameters,new Pair<String, String>("param5",APP.encrypt("A")));
            json=CommonHelper.sendRequest(data,"https://app-backend.example/mobil/","notifications/send_notification_setting_option_request.php",postParameters);

            String result="false";

            boolean isFail=false;
            if(json==null){
                isFail=true;
            }else if(json.contentEquals("fail")){
                isFail=true;
            }

            if(!isFail){
                try{
                    JSONObject outer=new JSONObject(json);

                    JSONObject jsonToken=outer.getJSONObject("token");

                    // Fails the response when part1 or part2 is missing
                    outer.getString("part1");
                    outer.getString("part2");

                    // Any status other than 2 counts as success; part1 and part2 are only checked
                    // for presence and their values are not read.
                    if(Integer.parseInt(jsonToken.get("status_code").toString())==2){
                        result="login";
                    }else{
                        if(Integer.parseInt(jsonToken.get("status_code").toString())==1){
                            if( APP.userSession!=null ){
                                APP.userSession.setSessionKey( jsonToken.get("access_token").toString() );
                                APP.saveUserSession(false);
                            }
                        }

                        result="true";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }

            if(result.contentEquals("login")){
                APP.saveUserSession(true);
                activity.finishAffinity();
                Intent intent=new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }else if(result.contentEquals("true")){
                // The dialog is shown again because the reload's onPostExecute dismisses it.
                loadingDialog.show();
                new LoadSettingsTask().execute();
            }else{
                APP.showMessageDialog(activity,1,getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
    /**
     * Binds each NotificationSettingItem to a row showing its name and an on/off icon.
     */
    public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingHolder>{
        /**
         * Exposes the enclosing activity through the adapter, which is the object
         * NotificationToggleListener receives.
         */
        public NotificationSetting notificationSetting = NotificationSetting.this;

        public class SettingHolder extends RecyclerView.ViewHolder{
            public MyTextView nameView;
            public ImageView statusIcon;

            public SettingHolder(@NonNull View itemView) {
                super(itemView);

                nameView=(MyTextView) itemView.findViewById(R.id.tvName);
                statusIcon=(ImageView) itemView.findViewById(R.id.ivStatus);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public SettingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v=CommonHelper.inflate(parent, R.layout.item_notification_setting, parent, false);
            return new SettingHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SettingHolder holder, int position) {
            holder.nameView.setText(items.get(position).name);

            // Status "0" shows the off icon and "1" the on icon; any other value sets no image in
            // this method.
            if(items.get(position).status.equals("0")){
                holder.statusIcon.setImageResource(R.drawable.off);
            }else if(items.get(position).status.equals("1")){
                holder.statusIcon.setImageResource(R.drawable.on);
            }

            // A new listener is created on every bind with the current position, so a tap refers
            // to the row as it was last bound.
            holder.statusIcon.setOnClickListener(new NotificationToggleListener(this, position));
        }
    }

}
