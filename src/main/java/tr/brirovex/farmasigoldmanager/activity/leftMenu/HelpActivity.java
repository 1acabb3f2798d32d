/*
 * Runs a support chat screen that shows the conversation with a call center, sends the user's
 * messages and offers a support phone number. On resume, and then every 500 ms after about 5
 * seconds, LoadMessagesTask posts the session and the last known message id to the server. It
 * stores the phone number, support id, info text and new last id from the response and replaces
 * the shown list with the parsed messages. SendMessageTask posts the typed text with the stored
 * support id and starts a fresh load on success. Both tasks save a new access token on status 1
 * and switch to LoginActivity on status 2.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.common.dialogs.LoadingDialog;
import app.model.ChatMessage;
import app.click.dialogs.HelpCloseClickListener;
import app.click.dialogs.HelpDismissClickListener;
import app.common.CommonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class HelpActivity extends AppCompatActivity {

    /**
     * Position of the single requested permission in the grant results checked by
     * onRequestPermissionsResult.
     */
    public static final int INDEX_ZERO = 0;

    public Activity activity;
    /**
     * Rows the adapter reads; each successful load replaces the whole list with the latest parsed
     * batch rather than appending to it.
     */
    public List<ChatMessage> messages;
    /**
     * Text captured by the send click and read later by SendMessageTask on its background thread,
     * after the input box has already been cleared.
     */
    public String pendingMessage;
    public MessageAdapter messageAdapter;
    public EditText messageInput;
    public ImageView sendButton;
    /**
     * Raw part1 array of the last load response; each element is itself an array of id, type, date
     * and text.
     */
    public JSONArray messagesArray;
    public RecyclerView messagesList;
    public LoadingDialog loadingDialog;

    public LinearLayout phoneLayout, backLayout;
    public TextView phoneText, infoText;
    public TextView titleText;
    public String title;
    /**
     * Sent with each load as param2 and overwritten from part5 of every parsed response; it is
     * empty before the first one.
     */
    public String lastMessageId = "";
    /**
     * Filled from part2 of a load response and sent with each message, so it is null until a load
     * response has been parsed.
     */
    public String supportId;
    public String phoneNumber;
    public String infoMessage;

    /**
     * Ticks left before the poll runnable starts loading; 10 ticks of 500 ms give about 5 seconds,
     * after which it stays at zero and every tick loads.
     */
    public int pollCountdown;
    public Handler handler = null;
    public Runnable pollRunnable = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is dismissed in LoadMessagesTask.onPostExecute whatever the result, so a
        // failed load does not leave it on screen.
        loadingDialog.show();
        new LoadMessagesTask().execute("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        messages = new ArrayList<>();
        activity = this;
        loadingDialog = new LoadingDialog(activity, true);
        // A missing title extra gives null, which the title view shows as empty text.
        title = getIntent().getStringExtra("title");

        pollCountdown = 10;
        // Created on the main thread, so the poll runnable and the tasks it launches start on the
        // UI thread.
        handler = new Handler();

        infoText = findViewById(R.id.tvInfo);
        titleText = findViewById(R.id.tvTitle);
        messagesList = findViewById(R.id.rvConversations);
        messageInput = findViewById(R.id.etMessage);
        sendButton = findViewById(R.id.bSend);
        phoneLayout = findViewById(R.id.layPhone);
        backLayout = findViewById(R.id.layBack);
        phoneText = findViewById(R.id.tvPhone);

        titleText.setText(title);

        // Counts down first, then reloads the messages on every 500 ms tick
        (pollRunnable = new Runnable() {
            public void run() {

                // Example: the first run lowers 10 to 9, and the eleventh run, at 5 seconds, finds
                // 0, so it and every later tick start a load.
                if (pollCountdown != 0) {
                    pollCountdown--;
                } else {
                    // Drops any queued copy of this runnable before the repost below, so only one
                    // copy stays scheduled.
                    handler.removeCallbacks(pollRunnable);
                    new LoadMessagesTask().execute("");
                }
                // Reposts in both branches, so polling goes on until onDestroy removes the
                // callback.
                handler.postDelayed(pollRunnable, 500);
            }
        }).run();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                String message = messageInput.getText().toString();

                // Only non-empty text is sent; the box is cleared at once while the text lives on
                // in pendingMessage.
                if (!TextUtils.isEmpty(message)) {
                    pendingMessage = message;
                    new SendMessageTask().execute("");
                    messageInput.setText("");
                }
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Full-screen dialog without a title bar, laid out by CommonHelper; it shows the
                // number from the latest parsed load response.
                Dialog callDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                CommonHelper.setupDialog(0, callDialog.getWindow(), callDialog, 1, R.layout.dialog_phone);

                MyTextView tvMessage = (MyTextView) CommonHelper.findDialogView(callDialog, true, true, R.id.tvPhone);

                LinearLayout layCancel = callDialog.findViewById(R.id.layCancel);
                LinearLayout layCall = callDialog.findViewById(R.id.layCall);

                tvMessage.setText(phoneNumber);

                layCall.setOnClickListener(new HelpCloseClickListener(activity, callDialog));
                layCancel.setOnClickListener(new HelpDismissClickListener(activity, callDialog));

                callDialog.show();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checks the trimmed length, so text made only of spaces keeps the send button
                // disabled and dimmed to 30% opacity.
                if (s.toString().trim().length() == 0) {
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.3f);
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher fires only on changes, so the empty starting state is set here by hand.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.3f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the refresh polling ends with the screen
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true marks the back key as handled after finishing, so the default handling
        // for this key is not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the conversation in the background and shows it on the UI thread; loaded is filled
     * by doInBackground and read by onPostExecute of the same task instance.
     */
    public class LoadMessagesTask extends AsyncTask {
        ArrayList<ChatMessage> loaded = new ArrayList<>();

        /**
         * Returns one of three strings: login for status 2, true when at least one message was
         * parsed, and false for a failed request, a parse error or an empty array.
         */
        public Object doInBackground(Object[] obj) {

            String message = "false";

            ArrayList<Pair<String, String>> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new Pair<>(APP.headerName, APP.headerValue));
            // Without a session the token is empty and the user id sent is 0.
            nameValuePairs.add(new Pair<>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            nameValuePairs.add(new Pair<>("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            nameValuePairs.add(new Pair<>("param2", APP.encrypt(lastMessageId)));
            nameValuePairs.add(new Pair<>("param3", APP.encrypt(APP.languageCode)));

            StringBuilder postString = CommonHelper.addParam(nameValuePairs, new Pair<>("param4", APP.encrypt("A")));
            String responseString = CommonHelper.sendRequest(postString, "https://app.sample-host.example/mobil/", "call_center/get_call_center_messages.php", nameValuePairs);

            // A null response and the text fail both count as a failed request and leave the
            // result false.
            if (responseString != null && !responseString.contentEquals("fail")) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject json = jsonObject.getJSONObject("token");

                    // The value is unused, but getString throws when part1 is missing, which lands
                    // in the catch and leaves the result false.
                    jsonObject.getString("part1");

                    // These fields are stored before the status is checked, so they change even
                    // when the response then leads to login.
                    phoneNumber = jsonObject.getString("part3");
                    supportId = jsonObject.getString("part2");
                    infoMessage = jsonObject.getString("part4");

                    lastMessageId = jsonObject.getString("part5");

                    messagesArray = jsonObject.getJSONArray("part1");

                    // Status 2 ends in login; status 1 carries a new access token that is saved
                    // before the messages are read; any other code just reads the messages.
                    if (Integer.parseInt(json.get("status_code").toString()) == 2) {
                        message = "login";

                    } else {
                        if (Integer.parseInt(json.get("status_code").toString()) == 1) {

                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(json.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }

                        if (messagesArray.length() > 0) {

                            for (int i = 0; i < messagesArray.length(); i++) {

                                // Each element is parsed again from its string form; missing
                                // trailing positions become empty strings, so ["7","2"] gives id
                                // 7, type 2 and empty date and text.
                                JSONArray messageArray = new JSONArray(messagesArray.get(i).toString());

                                String messageId = (messageArray.length() > 0) ? messageArray.get(0).toString() : "";
                                String messageType = (messageArray.length() > 1) ? messageArray.get(1).toString() : "";
                                String messageDate = (messageArray.length() > 2) ? messageArray.get(2).toString() : "";
                                String messageText = (messageArray.length() > 3) ? messageArray.get(3).toString() : "";

                                ChatMessage chatMessage = new ChatMessage(messageId, messageType, messageDate, messageText);
                                loaded.add(chatMessage);
                            }

                            // Set only when the array had entries, so an empty array leaves the
                            // shown list as it was.
                            message = "true";
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return message;
        }

        public void onPostExecute(Object obj) {

            String result = (String) obj;

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // The login result saves the session with flag true, finishes this activity and those
            // below it with the same affinity, and opens LoginActivity.
            if (result.contentEquals("login")) {

                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));

            } else if (result.contentEquals("true")) {

                infoText.setText(infoMessage);
                phoneText.setText(phoneNumber);
                // Each load sets a new adapter and layout manager; the scroll target size minus
                // one is at least 0 here because this branch requires a parsed message.
                messages.clear();
                messages.addAll(loaded);

                messageAdapter = new MessageAdapter();
                messagesList.setAdapter(messageAdapter);
                messagesList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

                messageAdapter.notifyDataSetChanged();
                messagesList.scrollToPosition(messages.size() - 1);
            }
        }
    }

    /**
     * Posts pendingMessage with the supportId from the last load and returns the same three result
     * strings as LoadMessagesTask.
     */
    public class SendMessageTask extends AsyncTask {

        public Object doInBackground(Object[] obj) {

            String result = "false";

            ArrayList<Pair<String, String>> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new Pair<>(APP.headerName, APP.headerValue));
            nameValuePairs.add(new Pair<>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            nameValuePairs.add(new Pair<>("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            nameValuePairs.add(new Pair<>("param2", APP.encrypt(supportId)));
            nameValuePairs.add(new Pair<>("param3", APP.encrypt(pendingMessage)));
            nameValuePairs.add(new Pair<>("param4", APP.encrypt(APP.languageCode)));

            StringBuilder postString = CommonHelper.addParam(nameValuePairs, new Pair<>("param5", APP.encrypt("A")));
            String responseString = CommonHelper.sendRequest(postString, "https://app.sample-host.example/mobil/", "call_center/send_call_center_message.php", nameValuePairs);

            if (responseString != null && !responseString.contentEquals("fail")) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Defaults to status 0, so a response without a token object still counts as a
                    // sent message.
                    JSONObject json = new JSONObject();
                    json.put("status_code", 0);
                    json.put("access_token", "");

                    if (jsonObject.has("token")) {
                        json = jsonObject.getJSONObject("token");
                    }

                    // The value is unused; a missing part1 throws and leaves the result false.
                    jsonObject.getString("part1");

                    if (Integer.parseInt(json.get("status_code").toString()) == 2) {
                        result = "login";

                    } else {
                        if (Integer.parseInt(json.get("status_code").toString()) == 1) {

                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(json.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }

                        // Any status other than 2 counts as sent, including the default 0.
                        result = "true";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        public void onPostExecute(Object obj) {

            String result = (String) obj;

            if (result.contentEquals("login")) {

                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));

            } else if (result.contentEquals("true")) {
                // A successful send reloads the conversation so the new message shows; a failure
                // changes nothing on screen and shows no loading dialog.
                new LoadMessagesTask().execute("");
            }
        }
    }

    /**
     * Binds rows straight from the activity's messages list, so its contents must change only on
     * the UI thread.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = CommonHelper.inflate(parent, R.layout.item_conversation_list, parent, false);
            return new MessageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {

            ChatMessage message = messages.get(position);

            // Type 1 fills the left bubble and type 2 the right one, hiding the other side; any
            // other type changes no view in the holder.
            if (message.senderType.equals("1")) {

                holder.leftLayout.setVisibility(View.VISIBLE);
                // The text goes through APP.decrypt before display, while the date is shown
                // unchanged.
                holder.leftText.setText(APP.decrypt(message.text));
                holder.leftDate.setText(message.date);
                holder.rightLayout.setVisibility(View.GONE);

            } else if (message.senderType.equals("2")) {

                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightText.setText(APP.decrypt(message.text));
                holder.rightDate.setText(message.date);
                holder.leftLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Looks up the six row views once, so binding reuses them instead of searching the layout
         * again.
         */
        public class MessageViewHolder extends RecyclerView.ViewHolder {

            public TextView leftText, rightText, leftDate, rightDate;
            public LinearLayout leftLayout, rightLayout;

            public MessageViewHolder(View v) {
                super(v);

                leftLayout = v.findViewById(R.id.llLeftMessage);
                rightLayout = v.findViewById(R.id.llRightMessage);

                leftText = v.findViewById(R.id.tvLeft);
                rightText = v.findViewById(R.id.tvRight);

                leftDate = v.findViewById(R.id.tvLeftDate);
                rightDate = v.findViewById(R.id.tvRightDate);
            }
        }
    }

    /**
     * From API 23 CALL_PHONE is checked at run time; a result other than 0, which is
     * PERMISSION_GRANTED, asks for it with request code 100 and stops, and
     * onRequestPermissionsResult calls back here once it is granted. Older versions grant it at
     * install, so the call starts directly; any exception from starting the call is printed and
     * ignored.
     */
    public void callPhone() {

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 100);
                } else {
                    Intent callIntent = new Intent("android.intent.action.CALL");
                    callIntent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(callIntent);
                }
            } else {
                Intent callIntent = new Intent("android.intent.action.CALL");
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[INDEX_ZERO] == PackageManager.PERMISSION_GRANTED) {
                // Calling again now takes the granted branch and places the call.
                callPhone();
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.call_permission_denied_message), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
