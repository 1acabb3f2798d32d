/*
 * Shows a list of entries fetched from a remote endpoint, plus one featured entry in a header card
 * and an HTML info dialog. onCreate binds the views and schedules two simulated button clicks,
 * each starting a particle effect. It gives the header a random placeholder colour, shows a
 * loading dialog and starts LoadDataTask. The task fills items, topItems and infoHtml off the main
 * thread, then onPostExecute picks which layouts are visible, binds the header from the first top
 * entry and refreshes MajorAdapter. MajorAdapter reads the shared items list directly, so the task
 * must finish changing it before the adapter is notified.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.common.CommonHelper;

import b.j.a.g.c_2;
import b.j.a.g.d_2;
import b.j.a.g.e_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.core.common.dialogs.LoadingDialog;
import app.listeners.MajorCloseListener;
import app.listeners.MajorDismissListener;
import app.model.MajorItem;
import app.ui.util.BorderedCircleCrop;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Fields are assigned in onCreate or by LoadDataTask, and the inner adapter and task read them
 * directly.
 */
public class MajorActivity extends AppCompatActivity {
    public MyTextView titleText;
    public ImageView imageView;
    public TextView countText,nameText,successText,pointText;
    public LoadingDialog loadingDialog;
    public LinearLayout backLayout,infoLayout,trueLayout,falseLayout,rootLayout,userLayout;
    public RecyclerView recyclerView;
    public Activity activity;
    /**
     * items backs the RecyclerView; only the first element of topItems is ever displayed, in the
     * header card.
     */
    public List<MajorItem> items,topItems;
    /**
     * Raw JSON arrays kept from the last parsed response; the list objects are rebuilt from them.
     */
    public JSONArray listData,topData;
    public MajorAdapter adapter;
    /**
     * infoHtml stays null until LoadDataTask parses a response, and the info dialog loads whatever
     * value it holds when opened.
     */
    public String title,infoHtml;
    public Button button;

    public static final int DEFAULT_INDEX = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major);
        activity = MajorActivity.this;


        title = getIntent().getStringExtra("title");

        loadingDialog = new LoadingDialog(activity,true);

        titleText = (MyTextView) findViewById(R.id.tvTitle);
        titleText.setText(title);

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        infoLayout = (LinearLayout) findViewById(R.id.layInformation);
        recyclerView = (RecyclerView) findViewById(R.id.rvData);



        rootLayout = (LinearLayout) findViewById(R.id.llRootButton);

        trueLayout = (LinearLayout) findViewById(R.id.layTrue);
        falseLayout = (LinearLayout) findViewById(R.id.layFalse);

        button = (Button) findViewById(R.id.button);

        userLayout = (LinearLayout) findViewById(R.id.layUser);

        // Both runnables fire on later passes of the main loop, after onCreate has returned, so
        // the click listener set below is already attached when performClick runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.performClick();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.performClick();
            }
        }, 3000);


        button.setOnClickListener(view -> {
            // one-shot burst of star particles emitted from the clicked view
            b.j.a.f_2 particles = new b.j.a.f_2(activity, 10, R.drawable.starts5, 3000L, R.id.background_hook);
            float scale = particles.m;
            particles.k.add(new e_2(-0.1F * scale, 0.1F * scale, -0.1F * scale, 0.02F * scale));
            particles.k.add(new b.j.a.g.a(3e-06F, 3e-06F, 90, 90));
            particles.k.add(new c_2(0, 360));
            particles.k.add(new d_2(120.0F, 120.0F));
            LinearInterpolator fadeInterpolator = new LinearInterpolator();
            long timeToLive = particles.g;
            particles.j.add(new b.j.a.h.a(255, 0, timeToLive - 2000L, timeToLive, fadeInterpolator));
            b.j.a.h.c_2 scaleModifier = new b.j.a.h.c_2(0.0F, 1.5F, 0L, 1500L);
            particles.j.add(scaleModifier);
            LinearInterpolator emitInterpolator = new LinearInterpolator();

            // getLocationInWindow writes the view's window x into location[0] and y into
            // location[1]; the ranges below subtract particles.n from these.
            int[] location = new int[2];
            view.getLocationInWindow(location);

            // horizontal emission range, relative to the parent, for the gravity flags
            if (particles.c(Gravity.CENTER, Gravity.LEFT)) {
                particles.o = location[0] - particles.n[0];
                particles.p = particles.o;
            } else if (particles.c(Gravity.CENTER, Gravity.RIGHT)) {
                particles.o = location[0] + view.getWidth() - particles.n[0];
                particles.p = particles.o;
            } else if (!particles.c(Gravity.CENTER, Gravity.CENTER_HORIZONTAL)) {
                // Worked example: a view at window x 100, width 50, with particles.n[0] of 20
                // gives o 80 and p 130 here; the CENTER_HORIZONTAL branch below would set both to
                // 100 + 25 - 20 = 105.
                particles.o = location[0] - particles.n[0];
                particles.p = location[0] + view.getWidth() - particles.n[0];
            } else {
                particles.o = location[0] + view.getWidth() / 2 - particles.n[0];
                particles.p = particles.o;
            }

            // vertical emission range, relative to the parent, for the gravity flags
            if (particles.c(Gravity.CENTER, Gravity.TOP)) {
                particles.q = location[1] - particles.n[1];
                particles.r = particles.q;
            } else if (particles.c(Gravity.CENTER, Gravity.BOTTOM)) {
                particles.q = location[1] + view.getHeight() - particles.n[1];
                particles.r = particles.q;
            } else if (!particles.c(Gravity.CENTER, Gravity.CENTER_VERTICAL)) {
                // Same arithmetic as the horizontal case: a view at y 300, height 40, with
                // particles.n[1] of 60 gives q 240 and r 280; the centred branch gives 260 for
                // both.
                particles.q = location[1] - particles.n[1];
                particles.r = location[1] + view.getHeight() - particles.n[1];
            } else {
                particles.q = location[1] + view.getHeight() / 2 - particles.n[1];
                particles.r = particles.q;
            }

            particles.h = 0;
            particles.i = particles.g;
            // Runs ten times at most, and fewer when particles.b is smaller, calling b(0L) each
            // time before the animator starts.
            for (int i = 0; i < 10 && i < particles.b; i++) {
                particles.b(0L);
            }
            // The new view is added as a child of particles.a and built from its context.
            b.j.a.c_2 particleField = new b.j.a.c_2(particles.a.getContext());
            particles.d = particleField;
            particles.a.addView(particleField);
            particles.d.j = particles.f;
            long duration = particles.g;
            // The animator counts from 0 to duration over duration milliseconds; with the linear
            // interpolator each value equals the elapsed time, and the update and end listeners
            // both receive particles.
            particles.l = ValueAnimator.ofInt(0, (int) duration);
            particles.l.setDuration(duration);
            particles.l.addUpdateListener(new b.j.a.d_2(particles));
            particles.l.addListener(new b.j.a.e_2(particles));
            particles.l.setInterpolator(emitInterpolator);
            particles.l.start();
        });



        // Both result layouts start hidden, and onPostExecute shows exactly one of them once the
        // task reports.
        trueLayout.setVisibility(View.GONE);
        falseLayout.setVisibility(View.GONE);

        // colors and colorsNew are read at the same index so one random pick yields a matching
        // fill and stroke pair; both TypedArrays are recycled once read.
        TypedArray typedArray = activity.getResources().obtainTypedArray(R.array.colors);
        TypedArray typedArray2 = activity.getResources().obtainTypedArray(R.array.colorsNew);
        int[] colors = new int[typedArray.length()];
        int[] colorsNew = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colors[i] = typedArray.getColor(i, 0);
            colorsNew[i] = typedArray2.getColor(i, 0);
        }
        // The index lies in 0 to length minus 1, so with six colours it is 0 to 5; an empty array
        // would make nextInt throw.
        int randomColor = new Random().nextInt(typedArray.length());
        typedArray.recycle();
        typedArray2.recycle();

        // This background is a placeholder: onPostExecute replaces it with the top entry's colours
        // or hides rootLayout.
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setColor(colors[randomColor]);
        // Eight values give the x and y radius for each of the four corners, so every corner is
        // rounded by 10 pixels.
        border.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        border.setColor(colorsNew[randomColor]);
        border.setStroke(2, colors[randomColor]);

        rootLayout.setBackground(border);


        imageView = (ImageView) findViewById(R.id.img);
        countText = (TextView) findViewById(R.id.tvCount);
        nameText = (TextView) findViewById(R.id.tvName);
        successText = (TextView) findViewById(R.id.tvSuccess);
        pointText = (TextView) findViewById(R.id.tvPoint);



        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new dialog is built on every tap, so its WebView always loads the current infoHtml.
        infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog dialog2 = new Dialog(MajorActivity.this, android.R.style.Theme_NoTitleBar);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_info);
                dialog2.setCancelable(true);
                dialog2.setCanceledOnTouchOutside(true);


                final LinearLayout exit = (LinearLayout) dialog2.findViewById(R.id.layClose);
                final LinearLayout content = (LinearLayout) dialog2.findViewById(R.id.main);

                // The HTML is loaded from a string with JavaScript enabled and a transparent
                // background, so the dialog's white window shows through.
                WebView webView = (WebView) dialog2.findViewById(R.id.web);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                webView.loadDataWithBaseURL("", infoHtml, "text/html", "UTF-8", "");


                // Both listeners get the dialog so they can act on it; the outer content area and
                // the close button each have their own listener.
                exit.setOnClickListener(new MajorDismissListener(MajorActivity.this,dialog2));
                content.setOnClickListener(new MajorCloseListener(MajorActivity.this,dialog2));
                dialog2.show();

            }
        });

        // The lists exist before the adapter is attached, so getItemCount returns 0 until the task
        // fills items.
        items = new ArrayList<>();
        topItems = new ArrayList<>();

        adapter = new MajorAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The loading dialog is shown before the task starts and dismissed first thing in
        // onPostExecute, whatever the result.
        loadingDialog.show();
        new LoadDataTask().execute();




    }
    /**
     * doInBackground returns "login" when the server reports status 2, "true" when parsing
     * succeeds, and "false" on a null or "fail" response or any exception.
     */
    public class LoadDataTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            // With no user session the token is sent as an empty string and the id as "0"; the id,
            // language code and fixed "A" go through APP.encrypt.
            List<Pair<String,Object>> list=new ArrayList<>();
            list.add(new Pair<>("access_token",(APP.userSession!=null ? APP.userSession.getSessionKey() : "")));
            list.add(new Pair<>(APP.headerName, APP.headerValue));
            list.add(new Pair<>("param1",APP.encrypt(APP.userSession!=null ? APP.userSession.getId() : "0")));
            list.add(new Pair<>("param2",APP.encrypt(APP.languageCode)));
            // addParam takes the list and an extra param3 pair and returns the builder that
            // sendRequest uses together with the same list.
            StringBuilder params= CommonHelper.addParam( list,new Pair<>("param3",APP.encrypt("A")));
            String response = CommonHelper.sendRequest(params,"https://panel.example/mobil/","get_major_data_list.php",list);
            // A null body or the literal "fail" skips parsing entirely and falls through to
            // "false".
            if(response !=null && !response.contentEquals("fail")){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONObject and getString throw when a key is missing, so a response
                    // lacking token or any of part1 to part4 lands in the catch and yields
                    // "false".
                    JSONObject token = jsonObject.getJSONObject("token");
                    jsonObject.getString("part1");
                    jsonObject.getString("part2");
                    infoHtml = jsonObject.getString("part3");
                    jsonObject.getString("part4");



                    // Clearing first means a repeated load replaces the entries instead of
                    // appending duplicates.
                    items.clear();
                    topItems.clear();


                    listData = jsonObject.getJSONArray("part1");
                    // Status 2 returns before any rows are built; status 1 stores the new access
                    // token in the session and saves it; other codes just continue. A non-numeric
                    // status_code makes parseInt throw, which also yields "false".
                    if (Integer.parseInt(token.get("status_code").toString()) == 2) {
                        return "login";
                    }
                    else{
                        if (Integer.parseInt(token.get("status_code").toString()) == 1) {
                            if (APP.userSession != null)
                            {
                                APP.userSession.setSessionKey(token.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }
                    }






                    if (listData.length()>0){
                        for (int i = 0; i<listData.length(); i++){
                            // Each entry is converted to text and parsed again as an array;
                            // missing positions become empty strings, so a row of three values
                            // fills the first three constructor arguments and leaves the other
                            // five as "".
                            JSONArray jsonArray = new JSONArray(listData.get(i).toString());
                            MajorItem major=
                                    new MajorItem((jsonArray.length()>0 ? jsonArray.get(0).toString() :""),
                                            (jsonArray.length()>1 ? jsonArray.get(1).toString() :""),
                                            (jsonArray.length()>2 ? jsonArray.get(2).toString() :""),
                                            (jsonArray.length()>3 ? jsonArray.get(3).toString() :""),
                                            (jsonArray.length()>4 ? jsonArray.get(4).toString() :""),
                                            (jsonArray.length()>5 ? jsonArray.get(5).toString() :""),
                                            (jsonArray.length()>6 ? jsonArray.get(6).toString() :""),
                                            (jsonArray.length()>7 ? jsonArray.get(7).toString() :""));

                            items.add(major);

                        }
                    }




                    // part2 rows are parsed the same way but go to topItems, which feeds only the
                    // header card.
                    topData = jsonObject.getJSONArray("part2");
                    if (topData.length()>0){
                        for (int i = 0; i<topData.length(); i++){

                            // Each entry in part2 is itself an array of fields, as in part1.
                            JSONArray topRow = new JSONArray(topData.get(i).toString());
                            MajorItem major=
                                    new MajorItem((topRow.length()>0 ? topRow.get(0).toString() :""),
                                            (topRow.length()>1 ? topRow.get(1).toString() :""),
                                            (topRow.length()>2 ? topRow.get(2).toString() :""),
                                            (topRow.length()>3 ? topRow.get(3).toString() :""),
                                            (topRow.length()>4 ? topRow.get(4).toString() :""),
                                            (topRow.length()>5 ? topRow.get(5).toString() :""),
                                            (topRow.length()>6 ? topRow.get(6).toString() :""),
                                            (topRow.length()>7 ? topRow.get(7).toString() :""));

                            topItems.add(major);

                        }
                    }





                    // "true" is returned even when both arrays are empty; onPostExecute tells the
                    // empty case apart by checking items.
                    return "true";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return "false";
        }

        @Override
        public void onPostExecute(String result) {
            if (loadingDialog!=null)
                loadingDialog.dismiss();
            if (result.contentEquals("login"))
            {
                // The session is saved with true, then finishAffinity clears this task's
                // activities before LoginActivity starts.
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity,LoginActivity.class));
            }
            else
            {
                if (result.contentEquals("true"))
                {
                    if (items.size() > 0)
                    {
                        // The adapter only sees the refilled items after this notification.
                        adapter.notifyDataSetChanged();
                        trueLayout.setVisibility(View.VISIBLE);
                        falseLayout.setVisibility(View.GONE);


                        if (topItems.size() > 0) {

                            // The header image uses the same crop and placeholder settings as the
                            // list rows.
                            BorderedCircleCrop crop = new BorderedCircleCrop(5.0f, getApplicationContext().getResources().getColor(R.color.colorWhite));
                            RequestOptions options = new RequestOptions().transform(crop);
                            Glide.with(activity)
                                    .load(topItems.get(0).imageUrl)
                                    .centerCrop()
                                    .apply(options)
                                    .placeholder(R.drawable.user)
                                    .circleCrop()
                                    .into(imageView);


                            nameText.setText(topItems.get(0).name);
                            pointText.setText(topItems.get(0).point);
                            successText.setText(topItems.get(0).success);
                            countText.setText(topItems.get(0).count);

                            // Server colours arrive without a leading hash, so "FF8800" becomes
                            // "#FF8800"; Color.parseColor throws IllegalArgumentException on a
                            // malformed value, such as "#" from an empty field, and nothing here
                            // catches it.
                            String topBckColor="#"+topItems.get(0).backgroundColor;
                            String topBorderColor="#"+topItems.get(0).borderColor;

                            rootLayout.setBackground(createBackground(MajorActivity.this,Color.parseColor(topBckColor),Color.parseColor(topBorderColor)));





                            userLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {

                            // Without a top entry the whole header card is hidden, including the
                            // placeholder background set in onCreate.
                            rootLayout.setVisibility(View.GONE);
                            userLayout.setVisibility(View.GONE);
                        }







                    }
                    else
                    {
                        // A successful response with no list rows shows the empty-state layout
                        // instead of the list.
                        trueLayout.setVisibility(View.GONE);
                        falseLayout.setVisibility(View.VISIBLE);


                    }
                }
                else
                {
                    // Any "false" result shows an error dialog and leaves the activity open with
                    // both result layouts hidden.
                    APP.showMessageDialog(activity,2,getString(R.string.s_unexpected_connection_error_has_occured));
                }
            }
        }
    }

    /**
     * Builds the rounded card background used both for the header and for each list row, with a
     * 2-pixel stroke and 10-pixel corners.
     */
    public static Drawable createBackground(MajorActivity context, int backgroundColor, int borderColor) {
        // Create a new GradientDrawable
        GradientDrawable border = new GradientDrawable();

        // Set border width and color
        border.setStroke(2, borderColor);

        // Set corner radius for rounded corners
        float cornerRadius = 10f;
        border.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // Set background color
        border.setColor(backgroundColor);

        // Return the drawable
        return border;
    }

    /**
     * Reads the outer items list directly with no copy, so any change to items must be followed by
     * a notify call before the next layout pass.
     */
    public class MajorAdapter extends RecyclerView.Adapter {

        public MajorAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Each new holder gets an inflated item_major row.
            view= CommonHelper.inflate(parent, R.layout.item_major, parent, false);
            return new MajorViewHolder(view);
        }






        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever returns MajorViewHolder.
            MajorViewHolder holder = (MajorViewHolder) viewHolder;
            holder.nameText.setText(items.get(position).name);
            holder.pointText.setText(items.get(position).point);
            holder.successText.setText(items.get(position).success);
            holder.countText.setText(items.get(position).count);

            // A new crop transformation with a 5-pixel white border is built on every bind and
            // applied before circleCrop.
            BorderedCircleCrop crop = new BorderedCircleCrop(5.0f, getApplicationContext().getResources().getColor(R.color.colorWhite));
            RequestOptions options = new RequestOptions().transform(crop);

            Glide.with(activity)
                    .load(items.get(position).imageUrl)
                    .centerCrop()
                    .apply(options)
                    .placeholder(R.drawable.user)
                    .circleCrop()
                    .into(holder.imageView);

            // Row colours follow the same rule as the header: the hash is prefixed, and a
            // malformed value makes parseColor throw during binding.
            String bckColor="#"+items.get(position).backgroundColor;
            String borderColor="#"+items.get(position).borderColor;

            holder.rootLayout.setBackground(createBackground(MajorActivity.this,Color.parseColor(bckColor),Color.parseColor(borderColor)));







        }



        @Override
        public int getItemCount() {
            // The count tracks items, so an empty or cleared list shows no rows.
            return items.size();
        }

        /**
         * Looks up the row's child views once per inflated row, so binding only sets text, image
         * and background.
         */
        public class MajorViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rootLayout;
            public TextView countText,nameText,successText,pointText;
            public ImageView imageView;



            public MajorViewHolder(View itemView) {
                super(itemView);

                rootLayout = (LinearLayout)  itemView.findViewById(R.id.llRootButton);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                countText = (TextView) itemView.findViewById(R.id.tvCount);
                successText = (TextView) itemView.findViewById(R.id.tvSuccess);
                pointText = (TextView) itemView.findViewById(R.id.tvPoint);

                imageView = (ImageView) itemView.findViewById(R.id.img);







            }
        }
    }



}
