package tr.brirovex.farmasigoldmanager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.core.common.dialogs.LoadingDialog;
import app.listeners.FinishMissionTask;
import app.listeners.MissionChoice2Click;
import app.listeners.MissionChoice3Click;
import app.listeners.MissionChoice4Click;
import app.listeners.MissionChoice5Click;
import app.listeners.MissionDialogClickListener;
import app.listeners.MissionTextWatcher;
import app.listeners.RatingChangeListener;
import app.listeners.TabOneClickListener;
import app.listeners.TabTwoClickListener;
import app.model.Mission;
import app.model.MissionItem2;

import app.common.CommonHelper;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class StartMissionText2 extends AppCompatActivity {
    //Define our variables.
    public int answeredCount = 0, answerBuilt = 0;
    public String answerPayload = null;

    public MyTextView titleView;
    public LinearLayout backLayout, videoLayout, finishLayout, questionLayout;
    public RecyclerView questionList;
    public MissionListAdapter questionAdapter;

    public Activity activity;
    public LoadingDialog loadingDialog;

    public String missionId, missionName, missionType;
    /**
     * These fields hold the question being added to the payload while the finish tap loops. They
     * have no meaning outside that loop.
     */
    public String questionId, questionType, questionNote, answerValue, questionExtra;
    public String videoHtml, resultStatus, resultMessage;

    public JSONArray questionsData, optionsData, optionRow;
    public ArrayList<Mission> questions;
    public ArrayList<MissionItem2> options;
    public static final int defaultIndex = 0;
    public int selectedQuestionIndex;
    //The video dialog shown last, dismissed when a later resume shows a new one.
    public Dialog videoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_mission);
        //Set our activity variable.
        activity = this;

        //Get mission id, name and type.
        missionId = getIntent().getStringExtra("id");
        missionName = getIntent().getStringExtra("name");
        missionType = getIntent().getStringExtra("type");

        //Initialize our loading dialog.
        loadingDialog = new LoadingDialog(activity, true);

        //Get back layout.
        backLayout = findViewById(R.id.layBack);
        //Get the title TextView.
        titleView = findViewById(R.id.tvTitle);
        //Get question list RecyclerView and create an adapter to it.
        questionList = findViewById(R.id.rvQuestion);
        // The adapter is attached before questions is created at the line below. This is fine only
        // because getItemCount is not called until the first layout pass, after onCreate has
        // returned.
        questionAdapter = new MissionListAdapter();
        questionList.setAdapter(questionAdapter);
        questionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Nested scrolling is turned off so that the list scrolls together with its parent
        // container and does not capture scroll gestures.
        questionList.setNestedScrollingEnabled(false);

        //Set the title text.
        titleView.setText(missionName);

        //Get video, finish and question layouts.
        videoLayout = findViewById(R.id.layVideo);
        finishLayout = findViewById(R.id.layFinish);
        questionLayout = findViewById(R.id.layQuestion);
        //Set the title TextView text.
        titleView.setText(missionName);

        //Initialize questions and options array list.
        questions = new ArrayList<>();
        options = new ArrayList<>();

        //Set click listener to the finish layout.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clear required variables.
                answeredCount = 0;
                answerBuilt = 0;
                answerPayload = "";

                for (int i = 0; i < questions.size(); i++) {
                    //Check if the current question's answer is (0). If not, then question
                    //is answered.
                    if (questions.get(i).answer.contentEquals("0") == false) {
                        answeredCount++;
                    }
                }

                //Check if all questions answered.
                if (answeredCount == questions.size()) {
                    //Loop through the questions and get questions and answers.
                    for (int i = 0; i < questions.size(); i++) {
                        //Get the id, type, answer, note and extra of the question.
                        questionId = questions.get(i).id;
                        questionType = questions.get(i).type;
                        answerValue = questions.get(i).answer;
                        questionNote = questions.get(i).note;
                        questionExtra = questions.get(i).extra;

                        //Check if question is the first answered.
                        if (answerBuilt == 0) {
                            //Set it as built.
                            answerBuilt = 1;
                            //Build it.
                            answerPayload = questionId + "[#]" + questionType + "[#]" +
                                    questionNote + "[#]" + answerValue + "[#]" + questionExtra;
                        } else {
                            //Append it.
                            answerPayload += "[##]" + questionId + "[#]" + questionType + "[#]" +
                                    questionNote + "[#]" + answerValue + "[#]" + questionExtra;
                        }
                    }

                    //Show loading dialog.
                    loadingDialog.show();
                    //Execute our answer submit task.
                    AnswerSubmitTask answerSubmitTask = new AnswerSubmitTask();
                    // The string argument is not read by doInBackground, and all inputs come from
                    // the activity's fields.
                    answerSubmitTask.execute("");
                } else {
                    //Show an error message.
                    APP.showMessageDialog(activity, 2, getString(R.string.next_mission_erros));
                }
            }
        });

        //Set a click listener to the back layout.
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
        //Show loading dialog.
        loadingDialog.show();
        //Execute our question fetch task.
        QuestionFetchTask questionFetchTask = new QuestionFetchTask();
        // The questions are fetched again on every resume, and the list is rebuilt from server
        // data. Answers entered before leaving the screen are therefore replaced.
        questionFetchTask.execute("");
    }

    //Define our answer submit task.
    @SuppressLint("StaticFieldLeak")
    public class AnswerSubmitTask extends AsyncTask<String, String, String> {
        //Initialize our pair list array.
        ArrayList<Pair<String, String>> nameValuePairs;
        public StartMissionText2 startMissionText2 = StartMissionText2.this;

        //Create our asynchronous task.
        @Override
        public String doInBackground(String... strings) {
            //Initialize response string.
            String response;
            //Initialize a simple JSON object and token JSON object.
            JSONObject token_JSONObject;

            //Initialize our pair list array.
            nameValuePairs = new ArrayList<>();

            //Add parameters to the pair array.
            nameValuePairs.add(new Pair<>(APP.headerName, APP.headerValue));
            // With no signed-in user, the token is sent empty and the user id is sent as "0".
            nameValuePairs.add(new Pair<>("access_token", APP.userSession == null ? "" : APP.userSession.getSessionKey()));
            nameValuePairs.add(new Pair<>("param1", APP.encrypt(APP.userSession == null ? "0" : APP.userSession.getId())));
            nameValuePairs.add(new Pair<>("param2", APP.encrypt(missionId)));
            nameValuePairs.add(new Pair<>("param3", APP.encrypt(missionType)));
            nameValuePairs.add(new Pair<>("param4", APP.encrypt(answerPayload)));
            nameValuePairs.add(new Pair<>("param5", APP.encrypt("0")));
            nameValuePairs.add(new Pair<>("param6", APP.encrypt(APP.languageCode)));

            //Add the last parameter and start the request url.
            StringBuilder urlBuilder = CommonHelper.addParam(nameValuePairs,
                    new Pair<>("param7", APP.encrypt("A")));
            //Send the request to the server and receive its response.
            response = CommonHelper.sendRequest(urlBuilder, "https://app-server.example/mobil/",
                    "send_mission_questions_request.php", nameValuePairs);

            // A null response or the literal text "fail" skips parsing and ends as "false", which
            // shows the connection error message.
            if (response != null && response.contentEquals("fail") == false) {
                try {
                    //Get a JSON object from the sent response.
                    JSONObject jsonObject = new JSONObject(response);

                    //Set a default token object.
                    token_JSONObject = new JSONObject();
                    token_JSONObject.put("status_code", 0);
                    token_JSONObject.put("access_token", "");

                    //Validate the token object.
                    if (jsonObject.has("token")) {
                        //Parse the token part of the JSON data.
                        token_JSONObject = jsonObject.getJSONObject("token");
                    }

                    // A status_code of 2 means the session must be renewed, so "login" is returned
                    // before part1 and part2 are read, which such a reply may not carry.
                    if (Integer.parseInt(token_JSONObject.get("status_code").toString()) == 2) {
                        return "login";
                    }
                    //Parse the result status of the JSON data.
                    resultStatus = jsonObject.getString("part1");
                    //Parse the result message of the JSON data.
                    resultMessage = jsonObject.getString("part2");

                    if (Integer.parseInt(token_JSONObject.get("status_code").toString()) == 1) {
                        if (APP.userSession != null) {
                            APP.userSession.setSessionKey(token_JSONObject.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                    }
                    //Return as success.
                    return "true";
                } catch (Exception exception) {
                    //Handle the exception and return as fail.
                    exception.printStackTrace();
                }
            }

            //Return as fail.
            return "false";
        }

        //Create a method that is run after background task.
        @Override
        public void onPostExecute(String result) {
            //Check if a dialog is used and dismiss it.
            if (loadingDialog != null)
                loadingDialog.dismiss();

            if (result.contentEquals("true")) {
                // resultStatus and resultMessage are set only on the path that returns "true", so
                // they are read only in this branch.
                if (resultStatus.contentEquals("OK")) {
                    APP.showMessageDialog(activity, 3, resultMessage);
                    // After a successful submit the message stays up for 4000 ms, and then
                    // FinishMissionTask runs.
                    new Handler().postDelayed(new FinishMissionTask(this), 4000L);
                } else {
                    // When the server's part1 is anything but "OK", its message is shown with
                    // level 1 and the screen stays open so the user can retry.
                    APP.showMessageDialog(activity, 1, resultMessage);
                }
            } else if (result.contentEquals("login")) {
                // When the session has expired, it is cleared, every activity in the task is
                // finished, and then the login screen is started.
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                //Display an error message.
                APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }

    //Define our question fetch task.
    @SuppressLint("StaticFieldLeak")
    public class QuestionFetchTask extends AsyncTask<String, String, String> {
        //Initialize our pair list array.
        ArrayList<Pair<String, String>> nameValuePairs;

        private JSONObject token_JSONObject = null;
        //The questions read in the background; onPostExecute shows them on the main thread.
        ArrayList<Mission> loaded = new ArrayList<>();

        //Create our asynchronous task.
        @Override
        public String doInBackground(String... strings) {
            //Initialize response string.
            String response;

            //Initialize our pair list array.
            nameValuePairs = new ArrayList<>();

            //Add parameters to the pair array.
            nameValuePairs.add(new Pair<>(APP.headerName, APP.headerValue));
            nameValuePairs.add(new Pair<>("access_token", APP.userSession == null ? "" : APP.userSession.getSessionKey()));
            nameValuePairs.add(new Pair<>("param1", APP.encrypt(APP.userSession == null ? "0" : APP.userSession.getId())));
            nameValuePairs.add(new Pair<>("param2", APP.encrypt(missionId)));
            nameValuePairs.add(new Pair<>("param3", APP.encrypt(missionType)));
            nameValuePairs.add(new Pair<>("param4", APP.encrypt(APP.languageCode)));

            //Add the last parameter and start the request url.
            StringBuilder urlBuilder = CommonHelper.addParam(nameValuePairs,
                    new Pair<>("param5", APP.encrypt("I")));
            //Send the request to the server and receive its response.
            response = CommonHelper.sendRequest(urlBuilder, "https://app-server.example/mobil/",
                    "get_selected_mission_question_data_list.php", nameValuePairs);

            if (response != null && response.contentEquals("fail") == false) {
                try {
                    //Get a JSON object from the sent response.
                    JSONObject jsonObject = new JSONObject(response);

                    //Parse the token part of the JSON data.
                    token_JSONObject = jsonObject.getJSONObject("token");
                    //Check if the token status code requires a new login.
                    if (Integer.parseInt(token_JSONObject.get("status_code").toString()) == 2) {
                        //Return as login.
                        return "login";
                    }
                    //Make sure the questions part is present.
                    jsonObject.getString("part1");
                    //Parse the result part of the JSON data.
                    videoHtml = jsonObject.getString("part2");
                    //Make sure the remaining parts are present.
                    jsonObject.getString("part4");
                    jsonObject.getString("part3");

                    //Parse the questions part of the JSON data.
                    questionsData = jsonObject.getJSONArray("part1");
                    //Parse the first question, if there is one.
                    JSONArray unit = questionsData.length() > 0 ? new JSONArray(questionsData.get(0).toString()) : null;

                    //Check if the token status code is "Refresh".
                    if (Integer.parseInt(token_JSONObject.get("status_code").toString()) == 1) {
                        //Save the refreshed access token.
                        if (APP.userSession != null) {
                            APP.userSession.setSessionKey(token_JSONObject.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                    }

                    //Loop through the JSON array and build each mission item.
                    if (questionsData.length() > 0) {
                        // This loop runs only when part1 has at least one entry; an empty one,
                        // as a video-only mission sends, leaves the list empty.
                        for (int i = 0; i < questionsData.length(); i++) {
                            //Parse the data part to a pair list.
                            JSONArray detailPairList = new JSONArray(questionsData.get(i).toString());

                            //Parse each part to a mission item.
                            Mission mission = new Mission(
                                    detailPairList.length() > 0 ? detailPairList.get(0).toString() : "",
                                    detailPairList.length() > 1 ? detailPairList.get(1).toString() : "",
                                    detailPairList.length() > 2 ? detailPairList.get(2).toString() : "",
                                    detailPairList.length() > 3 ? detailPairList.get(3).toString() : "",
                                    detailPairList.length() > 4 ? detailPairList.get(4).toString() : "",
                                    "0",
                                    "0",
                                    "0");

                            //Add the mission item to the array.
                            loaded.add(mission);
                        }
                    }

                    //Return as success.
                    return "true";
                } catch (Exception exception) {
                    //Handle the exception and return as fail.
                    exception.printStackTrace();
                }
            }

            //Return as fail.
            return "false";
        }

        //Create a method that is run after background task.
        @Override
        public void onPostExecute(String result) {
            //Check if a dialog is used and dismiss it.
            if (loadingDialog != null)
                loadingDialog.dismiss();

            if (result.contentEquals("true")) {
                //Show the questions loaded in the background.
                questions.clear();
                questions.addAll(loaded);
                // The screen is chosen by the mission type from the intent, not by the type of
                // each question.
                switch (missionType) {
                    case "type_video":
                        // A video mission with empty HTML leaves the switch and shows the
                        // connection error message.
                        if (videoHtml.contentEquals("") == false) {
                            //Set the video layout visible.
                            videoLayout.setVisibility(View.VISIBLE);
                            //Set the question layout gone.
                            questionLayout.setVisibility(View.GONE);

                            //Dismiss the video dialog of an earlier resume, if it is still up.
                            if (videoDialog != null)
                                videoDialog.dismiss();
                            //Create a full screen dialog for video show.
                            final Dialog webDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                            //Set the content view of the dialog and the properties.
                            CommonHelper.setupDialog(Color.BLACK, webDialog.getWindow(), webDialog, 1, R.layout.activity_open_video1);
                            //Get the layout which starts the video.
                            LinearLayout startLayout = (LinearLayout) CommonHelper.findDialogView(webDialog, true, true, R.id.layStart);
                            //Get web view control of the dialog.
                            WebView myWebView = webDialog.findViewById(R.id.myWeb);

                            //Enable javascript.
                            myWebView.setWebViewClient(new WebViewClient());
                            // The HTML from the server may need scripts, pop-up windows and
                            // plugins to play. Playback is also allowed to start without a user
                            // gesture.
                            myWebView.getSettings().setJavaScriptEnabled(true);
                            myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                            myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            // A WebChromeClient is set so that the page can use features handled
                            // by the browser client, such as full-screen video.
                            myWebView.setWebChromeClient(new WebChromeClient());
                            //Set the background color as black.
                            myWebView.setBackgroundColor(Color.BLACK);
                            //Load html data to web view.
                            myWebView.loadDataWithBaseURL("", videoHtml, "text/html", "UTF-8", "");

                            //Set the start layout click listener.
                            startLayout.setOnClickListener(new MissionDialogClickListener(StartMissionText2.this, webDialog));

                            //Show the dialog.
                            webDialog.show();
                            videoDialog = webDialog;
                            // This return skips the error message below. Only an empty video falls
                            // through to it.
                            return;
                        }
                        break;

                    default:
                        //Set the video layout gone.
                        videoLayout.setVisibility(View.GONE);
                        //Set the question layout visible.
                        questionLayout.setVisibility(View.VISIBLE);
                        //Notify question list adapter.
                        questionAdapter.notifyDataSetChanged();
                        // For every other mission type the question list is shown. The return
                        // keeps the error message from showing.
                        return;
                }
                //Display an error message.
                APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            } else if (result.contentEquals("login")) {
                // This is the same session-expiry handling as in the submit task.
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                //Display an error message.
                APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }

    //Define our question personal adapter and view holder.
    @SuppressLint("StaticFieldLeak")
    public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.MissionRowHolder> {
        public StartMissionText2 activity = StartMissionText2.this, startMissionText2 = StartMissionText2.this;
        @Override
        public MissionRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Inflate a new view and return it.
            View questionView = CommonHelper.inflate(parent, R.layout.item_question1, parent, false);

            return new MissionRowHolder(questionView);
        }

        @Override
        public void onBindViewHolder(MissionRowHolder questionViewHolder, int position) {
            //Get the font as Comfortaa-Regular.
            Typeface comfortaaRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Comfortaa-Regular.ttf");
            //Set the name label and set the font as Comfortaa-Regular.
            questionViewHolder.titleText.setText(questions.get(position).title);
            questionViewHolder.titleText.setTypeface(comfortaaRegular);

            //Check the question type.
            if (questions.get(position).type.contentEquals("type_text")) {
                //Set the text layout visible and other ones gone.
                questionViewHolder.textLayout.setVisibility(View.VISIBLE);
                questionViewHolder.choiceLayout.setVisibility(View.GONE);
                questionViewHolder.rateLayout.setVisibility(View.GONE);

                //Remove the watcher of the question this row showed before, so the text set below
                //writes no answer.
                questionViewHolder.answerEdit.removeTextChangedListener(questionViewHolder.watcher);
                //Check if the current question's answer is present. If so, show it in the
                //edit text control.
                if (questions.get(position).answer.contentEquals("0") == false) {
                    questionViewHolder.answerEdit.setText(questions.get(position).answer);
                } else {
                    questionViewHolder.answerEdit.setText("");
                }

                //Add text watcher for text question type.
                questionViewHolder.answerEdit.addTextChangedListener(questionViewHolder.watcher = new MissionTextWatcher(this, position, questionViewHolder));
            } else if (questions.get(position).type.contentEquals("type_multiple_selection")) {
                //Set the choice layout visible and other ones gone.
                questionViewHolder.textLayout.setVisibility(View.GONE);
                questionViewHolder.choiceLayout.setVisibility(View.VISIBLE);
                questionViewHolder.rateLayout.setVisibility(View.GONE);

                //Clear our choices array.
                options.clear();

                try {
                    //Set the current question selection index.
                    selectedQuestionIndex = position;

                    //Initialize our options data array.
                    String selectedQuestionOptions = questions.get(position).optionsJson;
                    // The options of a question are a JSON array of arrays. Each inner array gives
                    // up to three positional fields, and missing ones become "".
                    optionsData = new JSONArray(selectedQuestionOptions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Loop through the options and process the options data.
                if (optionsData.length() > 0) {
                    for (int count = 0; count < optionsData.length(); count++) {
                        //Initialize our option row array.
                        optionRow = null;

                        try {
                            //Initialize our option row data.
                            String selectedQuestionOptionRow = optionsData.get(count).toString();
                            optionRow = new JSONArray(selectedQuestionOptionRow);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        //Declare our option item.
                        MissionItem2 item = null;
                        try {
                            //Parse each part to an item.
                            item = new MissionItem2(
                                    optionRow.length() > 0 ? optionRow.get(0).toString() : "",
                                    optionRow.length() > 1 ? optionRow.get(1).toString() : "",
                                    optionRow.length() > 2 ? optionRow.get(2).toString() : "",
                                    String.valueOf(selectedQuestionIndex));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //Add the item to the array.
                        options.add(item);
                    }
                }

                // Up to 5 options show that many rows. Six or more fall into the last branch,
                // which shows all six rows and reads the first six options.
                if (options.size() < 2) {
                    //Show the option row in use, if any, and set its text.
                    questionViewHolder.optionALayout.setVisibility(options.size() == 1 ? View.VISIBLE : View.GONE);
                    questionViewHolder.optionBLayout.setVisibility(View.GONE);
                    questionViewHolder.optionCLayout.setVisibility(View.GONE);
                    questionViewHolder.optionDLayout.setVisibility(View.GONE);
                    questionViewHolder.optionELayout.setVisibility(View.GONE);
                    questionViewHolder.optionFLayout.setVisibility(View.GONE);
                    if (options.size() == 1)
                        questionViewHolder.optionText1.setText(options.get(0).text);
                } else if (options.size() == 2) {
                    //Show the option layouts in use and set their texts.
                    questionViewHolder.optionALayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionBLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionCLayout.setVisibility(View.GONE);
                    questionViewHolder.optionDLayout.setVisibility(View.GONE);
                    questionViewHolder.optionELayout.setVisibility(View.GONE);
                    questionViewHolder.optionFLayout.setVisibility(View.GONE);
                    questionViewHolder.optionText1.setText(options.get(0).text);
                    questionViewHolder.optionText2.setText(options.get(1).text);
                } else if (options.size() == 3) {
                    //Show the option layouts in use and set their texts.
                    questionViewHolder.optionALayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionBLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionCLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionDLayout.setVisibility(View.GONE);
                    questionViewHolder.optionELayout.setVisibility(View.GONE);
                    questionViewHolder.optionFLayout.setVisibility(View.GONE);
                    questionViewHolder.optionText1.setText(options.get(0).text);
                    questionViewHolder.optionText2.setText(options.get(1).text);
                    questionViewHolder.optionText3.setText(options.get(2).text);
                } else if (options.size() == 4) {
                    //Show the option layouts in use and set their texts.
                    questionViewHolder.optionALayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionBLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionCLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionDLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionELayout.setVisibility(View.GONE);
                    questionViewHolder.optionFLayout.setVisibility(View.GONE);
                    questionViewHolder.optionText1.setText(options.get(0).text);
                    questionViewHolder.optionText2.setText(options.get(1).text);
                    questionViewHolder.optionText3.setText(options.get(2).text);
                    questionViewHolder.optionText4.setText(options.get(3).text);
                } else if (options.size() == 5) {
                    //Show the option layouts in use and set their texts.
                    questionViewHolder.optionALayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionBLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionCLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionDLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionELayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionFLayout.setVisibility(View.GONE);
                    questionViewHolder.optionText1.setText(options.get(0).text);
                    questionViewHolder.optionText2.setText(options.get(1).text);
                    questionViewHolder.optionText3.setText(options.get(2).text);
                    questionViewHolder.optionText4.setText(options.get(3).text);
                    questionViewHolder.optionText5.setText(options.get(4).text);
                } else {
                    //Show all option layouts and set their texts.
                    questionViewHolder.optionALayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionBLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionCLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionDLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionELayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionFLayout.setVisibility(View.VISIBLE);
                    questionViewHolder.optionText1.setText(options.get(0).text);
                    questionViewHolder.optionText2.setText(options.get(1).text);
                    questionViewHolder.optionText3.setText(options.get(2).text);
                    questionViewHolder.optionText4.setText(options.get(3).text);
                    questionViewHolder.optionText5.setText(options.get(4).text);
                    questionViewHolder.optionText6.setText(options.get(5).text);
                }

                //Set listeners.
                questionViewHolder.optionALayout.setOnClickListener(new TabOneClickListener(this, position, questionViewHolder));
                questionViewHolder.optionBLayout.setOnClickListener(new TabTwoClickListener(this, position, questionViewHolder));
                questionViewHolder.optionCLayout.setOnClickListener(new MissionChoice2Click(this, position, questionViewHolder));
                questionViewHolder.optionDLayout.setOnClickListener(new MissionChoice3Click(this, position, questionViewHolder));
                questionViewHolder.optionELayout.setOnClickListener(new MissionChoice4Click(this, position, questionViewHolder));
                questionViewHolder.optionFLayout.setOnClickListener(new MissionChoice5Click(this, position, questionViewHolder));
            } else {
                //Set the rate layout visible and other ones gone.
                questionViewHolder.textLayout.setVisibility(View.GONE);
                questionViewHolder.choiceLayout.setVisibility(View.GONE);
                questionViewHolder.rateLayout.setVisibility(View.VISIBLE);

                //Set the rating handler.
                questionViewHolder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, position));
            }
        }

        //Define our personal view holder.
        public class MissionRowHolder extends RecyclerView.ViewHolder {
            //Define the variables of the view holder.
            public LinearLayout rootLayout;
            public LinearLayout textLayout, choiceLayout, rateLayout;
            public LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout, optionELayout, optionFLayout;
            public TextView titleText, optionText1, optionText2, optionText3, optionText4, optionText5, optionText6;
            public EditText answerEdit;
            public MissionTextWatcher watcher;
            public MaterialRatingBar ratingBar;

            //Create constructor.
            public MissionRowHolder(final View view) {
                super(view);
                //Get the root layout of the item.
                rootLayout = view.findViewById(R.id.llRootButton);
                //Get the name TextView instance in the view holder.
                titleText = view.findViewById(R.id.tvTitle);
                //Get the text layout instance in the view holder.
                textLayout = view.findViewById(R.id.layText);
                //Get the rate layout instance in the view holder.
                rateLayout = view.findViewById(R.id.layRate);
                //Get the choice layout instance in the view holder.
                choiceLayout = view.findViewById(R.id.layQuestion);
                //Get the edit text used for text question type instance in the view holder.
                answerEdit = view.findViewById(R.id.editMyAnswer);
                //Get the rating bar instance in the view holder.
                ratingBar = view.findViewById(R.id.rating_bar);
                //Get the option A layout instance in the view holder.
                optionALayout = view.findViewById(R.id.layA);
                //Get the option B layout instance in the view holder.
                optionBLayout = view.findViewById(R.id.layB);
                //Get the option C layout instance in the view holder.
                optionCLayout = view.findViewById(R.id.layC);
                //Get the option D layout instance in the view holder.
                optionDLayout = view.findViewById(R.id.layD);
                //Get the option E layout instance in the view holder.
                optionELayout = view.findViewById(R.id.layE);
                //Get the option F layout instance in the view holder.
                optionFLayout = view.findViewById(R.id.layF);
                //Get the option A TextView instance in the view holder.
                optionText1 = view.findViewById(R.id.tvOption1);
                //Get the option B TextView instance in the view holder.
                optionText2 = view.findViewById(R.id.tvOption2);
                //Get the option C TextView instance in the view holder.
                optionText3 = view.findViewById(R.id.tvOption3);
                //Get the option D TextView instance in the view holder.
                optionText4 = view.findViewById(R.id.tvOption4);
                //Get the option E TextView instance in the view holder.
                optionText5 = view.findViewById(R.id.tvOption5);
                //Get the option F TextView instance in the view holder.
                optionText6 = view.findViewById(R.id.tvOption6);

                //Set option layouts as gone.
                optionALayout.setVisibility(View.GONE);
                optionBLayout.setVisibility(View.GONE);
                optionCLayout.setVisibility(View.GONE);
                optionDLayout.setVisibility(View.GONE);
                optionELayout.setVisibility(View.GONE);
                optionFLayout.setVisibility(View.GONE);
            }
        }

        //Return item count.
        @Override
        public int getItemCount() {
            //Return the size of list.
            return questions.size();
        }
    }
}
