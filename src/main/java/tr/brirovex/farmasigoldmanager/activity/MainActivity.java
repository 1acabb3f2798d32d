/*
 * Serves as the home screen. Each time it resumes, it shows a loading dialog and runs InitTask,
 * which posts the session, location and language fields to the init endpoint on a background
 * thread and parses the JSON reply into buffer lists. On success, onPostExecute moves those
 * buffers into the lists that the home grid, the left drawer and the banner pager read, and marks
 * the reply's dates on the calendar with colored events. A reply status code of 2 instead saves
 * the session, closes the task's activities and opens LoginActivity. The activity also runs two
 * confetti emitters and acts as the ConfettoGenerator for one of them, and it sends QR scanner
 * results through onActivityResult into CheckQrCodeTask.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.dialogs.LoadingDialog;
import app.core.common.dialogs.MessageDialog;
import app.listeners.DialogCloseListener;
import app.listeners.DialogDismissListener;
import app.listeners.DialogDismissListener2;
import app.listeners.HomeMenuClickListener;
import app.listeners.MainMenuClickListener;
import app.listeners.MarkerFactory;
import app.listeners.QrCodeLaunchListener;
import app.listeners.ScannerLaunchListener;
import app.model.HomeMenuItem;
import app.model.ListItem;
import app.model.MainMenuItem;
import app.model.MissionItem;

import com.bumptech.glide.Glide;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.github.mmin18.widget.RealtimeBlurView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.LoadUrl;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.MyAccountInfo;
import tr.brirovex.farmasigoldmanager.extras.AutoScrollViewPager;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Implements ConfettoGenerator because the second ConfettiManager, built in onCreate's delayed
 * runnable, is given this activity as its generator and calls generateConfetto for every star it
 * emits.
 */
public class MainActivity extends AppCompatActivity implements ConfettoGenerator {


    /**
     * Set to this in onCreate and used as the Context by the adapters, the tasks, the click
     * handlers and the static showHtmlDialog, so it is null before onCreate runs.
     */
    public Activity activity;
    public MyTextView monthText;
    public CompactCalendarView calendarView;
    public Date currentDate;
    public String currentMonth;
    /**
     * Holds the contents of the last successful scan from onActivityResult; CheckQrCodeTask sends
     * it as param2.
     */
    public String scanResult;

    public LinearLayout missionStartLayout;
    /**
     * dateStrings (part10) and colorStrings (part11) are parallel arrays: the color at index i
     * marks the date at index i on the calendar, and each color is stored without a leading '#'.
     */
    public JSONArray dateStrings;
    public JSONArray colorStrings;
    /**
     * Built in onPostExecute by putting '#' in front of a part11 entry, so "FF0000" becomes
     * "#FF0000" for Color.parseColor.
     */
    public String eventColor;
    /**
     * Pixel offsets read from dimension resources in onCreate and used as the star confetti's
     * horizontal and vertical velocities.
     */
    public int slowVelocity;
    public int normalVelocity;
    public int pendingState = 0;
    public Animation slideInAnim;
    public Animation slideOutAnim;

    /**
     * Drawer flag: 0 while leftMenuLayout is hidden, 1 after the menu button opens it; the close,
     * edit and URL handlers set it back to 0.
     */
    public int menuOpenState = 0;
    public int menuCount = 0;

    public TextView countView;
    public TextView emptyView;
    public RealtimeBlurView blurView;

    /**
     * Static, so every instance shares it; CheckQrCodeTask sends it as param3 next to scanResult.
     */
    public static String scannedCode;
    /**
     * A new dialog is built on every tap of qrCodeLayout, so this field always refers to the most
     * recently shown one.
     */
    public Dialog qrDialog;
    public ViewGroup container;
    /**
     * Looked up with the same R.id.container as container, so both confetti emitters draw into the
     * same view.
     */
    public ViewGroup confettiContainer;
    /**
     * Collects the delayed star emitter; the first emitter built in onCreate is not added to this
     * list.
     */
    public List<ConfettiManager> confettiList = new ArrayList<>();
    /**
     * star_new decoded and scaled to a bigConfettiSize square; generateConfetto tints a copy of it
     * for each star.
     */
    public Bitmap starBitmap;
    public int bigConfettiSize;

    public LinearLayout leftMenuLayout;
    public LinearLayout qrCodeLayout;

    public LinearLayout closeLayout;
    public LinearLayout menuLayout;
    public ImageView avatarView;
    public MyTextView userNameView;
    public MyTextView userMailView;
    public RecyclerView leftMenuRecycler;
    public ImageView editButton ;

    public RecyclerView menuRecycler;
    public MainMenuAdapter menuAdapter;

    public LeftMenuAdapter leftMenuAdapter;

    public BannerPagerAdapter bannerAdapter;
    public ImageView rightArrow;
    public ImageView leftArrow;
    public AutoScrollViewPager bannerPager;
    public CirclePageIndicator pageIndicator;

    public MyTextView urlView;
    public String titleText;

    /**
     * part12 rows, each an inner JSON array that InitTask turns into a ListItem in leftMenuBuffer.
     */
    public JSONArray menuArrays;

    public String dayText;
    public String userCountText;
    public MyTextView dayView;
    public MyTextView userCountView;

    /**
     * Created in onCreate, shown in onResume and dismissed by each task's onPostExecute and by
     * onDestroy.
     */
    public LoadingDialog dialog;
    /**
     * Written by CheckQrCodeTask: part1 decides between success and error, and part2 is the
     * message text shown in both cases.
     */
    public String resultPart1;
    public String resultPart2;
    /**
     * The part8 string, split by InitTask on "[##]" into drawer entries and on "[#]" into their
     * fields.
     */
    public String menuData;


    /**
     * Compared in onActivityResult so a result code of 1 on the scan request can be treated as a
     * camera switch.
     */
    public int requestCode = IntentIntegrator.REQUEST_CODE;
    /**
     * Camera id passed to IntentIntegrator.setCameraId; it flips between 0 and 1 each time the
     * scanner returns result code 1.
     */
    public int scanMode = 0;

    /**
     * Live lists read by the adapters on the main thread; onCreate sets them to empty lists so
     * getItemCount works before the first load.
     */
    public ArrayList<HomeMenuItem> menuItems;
    public ArrayList<ListItem> leftMenuItems;
    public ArrayList<MissionItem> missionItems;

    public ArrayList<MainMenuItem> leftMenuEntries;
    /**
     * Buffers that doInBackground fills off the main thread. onPostExecute assigns them to the
     * live fields only when the load succeeds, so the adapters never read a list that is still
     * being filled.
     */
    public ArrayList<HomeMenuItem> menuItemsBuffer;
    public ArrayList<ListItem> leftMenuBuffer;
    public ArrayList<MissionItem> missionBuffer;
    public ArrayList<MainMenuItem> leftEntryBuffer;

    /**
     * Calendar callbacks: a day tap opens the missions for that day, and a month swipe updates the
     * month label.
     */
    public CompactCalendarView.CompactCalendarViewListener calendarListener = new CompactCalendarView.CompactCalendarViewListener() {
        public void onDayClick(Date date) {
            // SelectMission lists the missions of that day; the date goes in the calendar's yyyy/MM/dd form.
            startActivity(new Intent(activity, SelectMission.class).putExtra("date", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date)));
        }

        // Formats the first day of the new month as the localized month name, a slash and the
        // four-digit year, the same pattern onCreate uses for the first label.
        public void onMonthScroll(Date firstDayOfNewMonth) {
            SimpleDateFormat dateFormatMonth =
                    new SimpleDateFormat("MMMM/yyyy", Locale.getDefault());
            currentMonth = dateFormatMonth.format(firstDayOfNewMonth);
            monthText.setText(currentMonth);
        }

    };

    /**
     * Dismisses the loading dialog if it is still up, because a dialog left showing on a destroyed
     * activity leaks its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((dialog != null) && (dialog.isShowing()))
            dialog.dismiss();
    }

    /**
     * Pager adapter with one page per entry in missionItems; getCount reads that list each time,
     * so a new list needs notifyDataSetChanged.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        BannerPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {

            // Inflated with a null root, so the page gets its layout parameters when it is added
            // to the collection.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.item_banner, null);

            ImageView img = layout.findViewById(R.id.img);

            // Shows app_logo until Glide has loaded the mission image, then center-crops it into
            // the page.
            Glide.with(activity).load(missionItems.get(position).imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .into(img);

            MyTextView detail =  layout.findViewById(R.id.tvDetail);
            detail.setText(missionItems.get(position).detail);
            MyTextView tvDate =  layout.findViewById(R.id.tvDate);
            tvDate.setText(missionItems.get(position).date);
            MyTextView title =  layout.findViewById(R.id.tvTitle);
            title.setText(missionItems.get(position).title);
            // instantiateItem must add the page itself and return a key object; the view is
            // returned as its own key, which is why isViewFromObject compares view == o.
            collection.addView(layout);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens MissionDetail for the tapped mission with fixed status and where_type
                    // of "0", the same extras the mission-start button sends for item 0.
                    startActivity(new Intent(activity, MissionDetail.class)
                            .putExtra("id", missionItems.get(position).id)
                            .putExtra("name", missionItems.get(position).title)
                            .putExtra("type", missionItems.get(position).type)
                            .putExtra("status", "0")
                            .putExtra("where_type", "0")
                    );

                }
            });
            return layout;


        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The cast requires item_banner's root view to be a LinearLayout; any other root type
            // would throw ClassCastException here.
            collection.removeView((LinearLayout) view);
        }

        @Override
        public int getCount() {
            return missionItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

    /**
     * Loads all home data; it returns "login" when the server's token status is 2, "true" after
     * every list has parsed, and "false" on a network failure, a "fail" reply or any parse error.
     */
    public class InitTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            // The buffers are recreated on each run so that reloading on every resume does not add
            // to the previous results.
            menuItemsBuffer = new ArrayList<>();
            leftEntryBuffer = new ArrayList<>();
            missionBuffer = new ArrayList<>();
            leftMenuBuffer = new ArrayList<>();

            List<Pair<String, String>> fparams = new ArrayList();
            // With no session, the token is sent as an empty string and the user id as "0"; the
            // id, location, language and the fixed "A" are all passed through APP.encrypt.
            fparams.add(new Pair<>("access_token", ((APP.userSession != null) ? APP.userSession.getSessionKey() : "")));
            fparams.add(new Pair<>(APP.headerName, APP.headerValue));
            fparams.add(new Pair<>("param1", APP.encrypt(((APP.userSession != null) ? APP.userSession.getId() : "0"))));
            fparams.add(new Pair<>("param2", APP.encrypt(APP.latitude)));
            fparams.add(new Pair<>("param3", APP.encrypt(APP.longitude)));
            fparams.add(new Pair<>("param4", APP.encrypt(APP.languageCode)));
            fparams.add(new Pair<>("param5", APP.encrypt("A")));

            // A null reply or the literal "fail" skips parsing and the task returns "false".
            String url_complete = APP.postForm(fparams, "https://app-host.example/mobil/" + "init_scr.php");

            if ((url_complete != null) && (!url_complete.contentEquals("fail"))) {

                JSONObject json = null;

                JSONArray table1 = null;

                try {
                    json = new JSONObject(url_complete);

                    // Default token with status 0, used when the reply has no "token" key, so
                    // neither the login redirect nor the key refresh below takes effect.
                    JSONObject token = new JSONObject();
                    token.put("status_code", 0);
                    token.put("access_token", "");

                    if (json.has("token"))
                        token = json.getJSONObject("token");

                    // getString throws JSONException for any missing key from part1 to part15; the
                    // catch below then makes the whole load return "false".
                    String resultPart1 = json.getString("part1");
                    String resultPart2 = json.getString("part2");
                    String resultPart3 = json.getString("part3");
                    String resultPart4 = json.getString("part4");
                    String resultPart5 = json.getString("part5");
                    // titleText is passed to LoadUrl as its title, and stays null until the first
                    // successful load.
                    titleText = json.getString("part6");
                    String resultPart7 = json.getString("part7");
                    menuData = json.getString("part8");
                    String resultPart9 = json.getString("part9");
                    String resultPart10 = json.getString("part10");
                    String resultPart11 = json.getString("part11");
                    String resultPart12 = json.getString("part12");
                    String resultPart13 = json.getString("part13");
                    String resultPart14 = json.getString("part14");
                    dayText = json.getString("part14");
                    userCountText = json.getString("part15");

                    // getString above only reads these keys as text; here the same keys are read
                    // as arrays for the calendar and the drawer.
                    dateStrings = json.getJSONArray("part10");
                    colorStrings = json.getJSONArray("part11");

                    menuArrays = json.getJSONArray("part12");

                    table1 = json.getJSONArray("part1");


                    // Status 2 returns before any list is parsed, so the buffers stay empty and
                    // the live lists keep their old contents. parseInt on toString accepts the
                    // code whether the JSON holds it as a number or a string.
                    if ((Integer.parseInt(token.get("status_code").toString()) == 2)) {

                        return "login";

                    } else {

                        // Status 1 replaces the stored session key with the returned access_token
                        // and saves it, before the lists are parsed.
                        if ((Integer.parseInt(token.get("status_code").toString()) == 1) && (APP.userSession != null)) {
                            APP.userSession.setSessionKey(token.get("access_token").toString());
                            APP.saveUserSession(false);
                        }

                    }

                    // Each part1 element is an inner array, parsed again from its string form;
                    // missing trailing columns become "". For example, ["a","b"] gives the fields
                    // a, b and four empty strings.
                    if (table1.length() > 0) {

                        for (int j = 0; j < table1.length(); j++) {
                            JSONArray jsonArray2 = new JSONArray(table1.get(j).toString());

                            HomeMenuItem item = new HomeMenuItem(
                                    ((jsonArray2.length() > 0) ? jsonArray2.get(0).toString() : ""),
                                    ((jsonArray2.length() > 1) ? jsonArray2.get(1).toString() : ""),
                                    ((jsonArray2.length() > 2) ? jsonArray2.get(2).toString() : ""),
                                    ((jsonArray2.length() > 3) ? jsonArray2.get(3).toString() : ""),
                                    ((jsonArray2.length() > 4) ? jsonArray2.get(4).toString() : ""),
                                    ((jsonArray2.length() > 5) ? jsonArray2.get(5).toString() : "")
                            );

                            menuItemsBuffer.add(item);
                        }

                    }


                    if (menuArrays.length() > 0) {

                        for (int j = 0; j < menuArrays.length(); j++) {
                            JSONArray jsonArray2 = new JSONArray(menuArrays.get(j).toString());

                            ListItem item = new ListItem(
                                    ((jsonArray2.length() > 0) ? jsonArray2.get(0).toString() : ""),
                                    ((jsonArray2.length() > 1) ? jsonArray2.get(1).toString() : ""),
                                    ((jsonArray2.length() > 2) ? jsonArray2.get(2).toString() : ""),
                                    ((jsonArray2.length() > 3) ? jsonArray2.get(3).toString() : ""),
                                    ((jsonArray2.length() > 4) ? jsonArray2.get(4).toString() : "")
                            );

                            leftMenuBuffer.add(item);
                        }

                    }


                    // split takes a regular expression, so the brackets are escaped. "A[#]B[##]C"
                    // gives two entries, (A,B,"","","") and (C,"","","",""). An empty part8 still
                    // gives one entry with all fields empty, because splitting "" returns [""].
                    String hh[] = menuData.split("\\[##\\]");
                    for (int n = 0; n < hh.length; n++) {

                        String hh2[] = hh[n].split("\\[#\\]");

                        MainMenuItem item = new MainMenuItem(
                                ((hh2.length > 0) ? hh2[0] : ""),
                                ((hh2.length > 1) ? hh2[1] : ""),
                                ((hh2.length > 2) ? hh2[2] : ""),
                                ((hh2.length > 3) ? hh2[3] : ""),
                                ((hh2.length > 4) ? hh2[4] : "")
                        );

                        leftEntryBuffer.add(item);
                    }


                    // table1 is reused for part9, whose rows become MissionItem objects with up to
                    // six columns.
                    table1 = json.getJSONArray("part9");

                    if (table1.length() > 0) {

                        for (int j = 0; j < table1.length(); j++) {
                            JSONArray jsonArray2 = new JSONArray(table1.get(j).toString());

                            MissionItem item = new MissionItem(
                                    ((jsonArray2.length() > 0) ? jsonArray2.get(0).toString() : ""),
                                    ((jsonArray2.length() > 1) ? jsonArray2.get(1).toString() : ""),
                                    ((jsonArray2.length() > 2) ? jsonArray2.get(2).toString() : ""),
                                    ((jsonArray2.length() > 3) ? jsonArray2.get(3).toString() : ""),
                                    ((jsonArray2.length() > 4) ? jsonArray2.get(4).toString() : ""),
                                    ((jsonArray2.length() > 5) ? jsonArray2.get(5).toString() : "")
                            );

                            missionBuffer.add(item);
                        }

                    }


                    // Reached only after the home grid, the drawer and the mission buffers are all
                    // complete.
                    return "true";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            return "false";
        }

        @Override
        public void onPostExecute(Object o) {

            // Always one of "login", "true" or "false", as returned by doInBackground.
            String status = (String) o;

            // The loading dialog is dismissed whatever the outcome, so a failed load leaves the
            // previous data on screen without a spinner.
            if ((dialog != null))
                dialog.dismiss();

            if (status.contentEquals("login")) {


                // Saves the session with true, unlike the refresh path which passes false.
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so LoginActivity becomes the only screen.
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));

            } else {

                if (status.contentEquals("true")) {

                    // Moving the buffers in on the main thread is what makes the new data visible
                    // to the adapters.
                    leftMenuItems = leftMenuBuffer;
                    leftMenuEntries = leftEntryBuffer;

                    missionItems = missionBuffer;
                    menuItems = menuItemsBuffer;

                    dayView.setText(dayText);
                    userCountView.setText(userCountText);

                    // Only the home grid is refreshed here; the drawer adapter is refreshed when
                    // the menu is opened.
                    menuAdapter.notifyDataSetChanged();


                    // remove all events shown in the calendar
                    calendarView.removeAllEvents();
                    calendarView.invalidate();

                    // Each date string is parsed as yyyy/MM/dd in the default locale and marked
                    // with the color at the same index.
                    if (dateStrings.length() > 0) {

                        for (int i = 0; i < dateStrings.length(); i++) {

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                            Date strDate = null;

                            try {
                                strDate = sdf.parse(dateStrings.get(i).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                eventColor = "#" + colorStrings.get(i).toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Event event = null;
                            try {
                                // The event carries the parsed color, the date's epoch
                                // milliseconds and the original date string as its data.
                                event = new Event(Color.parseColor(eventColor), strDate.getTime(), dateStrings.get(i).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            calendarView.addEvent(event);

                        }
                    }

                    if(bannerPager != null){

                        // Auto-scrolling is set up on every successful load before the mission
                        // count is checked, so it is set up even when the pager is then hidden.
                        bannerPager.cycle = true;
                        bannerPager.startAutoScroll(2000);
                        bannerPager.setScrollDurationFactor(2d);
                        bannerPager.setInterval(4000);

                        if (missionItems.size() > 0) {

                            // The adapter is attached before setViewPager, since
                            // CirclePageIndicator needs the pager to already have an adapter.
                            bannerPager.setAdapter(bannerAdapter);
                            bannerAdapter.notifyDataSetChanged();
                            bannerPager.setOffscreenPageLimit(1);

                            pageIndicator.setViewPager(bannerPager);
                            bannerPager.setVisibility(View.VISIBLE);
                            pageIndicator.setVisibility(View.VISIBLE);
                            countView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            // The badge shows the number of missions, for example "3" for three
                            // banner pages.
                            countView.setText(String.valueOf(missionItems.size()));

                        }else{

                            // With no missions, notifyDataSetChanged makes the pager drop its old
                            // pages, and the empty text replaces the pager, indicator and count.
                            bannerAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            countView.setVisibility(View.GONE);
                            pageIndicator.setVisibility(View.GONE);
                            bannerPager.setVisibility(View.GONE);

                        }

                    }

                }

            }

        }
    }

    /**
     * Expects params[0] to be the user id and params[1] the access token; with fewer than two
     * params it throws ArrayIndexOutOfBoundsException. The reply is ignored and the task always
     * returns "".
     */
    public class LogoutTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            List<Pair<String, String>> fparams = new ArrayList();
            fparams.add(new Pair<>("access_token", params[1].toString()));
            fparams.add(new Pair<>(APP.headerName, APP.headerValue));
            fparams.add(new Pair<>("param1", APP.encrypt(params[0].toString())));

            String url_complete = "https://app-host.example/mobil/" + "account_panel/send_logout_request.php";
            APP.postForm(fparams, url_complete);

            return "";
        }
    }

    /**
     * Sends the scanned contents and scannedCode for the current user and returns "true" or
     * "error" depending on part1, or "false" on a network or parse failure.
     */
    public class CheckQrCodeTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            List<Pair<String, String>> fparams = new ArrayList();
            fparams.add(new Pair<>("access_token", ((APP.userSession != null) ? APP.userSession.getSessionKey() : "")));
            fparams.add(new Pair<>(APP.headerName, APP.headerValue));
            fparams.add(new Pair<>("param1", APP.encrypt(((APP.userSession != null) ? APP.userSession.getId() : "0"))));
            fparams.add(new Pair<>("param2", APP.encrypt(scanResult)));
            fparams.add(new Pair<>("param3", APP.encrypt(scannedCode)));
            fparams.add(new Pair<>("param4", APP.encrypt(APP.languageCode)));
            fparams.add(new Pair<>("param5", APP.encrypt("A")));

            String url_complete = APP.postForm(fparams, "https://app-host.example/mobil/" + "account_panel/check_scanned_qrcode.php");

            if ((url_complete != null) && (!url_complete.contentEquals("fail"))) {

                JSONObject json = null;
                try {
                    json = new JSONObject(url_complete);
                    resultPart1 = json.getString("part1");
                    resultPart2 = json.getString("part2");
                    // Only the exact text "OK" counts as success; any other part1 value, including
                    // an empty one, becomes "error".
                    if(resultPart1.contentEquals("OK"))
                        return "true";
                    else
                        return "error";

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            return "false";
        }

        @Override
        public void onPostExecute(Object o) {

            String status = (String) o;

            if ((dialog != null))
                dialog.dismiss();

            if (status.contentEquals("true")) {

                // Success and error both show the server's part2 text in a MessageDialog with an
                // OK button; only a failed request shows the generic connection message.
                new MessageDialog(activity, resultPart2, getString(R.string.okey));

            } else if (status.contentEquals("error")) {

                new MessageDialog(activity, resultPart2, getString(R.string.okey));

            } else {

                APP.showMessageDialog(activity, 2, getString(R.string.s_unexpected_connection_error_has_occured));

            }

        }
    }

    /**
     * Drawer list adapter that reads leftMenuEntries, built from part8. The leftMenuItems list
     * built from part12 is not read here.
     */
    public class LeftMenuAdapter extends RecyclerView.Adapter {
        /**
         * Exposed so that MainMenuClickListener, which receives this adapter, can reach the
         * activity.
         */
        public final MainActivity mainActivity = MainActivity.this;

        public class LeftMenuHolder extends RecyclerView.ViewHolder {

            public LinearLayout rootButton;
            public MyTextView titleView;
            public MyTextView badgeView;
            public ImageView iconView;

            public LeftMenuHolder(View itemView) {
                super(itemView);
                rootButton =  itemView.findViewById(R.id.llRootButton);
                titleView =  itemView.findViewById(R.id.tvTitle);
                badgeView =  itemView.findViewById(R.id.tvBadge);
                iconView =  itemView.findViewById(R.id.img);
            }
        }

        @Override
        public int getItemCount() {
            return leftMenuEntries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_menu, parent, false);
            return new LeftMenuHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            LeftMenuHolder leftMenuHolder = (LeftMenuHolder) holder;

            leftMenuHolder.titleView.setText(leftMenuEntries.get(position).title);

            Glide.with(activity).load(leftMenuEntries.get(position).icon)
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .into(leftMenuHolder.iconView);

            leftMenuHolder.badgeView.setText(leftMenuEntries.get(position).badge);

            // The badge is hidden only for the exact text "0"; any other value, including the
            // empty default, keeps it visible.
            if(leftMenuEntries.get(position).badge.contentEquals("0"))
                leftMenuHolder.badgeView.setVisibility(View.GONE);
            else
                leftMenuHolder.badgeView.setVisibility(View.VISIBLE);

            // A new listener is created on every bind so it carries the current position of the
            // recycled holder.
            leftMenuHolder.rootButton.setOnClickListener(new MainMenuClickListener(this, position));

        }

    }


    /**
     * Three-column home grid adapter over menuItems, built from part1; each cell shows a name and
     * an icon and gives its position to HomeMenuClickListener.
     */
    public class MainMenuAdapter extends RecyclerView.Adapter {
        public final MainActivity mainActivity = MainActivity.this;

        public class MainMenuHolder extends RecyclerView.ViewHolder {

            public LinearLayout rootButton;
            public MyTextView nameView;
            public ImageView iconView;

            public MainMenuHolder(View itemView) {
                super(itemView);
                rootButton = itemView.findViewById(R.id.llRootButton);
                nameView = itemView.findViewById(R.id.tvName);
                iconView = itemView.findViewById(R.id.img);
            }
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false);
            return new MainMenuHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MainMenuHolder mainMenuHolder = (MainMenuHolder) holder;

            mainMenuHolder.nameView.setText(menuItems.get(position).name);

            Glide.with(activity).load(menuItems.get(position).icon)
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .into(mainMenuHolder.iconView);

            mainMenuHolder.rootButton.setOnClickListener(new HomeMenuClickListener(this, position));
        }
    }

    /**
     * Static, so the activity is passed in explicitly. The text is placed inside the body without
     * escaping, so its markup is rendered as HTML in white on black.
     */
    public static void showHtmlDialog(MainActivity mainActivity, String text){

        final Dialog dialog = new Dialog(mainActivity.activity, android.R.style.Theme_Black_NoTitleBar);
        // The transparent window background lets the dialog_web layout define how the dialog
        // looks.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_web);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WebView webView = ((WebView) dialog.findViewById(R.id.web));
        MyTextView tvCLose =  dialog.findViewById(R.id.tvCLose);
        tvCLose.setOnClickListener(new DialogCloseListener(mainActivity, dialog));

        String html = "<html><head><style type=\"text/css\">body{color: #fff; background-color: #000;}"
                + "</style></head><body>"
                + text
                + "</body></html>";

        // The empty base URL and history URL mean the content loads with no origin of its own, and
        // the SMALLEST text size is applied afterwards.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);


        dialog.show();

    }

    /**
     * Runs after onCreate and again on every return from a child activity, so the home data is
     * reloaded each time; it depends on onCreate having already created the loading dialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        dialog.show();
        new InitTask().execute("");

    }

    /**
     * Builds the views, the adapters and both confetti emitters, and wires the click handlers; the
     * data itself is loaded later by onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = MainActivity.this;

        container = findViewById(R.id.container);

        // The adapters are created here, before any data exists, so the live lists must be
        // non-null first.
        bannerAdapter = new BannerPagerAdapter();
        menuItems = new ArrayList<>();
        leftMenuEntries = new ArrayList<>();
        missionItems = new ArrayList<>();
        leftMenuItems = new ArrayList<>();

        Resources r = getResources();
        bigConfettiSize = r.getDimensionPixelSize(R.dimen.big_confetti_size);
        slowVelocity = r.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        normalVelocity = r.getDimensionPixelOffset(R.dimen.default_velocity_normal);

        // The full-size star_new bitmap is decoded once and scaled to a square whose side comes
        // from a dimension resource; scaling without filtering keeps its edges sharp.
        Bitmap bigStarBitmap = BitmapFactory.decodeResource(r, R.drawable.star_new);
        starBitmap = Bitmap.createScaledBitmap(bigStarBitmap, bigConfettiSize, bigConfettiSize, false);

        confettiContainer = (ViewGroup) findViewById(R.id.container);

        // The first emitter uses only the plain star drawable, passed to MarkerFactory with a
        // count equal to the list size (1).
        Integer[] drawables = {
                R.drawable.star,
        };

        List<Bitmap> bitmaps = new ArrayList<>(drawables.length);
        for (int i = 0; i < drawables.length; i++) {
            int drawableResource = drawables[i];
            bitmaps.add(BitmapFactory.decodeResource(getResources(), drawableResource));
        }

        int numTotal = bitmaps.size();
        MarkerFactory factory = new MarkerFactory(this, bitmaps, numTotal);

        ConfettiSource source = new ConfettiSource(0, -50, 300, -50);

        // With zero initial pieces, a Long.MAX_VALUE duration and a rate of 20, this emitter keeps
        // running for as long as the view lives.
        ConfettiManager confettiManager = new ConfettiManager(activity, factory, source, container);
        confettiManager.setVelocityX(5f, 2f);
        confettiManager.setVelocityY(500f, 100f);

        confettiManager.setNumInitialCount(0);
        confettiManager.setEmissionDuration(Long.MAX_VALUE);
        confettiManager.setEmissionRate(20f);

        confettiManager.setAccelerationX(10f, 5f);
        confettiManager.setInitialRotation(180, 180);

        confettiManager.setRotationalAcceleration(360f, 180f);
        confettiManager.setTargetRotationalVelocity(360f, 0f);

        confettiManager.animate();


        // Delayed by one second so the container has been laid out; if it ran before layout,
        // getWidth would be 0 and the source line would shrink to a single point.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                ConfettiSource source =
                        new ConfettiSource(0, -bigConfettiSize, confettiContainer.getWidth(), -bigConfettiSize);

                ConfettiManager confettiManager = new ConfettiManager(activity, MainActivity.this, source, confettiContainer);
                confettiManager.setVelocityX(0f, slowVelocity);

                confettiManager.setVelocityY(normalVelocity, slowVelocity);

                confettiManager.setRotationalVelocity(180f, 90f);

                // This emitter ignores touches and sends out 5 tinted stars per unit of emission
                // time across the full container width.
                confettiManager.setTouchEnabled(false);
                confettiManager.setNumInitialCount(0);
                confettiManager.setEmissionDuration(Long.MAX_VALUE);
                confettiManager.setEmissionRate(5f);
                confettiManager.animate();

                confettiList.add(confettiManager);


            }
        }, 1000L);



        qrCodeLayout = (LinearLayout) findViewById(R.id.layQrCode);
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built again on every tap; the dismiss, scanner and QR listeners receive the
                // activity rather than the dialog.
                qrDialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar);

                qrDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                qrDialog.setContentView(R.layout.dialog_qr_code);
                qrDialog.setCancelable(true);
                qrDialog.setCanceledOnTouchOutside(true);

                final ImageView closeButton = (ImageView) qrDialog.findViewById(R.id.close);
                final LinearLayout mainLayout = (LinearLayout) qrDialog.findViewById(R.id.main);

                mainLayout.setOnClickListener(new DialogDismissListener(MainActivity.this));

                closeButton.setOnClickListener(new DialogDismissListener2(MainActivity.this));

                LinearLayout scannerButton = (LinearLayout) qrDialog.findViewById(R.id.lay_scan);
                scannerButton.setOnClickListener(new ScannerLaunchListener(MainActivity.this));

                LinearLayout qrButton = (LinearLayout) qrDialog.findViewById(R.id.lay_qr);
                qrButton.setOnClickListener(new QrCodeLaunchListener(MainActivity.this));

                qrDialog.show();

            }
        });


        // The loading dialog must exist before onResume calls dialog.show().
        dialog = new LoadingDialog(activity, true);
        emptyView =  findViewById(R.id.tvEmpty);
        emptyView.setVisibility(View.GONE);
        menuLayout = (LinearLayout) findViewById(R.id.layMenu);
        leftMenuLayout = (LinearLayout) findViewById(R.id.layOpenMenu);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        userNameView = (MyTextView) findViewById(R.id.tvNameUser);
        userMailView = (MyTextView) findViewById(R.id.tvMail);
        leftMenuRecycler = (RecyclerView) findViewById(R.id.rvMenuLeft);
        closeLayout = (LinearLayout) findViewById(R.id.layClose);
        countView =  findViewById(R.id.tvCount);
        urlView = (MyTextView) findViewById(R.id.tvUrl);

        // lefttoright plays when the drawer opens and righttoleft when it closes.
        slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.lefttoright);
        slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.righttoleft);

        blurView = (RealtimeBlurView) findViewById(R.id.blur_view);

        leftArrow =  findViewById(R.id.imgLeft);
        rightArrow = findViewById(R.id.imgRight);

        editButton = (ImageView) findViewById(R.id.imgEdit);
        // Opens MyAccountInfo and then hides the drawer and blur and resets menuOpenState, so the
        // drawer is closed when the user comes back.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(activity, MyAccountInfo.class));
                leftMenuLayout.setVisibility(View.GONE);
                leftMenuLayout.startAnimation(slideOutAnim);
                blurView.setVisibility(View.INVISIBLE);
                menuOpenState = 0;

            }
        });

        // Opens LoadUrl with the part6 title from the last successful load and hides the drawer.
        urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(activity, LoadUrl.class)
                        .putExtra("title", titleText)
                );
                leftMenuLayout.setVisibility(View.GONE);
                leftMenuLayout.startAnimation(slideOutAnim);
                menuOpenState = 0;

            }
        });



        monthText = (MyTextView) findViewById(R.id.tvMonth);

        calendarView = (CompactCalendarView) findViewById(R.id.calendarView);
        // Shows indicators below selected days and three-letter weekday names.
        calendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        calendarView.setUseThreeLetterAbbreviation(true);

        calendarView.setListener(calendarListener);
        dayView =  findViewById(R.id.tvDay);
        userCountView =  findViewById(R.id.tvUserCount);
        missionStartLayout = (LinearLayout) findViewById(R.id.layMissionStart);

        // The first label uses today's month in the same pattern as onMonthScroll.
        currentDate = new Date();
        SimpleDateFormat dateFormatMonth =
                new SimpleDateFormat("MMMM/yyyy", Locale.getDefault());
        currentMonth = dateFormatMonth.format(currentDate);
        monthText.setText(currentMonth);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scroll towards the left, taking right-to-left layouts into account
                calendarView.scrollLeft();
                calendarView.invalidate();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scroll towards the right, taking right-to-left layouts into account
                calendarView.scrollRight();
                calendarView.invalidate();
            }
        });

        // The mission count stays hidden until a load finds at least one mission.
        countView.setVisibility(View.GONE);



        menuRecycler = (RecyclerView) findViewById(R.id.rvMenu);
        menuAdapter = new MainMenuAdapter();
        menuRecycler.setAdapter(menuAdapter);
        // The three-column grid is placed inside a scrolling parent, so its own nested scrolling
        // is turned off.
        menuRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        menuRecycler.setNestedScrollingEnabled(false);


        // The same view id was already looked up above; this lookup overwrites the field with the
        // same view.
        leftMenuRecycler = (RecyclerView) findViewById(R.id.rvMenuLeft);
        leftMenuAdapter = new LeftMenuAdapter();
        leftMenuRecycler.setAdapter(leftMenuAdapter);
        leftMenuRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        leftMenuRecycler.setNestedScrollingEnabled(false);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        bannerPager = (AutoScrollViewPager) findViewById(R.id.jazzy_pager);

        // The drawer starts hidden, which matches menuOpenState's initial 0.
        leftMenuLayout.setVisibility(View.GONE);


        // Hides the drawer and blur and resets menuOpenState so the next menu tap opens it again.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftMenuLayout.setVisibility(View.GONE);
                leftMenuLayout.startAnimation(slideOutAnim);
                blurView.setVisibility(View.INVISIBLE);
                menuOpenState = 0;
            }
        });

        missionStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the first mission with the same extras as a banner tap; with no missions
                // the tap does nothing.
                if(missionItems.size() > 0)
                    startActivity(new Intent(activity, MissionDetail.class)
                        .putExtra("id", missionItems.get(0).id)
                        .putExtra("name", missionItems.get(0).title)
                        .putExtra("type", missionItems.get(0).type)
                        .putExtra("status", "0")
                        .putExtra("where_type", "0")
                );

            }
        });

        // Only opens the drawer; taps while it is open are ignored, and closing goes through
        // closeLayout, the edit button or the URL view.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(menuOpenState == 0) {

                    blurView.setVisibility(View.VISIBLE);
                    // Refreshed on each open so the drawer shows the entries from the latest load.
                    leftMenuAdapter.notifyDataSetChanged();
                    leftMenuLayout.setVisibility(View.VISIBLE);
                    leftMenuLayout.startAnimation(slideInAnim);
                    // This requires APP.userSession to be set when the menu is opened.
                    userNameView.setText(APP.userSession.getName() + " " + APP.userSession.getSurname());

                    // An empty email stays empty; otherwise the stored email is shown as it is.
                    userMailView.setText((APP.userSession.getEmail().contentEquals("")) ? "" : APP.userSession.getEmail());

                    // The avatar is only loaded when an image URL exists; otherwise avatarView
                    // keeps whatever it showed before.
                    if (!TextUtils.isEmpty(APP.userSession.getImage())) {
                        Glide.with(activity)
                                .load(APP.userSession.getImage())
                                .centerCrop()
                                .placeholder(R.drawable.user)
                                .circleCrop()
                                .into(avatarView);
                    }

                    menuOpenState = 1;
                }

            }
        });

    }


    /**
     * SRC_IN keeps each pixel's alpha from the source and replaces its color, so the star's shape
     * keeps the given tint. Each call allocates a new ARGB_8888 bitmap of the same size.
     */
    public final Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Seven color resource ids; generateConfetto picks one at random for each star.
     */
    public Integer[] starColors = {
            R.color.star1,
            R.color.star2,
            R.color.star3,
            R.color.star4,
            R.color.star5,
            R.color.star6,
            R.color.star7
    };


    /**
     * Called by the delayed ConfettiManager for each star: it picks an index from 0 to 6 and
     * returns a newly tinted copy of starBitmap.
     */
    @Override
    public Confetto generateConfetto(Random random) {
        int colorChoice = random.nextInt(starColors.length);
        Bitmap coloredStar = tintBitmap(starBitmap, getResources().getColor(starColors[colorChoice]));
        return new BitmapConfetto(coloredStar);
    }


    /**
     * On the scan request, result code 1 flips scanMode and opens ScannerActivity again with that
     * camera id, so scanMode 0 becomes 1 and the scan restarts with camera 1. Every other result
     * goes to IntentIntegrator.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode)
        {
            if(resultCode == 1){

                if(scanMode == 0)
                    scanMode = 1;
                else
                    scanMode = 0;

                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setCaptureActivity(ScannerActivity.class);
                integrator.setCameraId(scanMode);
                integrator.initiateScan();
                return;
            }

        }

        // parseActivityResult returns null for request codes it does not own, and those results go
        // to super. A cancelled scan has null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if(result.getContents() != null) {

                scanResult = result.getContents();

                // Sends the scan to the server; CheckQrCodeTask's onPostExecute shows the server's
                // message or the connection error.
                new CheckQrCodeTask().execute("");
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
