/*
 * Shows a mission's questions as editable rows and sends the answers back to the server. onCreate
 * reads the mission id, name and a JSON array of question groups from the launching intent, and
 * turns each group into a QuestionItem in the shared questions list. AnswerAdapter draws that list
 * and gives each row's answer field a MessionTextWatcher built with the adapter, the row position
 * and the holder. Tapping save builds answerParams from every question and starts SendAnswersTask.
 * The task posts the answers in the background, stores the reply in resultPart1 and resultPart2,
 * and onPostExecute reads those fields on the UI thread to show the outcome.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.listeners.MessionTextWatcher;
import app.core.common.dialogs.LoadingDialog;
import app.model.QuestionItem;

import app.common.CommonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class MessionEdit extends AppCompatActivity {
    public String missionId;
    public String missionName;
    public LinearLayout backLayout;
    public LinearLayout saveLayout;
    public MyTextView titleView;
    public RecyclerView questionList;
    public ArrayList<QuestionItem> questions;
    public AnswerAdapter adapter;

    public JSONArray questionsJson;
    public String questionTitle;
    public String answerValue;
    public String questionArray;
    public String answerParams;
    /**
     * Stays 0 until the first pair is written into answerParams, so the first pair gets no leading
     * separator; it is reset on every save.
     */
    public int hasAnswer = 0;

    /**
     * Written by SendAnswersTask.doInBackground and read only in onPostExecute, after the task has
     * returned "true".
     */
    public String resultPart1;
    public String resultPart2;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mession_edit);
        backLayout = (LinearLayout) this.findViewById(R.id.layBack);
        saveLayout = (LinearLayout) this.findViewById(R.id.laySave);
        titleView = (MyTextView) this.findViewById(R.id.tvTitle);
        questionList = (RecyclerView) this.findViewById(R.id.rvData);
        Intent intent = getIntent();
        missionId = intent.getStringExtra("id");
        missionName = intent.getStringExtra("name");
        String missionType = intent.getStringExtra("type");
        String status = intent.getStringExtra("status");
        String where_type = intent.getStringExtra("where_type");
        questionArray = intent.getStringExtra("question_array");
        loadingDialog = new LoadingDialog(this, true);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(missionName);
        questions = new ArrayList<>();
        try {
            questionsJson = new JSONArray(questionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each element of questionsJson is itself a JSON array that holds one question's values.
        if(questionsJson.length() > 0) {
            JSONArray questionGroup;
            for(int i = 0; i < questionsJson.length(); i++) {
                QuestionItem questionItem = null;
                try {
                    questionGroup = new JSONArray(questionsJson.get(i).toString());
                } catch (JSONException e) {
                    questionGroup = null;
                    e.printStackTrace();
                }
                try {
                    // Missing trailing values become "", so a group ["a","b"] gives the
                    // constructor "a", "b" and "".
                    questionItem = new QuestionItem((questionGroup.length() > 0) ? questionGroup.get(0).toString() : "", (questionGroup.length() > 1) ? questionGroup.get(1).toString() : "", (questionGroup.length() > 2) ? questionGroup.get(2).toString() : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Added even when building the item failed, so the list keeps one entry per group
                // and positions stay aligned with the JSON.
                questions.add(questionItem);
            }
        }
        adapter = new AnswerAdapter();
        questionList.setAdapter(adapter);
        questionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        questionList.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are sent as title[#]answer pairs joined by [##]
                hasAnswer = 0;
                // For two questions titled Q1 and Q2 with answers A and B, the loop yields
                // "Q1[#]A[##]Q2[#]B".
                for(int j = 0; j < questions.size(); j++) {
                    questionTitle = questions.get(j).questionTitle;
                    answerValue = questions.get(j).answerValue;
                    if(hasAnswer == 0) {
                        hasAnswer = 1;
                        answerParams = questionTitle+"[#]"+answerValue;
                    } else {
                        answerParams += "[##]"+questionTitle+"[#]"+answerValue;
                    }
                }
                // The dialog stays up until onPostExecute dismisses it, whatever the result.
                loadingDialog.show();
                new SendAnswersTask().execute("");
            }
        });
    }

    /**
     * Returns one of "login", "true" or "false", and onPostExecute branches on that string.
     */
    public class SendAnswersTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            ArrayList postParameters = new ArrayList();
            postParameters.add(new Pair(APP.headerName, APP.headerValue));
            // Without a session the token is sent empty and the user id is sent as "0".
            postParameters.add(new Pair("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            postParameters.add(new Pair("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            postParameters.add(new Pair("param2", APP.encrypt(missionId)));
            postParameters.add(new Pair("param3", APP.encrypt(answerParams)));
            postParameters.add(new Pair("param4", APP.encrypt(APP.languageCode)));
            // CommonHelper.addParam adds param5 to the list and returns the builder that
            // sendRequest completes with the URL.
            StringBuilder urlBuilder = CommonHelper.addParam(postParameters, new Pair("param5", APP.encrypt("A")));
            String result = CommonHelper.sendRequest(urlBuilder, "https://mission-api.example/mobil/", "send_mission_questions_editing_request.php", postParameters);
            // A null reply or the literal "fail" skips parsing and falls through to "false", as
            // does any exception thrown while parsing.
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // This default token has status_code 0, so a reply with no "token" object
                    // neither forces a login nor replaces the session key.
                    JSONObject token = new JSONObject();
                    token.put("status_code", 0);
                    token.put("access_token", "");
                    if (mainObject.has("token")) {
                        token = mainObject.getJSONObject("token");
                    }
                    // A status_code of 2 means the session is no longer accepted, and
                    // onPostExecute then sends the user to the login screen.
                    if (Integer.parseInt(token.get("status_code").toString()) == 2) {
                        return "login";
                    }
                    // Read after the login check, as an expired session's reply may carry neither.
                    resultPart1 = mainObject.getString("part1");
                    resultPart2 = mainObject.getString("part2");
                    // A status_code of 1 carries a new access token, which replaces the session
                    // key and is saved before the task reports success.
                    if (Integer.parseInt(token.get("status_code").toString()) == 1 && APP.userSession != null) {
                        APP.userSession.setSessionKey(token.get("access_token").toString());
                        APP.saveUserSession(false);
                    }
                    return "true";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        public void onPostExecute(Object result) {
            String str = (String) result;
            if (loadingDialog != null) loadingDialog.dismiss();
            // Opens LoginActivity and closes only this screen.
            if (str.contentEquals("login")) {
                startActivity(new Intent(MessionEdit.this, LoginActivity.class));
                finish();
            } else if (str.contentEquals("true")) {
                // A first part of "OK" shows message type 0, and anything else shows type 1; the
                // second part is the text in both cases.
                APP.showMessageDialog(MessionEdit.this,
                        ((resultPart1.contentEquals("OK")) ? 0 : 1),
                        resultPart2);
            } else {
                APP.showMessageDialog(MessionEdit.this, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }

    public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        public MessionEdit activity = MessionEdit.this;

        public class AnswerViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public EditText answerEdit;
            public MessionTextWatcher watcher;
            public AnswerViewHolder(View v) {
                super(v);
                titleText = (TextView) v.findViewById(R.id.tvTitle);
                answerEdit = (EditText) v.findViewById(R.id.editMyAnswer);
            }
        }

        /**
         * Each row is inflated from item_edit, which holds the tvTitle and editMyAnswer views.
         */
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AnswerViewHolder vh = new AnswerViewHolder(CommonHelper.inflate(parent, R.layout.item_edit, parent, false));
            return vh;
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            // The font is loaded from the app assets again on every bind.
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Comfortaa-Regular.ttf");

            holder.titleText.setText(questions.get(position).questionText);
            holder.titleText.setTypeface(tf);

            // The watcher of the question this holder showed before goes first, so the text set
            // below writes no answer.
            holder.answerEdit.removeTextChangedListener(holder.watcher);
            // An answer of "0" is shown as an empty field rather than the digit.
            if(!questions.get(position).answerValue.contentEquals("0")) {
                holder.answerEdit.setText(questions.get(position).answerValue);
            } else {
                holder.answerEdit.setText("");
            }

            // A new watcher is added on every bind, and a recycled holder keeps its earlier
            // one only until the next bind removes it, above.
            holder.answerEdit.addTextChangedListener(holder.watcher = new MessionTextWatcher(this, position, holder));
        }

        @Override
        public  int getItemCount() {
            // The count follows the questions list, which is filled only once, in onCreate.
            return questions.size();
        }
    }


}
