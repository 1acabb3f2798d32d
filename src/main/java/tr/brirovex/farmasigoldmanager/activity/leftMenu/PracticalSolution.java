/*
 * Lists practical solution titles fetched from the server, with the empty-state layout visible
 * until a load succeeds. onCreate reads the "title" extra, wires the back button and a vertical
 * list, shows the loading dialog and starts LoadSolutionsTask. The task fills items directly while
 * parsing. onPostExecute then either shows the list or keeps the empty layout; a failed or empty
 * load shows no error dialog. Each row's title gets a SolutionClickListener carrying its position.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.click.dialogs.SolutionClickListener;
import app.core.common.dialogs.LoadingDialog;
import app.model.SolutionItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class PracticalSolution extends AppCompatActivity {
    public Activity activity;
    public MyTextView titleView;
    public String title;
    /**
     * After each load exactly one of these is visible: content on success, empty otherwise.
     */
    public LinearLayout contentLayout,emptyLayout;

    public RecyclerView listView;
    /**
     * Filled by LoadSolutionsTask and read by SolutionAdapter.
     */
    public List<SolutionItem> items;

    public LinearLayout backButton;

    public JSONArray dataArray;

    public LoadingDialog loadingDialog;

    public SolutionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practical_solution);

        activity=this;

        //--- Intents ---//
        title=getIntent().getStringExtra("title");

        //--- Initializations ---//
        titleView=(MyTextView) findViewById(R.id.tvTitle);
        titleView.setText(title);

        //--- Initializations ---//
        contentLayout=(LinearLayout) findViewById(R.id.layTrue);
        emptyLayout=(LinearLayout) findViewById(R.id.layFalse);

        // The empty state is what the user sees until onPostExecute reports a successful load.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        //--- Define Objects And Methods ---//
        backButton=(LinearLayout) findViewById(R.id.layBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PracticalSolution.this.finish();
            }
        });
        loadingDialog=new LoadingDialog(activity,true);
        listView=(RecyclerView) findViewById(R.id.list);
        items=new ArrayList<>();
        adapter=new SolutionAdapter();
        listView.setAdapter(adapter);
        // Vertical list, not reversed.
        listView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        listView.setNestedScrollingEnabled(false);

        // Dismissed in LoadSolutionsTask.onPostExecute whatever the result.
        loadingDialog.show();
        new LoadSolutionsTask().execute();
    }

    public class LoadSolutionsTask extends AsyncTask<String,String,String> {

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
            json=CommonHelper.sendRequest(data,"https://app-backend.example/mobil/","get_practical_solution_data_list.php",postParameters);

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

                    JSONObject jsonToken=outer.getJSONObject("token");

                    // Fails the response when part1 is missing
                    outer.getString("part1");

                    // The list is cleared before the status check, so a login reply or a parse
                    // error after this point leaves it empty.
                    items.clear();
                    dataArray=outer.getJSONArray("part1");

                    // Status 2 forces a new sign-in; status 1 replaces the stored session key with
                    // the returned access_token before the list is parsed.
                    if(Integer.parseInt(jsonToken.get("status_code").toString())==2){
                        result="login";
                    }else{
                        if(Integer.parseInt(jsonToken.get("status_code").toString())==1){
                            if( APP.userSession!=null ){
                                APP.userSession.setSessionKey( jsonToken.get("access_token").toString() );
                                APP.saveUserSession(false);
                            }
                        }

                        // An empty part1 leaves result at "false", so the empty layout stays
                        // visible instead of an error dialog.
                        if(dataArray.length()>0) {
                            for (int i = 0; i < dataArray.length(); i++) {

                                // Each entry is re-parsed from its string form and read by
                                // position; an entry with one value gets "" for its second and
                                // third arguments.
                                JSONArray ac = new JSONArray(dataArray.get(i).toString());
                                SolutionItem item=new SolutionItem(
                                        ac.length() > 0 ? ac.get(0).toString() : "",
                                        ac.length() > 1 ? ac.get(1).toString() : "",
                                        ac.length() > 2 ? ac.get(2).toString() : ""
                                );

                                items.add(item);
                            }

                            result="true";
                        }
                    }
                }catch (Exception ex){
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

            if(result.contentEquals("login")){
                APP.saveUserSession(true);
                // finishAffinity closes this activity and those below it in the task before the
                // login screen opens.
                activity.finishAffinity();
                Intent intent=new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }else if(result.contentEquals("true")){
                //--- Update ---//
                adapter.notifyDataSetChanged();

                // The adapter has already been notified, so the content layout shows the new rows
                // when it replaces the empty one.
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                //--- Update ---//
            }else{
                //--- Update ---//
                contentLayout.setVisibility(View.GONE);
                // Errors, failed requests and empty replies all end here, showing only the empty
                // layout.
                emptyLayout.setVisibility(View.VISIBLE);
                //--- Update ---//
            }
        }
    }


    public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.SolutionHolder>{
        /**
         * Exposes the enclosing activity through the adapter, which is the object
         * SolutionClickListener receives.
         */
        public PracticalSolution practicalSolution = PracticalSolution.this;
        public class SolutionHolder extends RecyclerView.ViewHolder{
            public TextView titleView;

            public SolutionHolder(View itemView) {
                super(itemView);

                titleView=(TextView) itemView.findViewById(R.id.title);
            }
        }

        @Override
        public SolutionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v=CommonHelper.inflate(parent,R.layout.item_practical_solution,parent,false);
            return new SolutionHolder(v);
        }

        @Override
        public void onBindViewHolder(SolutionHolder holder, int position) {
            holder.titleView.setText(items.get(position).title);
            // Only the title text is clickable; its listener gets the adapter and the position as
            // last bound.
            holder.titleView.setOnClickListener(new SolutionClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

}
