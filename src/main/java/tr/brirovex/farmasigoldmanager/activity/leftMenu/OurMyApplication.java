/*
 * Shows a three-column grid of apps fetched from the server, with an empty-state layout when the
 * server returns none. onCreate reads the "title" extra, wires the back button and grid, shows the
 * loading dialog and starts LoadAppsTask. The task posts session and language parameters and
 * parses part1 into its own list on the background thread. onPostExecute copies that list into
 * apps and switches between the content and empty layouts. AppsAdapter loads each icon with Glide,
 * attaches an AppClickListener to each cell and hides cells whose link is empty.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.click.dialogs.AppClickListener;
import app.core.common.dialogs.LoadingDialog;
import app.model.AppItem;
import app.ui.util.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class OurMyApplication extends AppCompatActivity {
    public Activity activity;
    public MyTextView titleView;
    public RecyclerView recyclerView;

    public String title;
    public LinearLayout backButton;
    /**
     * After a successful load exactly one of these is visible: content when apps has entries,
     * empty otherwise.
     */
    public LinearLayout contentLayout,emptyLayout;
    /**
     * Backing list for AppsAdapter; it is changed only in onPostExecute on the UI thread.
     */
    public List<AppItem> apps;
    public AppsAdapter adapter;
    public JSONArray dataArray;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_my_application);

        activity=this;
        loadingDialog=new LoadingDialog(activity,true);

        //--- Intents ---//
        title=getIntent().getStringExtra("title");

        //--- Definitions ---//
        backButton=(LinearLayout) findViewById(R.id.layBack);
        contentLayout=(LinearLayout) findViewById(R.id.layTrue);
        emptyLayout=(LinearLayout) findViewById(R.id.layFalse);
        recyclerView=(RecyclerView) findViewById(R.id.rvData);

        //--- Initializations ---//
        titleView=(MyTextView) findViewById(R.id.tvTitle);
        titleView.setText(title);

        //--- Define Objects And Methods ---//
        //--- Back ---//
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OurMyApplication.this.finish();
            }
        });

        //--- Lists View ---//
        apps=new ArrayList<>();
        adapter=new AppsAdapter();
        recyclerView.setAdapter(adapter);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setNestedScrollingEnabled(false);

        // Dismissed in LoadAppsTask.onPostExecute whatever the result.
        loadingDialog.show();
        new LoadAppsTask().execute();

    }

    public class LoadAppsTask extends AsyncTask<String,String,String>{
        /**
         * Filled on the background thread; onPostExecute copies it into apps.
         */
        ArrayList<AppItem> loaded = new ArrayList<>();

        @Override
        public String doInBackground(String... strings) {
            String json;

            List<Pair<String, String>> postParameters = new ArrayList<Pair<String, String>>();
            postParameters.add(new Pair<String, String>(APP.headerName, APP.headerValue));
            // Without a session the token is sent as an empty string and the user id below as "0".
            postParameters.add(new Pair<String, String>("access_token", (APP.userSession!=null ? APP.userSession.getSessionKey() : "")));
            postParameters.add(new Pair<String, String>("param1",APP.encrypt(APP.userSession!=null ? APP.userSession.getId() : "0")));
            postParameters.add(new Pair<String, String>("param2",APP.encrypt(APP.languageCode)));

            StringBuilder data=CommonHelper.addParam(postParameters,new Pair<String, String>("param3",APP.encrypt("A")));
            // A null reply and the literal text "fail" are both treated as a failed request below.
            json=CommonHelper.sendRequest(data,"https://app-backend.example/mobil/","get_apps_data_list.php",postParameters);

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

                    // Fails the response when part1 is missing
                    outer.getString("part1");

                    // part1 is read before the status check, so even a status 2 reply must carry a
                    // part1 array to reach "login".
                    dataArray=outer.getJSONArray("part1");

                    // Status 2 forces a new sign-in; status 1 replaces the stored session key with
                    // the returned access_token; any other status just parses the list.
                    if(Integer.parseInt(jsonToken.get("status_code").toString())==2){
                        result="login";
                    }else{
                        if(Integer.parseInt(jsonToken.get("status_code").toString())==1){
                            if( APP.userSession!=null ){
                                APP.userSession.setSessionKey( jsonToken.get("access_token").toString() );
                                APP.saveUserSession(false);
                            }
                        }

                        // An empty array is a reply with no apps: "true" with an empty list shows
                        // the empty layout below.
                        if(dataArray.length()>0) {
                            for (int i = 0; i < dataArray.length(); i++) {

                                // Each entry is re-parsed from its string form and read by
                                // position; an entry with three values gets "" for its fourth and
                                // fifth arguments.
                                JSONArray ac = new JSONArray(dataArray.get(i).toString());
                                AppItem aItem=new AppItem(
                                        ac.length() > 0 ? ac.get(0).toString() : "",
                                        ac.length() > 1 ? ac.get(1).toString() : "",
                                        ac.length() > 2 ? ac.get(2).toString() : "",
                                        ac.length() > 3 ? ac.get(3).toString() : "",
                                        ac.length() > 4 ? ac.get(4).toString() : ""
                                );

                                loaded.add(aItem);
                            }

                            result="true";
                        }else{
                            result="true";
                        }
                    }
                }catch (Exception ex){
                    // Any parse or number error leaves result at "false", which shows the
                    // connection error dialog.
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
                // finishAffinity closes this activity and those below it in the task before the
                // login screen opens.
                activity.finishAffinity();
                Intent intent=new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }else if(result.contentEquals("true")){
                apps.clear();
                apps.addAll(loaded);
                // With items, the grid is shown and rebound; with none, only the empty layout is
                // shown.
                if(apps.size()>0) {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    adapter.notifyDataSetChanged();
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }else{
                APP.showMessageDialog(activity,1,getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }

    public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppHolder>{
        /**
         * Exposes the enclosing activity through the adapter, which is the object AppClickListener
         * receives.
         */
        public OurMyApplication ourMyApplication = OurMyApplication.this;
        public class AppHolder extends RecyclerView.ViewHolder{
            public MyTextView nameView;
            public ImageView imageView;
            public LinearLayout rowLayout;

            public AppHolder(@NonNull View itemView) {
                super(itemView);
                nameView=(MyTextView) itemView.findViewById(R.id.tvName);
                imageView=(ImageView) itemView.findViewById(R.id.img);
                rowLayout=(LinearLayout) itemView.findViewById(R.id.layRow);
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @NonNull
        @Override
        public OurMyApplication.AppsAdapter.AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v=CommonHelper.inflate(parent,R.layout.item_our_apps,parent,false);
            return new OurMyApplication.AppsAdapter.AppHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull OurMyApplication.AppsAdapter.AppHolder holder, int position) {
            holder.nameView.setText(apps.get(position).name);

            // Options are built on each bind: the app logo shows while loading and when loading
            // fails, and both original and transformed images are kept in the disk cache.
            RequestOptions requestOptions=new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            requestOptions=requestOptions.transform(new RoundedCornersTransformation(10));

            // Glide.with(activity) ties the request to the activity's lifecycle, so loads stop
            // when the activity is destroyed.
            Glide.with(activity).load(apps.get(position).imageUrl).apply(requestOptions).into(holder.imageView);
            holder.rowLayout.setOnClickListener(new AppClickListener(this,position));
            // Cells whose item has an empty link are hidden; the listener is still attached, but a
            // gone view receives no taps.
            holder.rowLayout.setVisibility(apps.get(position).link.contentEquals("") ? View.GONE:View.VISIBLE);


        }
    }
}
