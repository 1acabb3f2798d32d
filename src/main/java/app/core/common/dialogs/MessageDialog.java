/*
 * Three constructors share build(), which makes a title-less dialog: a coloured header, a centred
 * message and a full-width button in the same colour. They differ in what fills it and who owns
 * the button. The typed and plain forms make the button dismiss, and the plain form also shows
 * itself. The payload form gives the button no listener and blocks back, so the caller must attach
 * one.
 */
package app.core.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.brirovex.farmasigoldmanager.R;

/**
 * A message with one button. Message types: 0 information, 1 error, 2 warning, 3 and 4 success;
 * the header takes the type's title and colour.
 */
public class MessageDialog extends Dialog {

    /**
     * Public so callers can attach their own handler; build assigns it, so it is set before any
     * constructor returns.
     */
    public Button actionButton;

    /** A typed message; the button closes it. */
    public MessageDialog(Activity activity, Activity owner, int messageType, String message) {
        super(activity);
        // The owner may differ from the context activity; getOwnerActivity returns it afterwards.
        setOwnerActivity(owner);
        // These defaults cover type 0 and any unlisted value; for example, 7 gives the blue
        // information header.
        int color = Color.rgb(0x1E, 0x88, 0xE5);
        int title = R.string.s_dialog_info;
        if (messageType == 1) {
            color = Color.rgb(0xE5, 0x39, 0x35);
            title = R.string.s_dialog_error;
        } else if (messageType == 2) {
            color = Color.rgb(0xFB, 0x8C, 0x00);
            title = R.string.s_dialog_warning;
        } else if (messageType == 3 || messageType == 4) {
            color = Color.rgb(0x43, 0xA0, 0x47);
            title = R.string.s_dialog_success;
        }
        build(activity.getString(title), message, activity.getString(R.string.s_dialog_ok), color);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The server's start message: fields title, text, link, action and button label joined by
     * "[-]". The caller decides what the button does, and the dialog stays until it does.
     */
    public MessageDialog(Activity activity, String payload) {
        super(activity);
        // split takes a regex, so the brackets are escaped. For "Hi[-]Body[-]url[-]go[-]Open",
        // fields[0] is "Hi", fields[1] is "Body" and fields[4] is "Open"; link and action are not
        // read here. With no separator, the whole payload becomes the title and the message is
        // empty. A missing or empty fifth field falls back to the OK label.
        String[] fields = payload.split("\\[-\\]");
        build(fields[0], fields.length > 1 ? fields[1] : "",
                fields.length > 4 && fields[4].length() > 0 ? fields[4] : activity.getString(R.string.s_dialog_ok),
                Color.rgb(0x1E, 0x88, 0xE5));
        // Back can't close it, so it stays up until the caller's button handler acts.
        setCancelable(false);
    }

    /** A server message with the given button label; it shows itself and the button closes it. */
    public MessageDialog(Activity activity, String message, String buttonText) {
        super(activity);
        build(activity.getString(R.string.s_dialog_info), message, buttonText, Color.rgb(0x1E, 0x88, 0xE5));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    private void build(String title, String message, String buttonText, int color) {
        // Called before setContentView at the end, since window features must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(color);
        titleView.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(titleView);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);
        actionButton = new Button(getContext());
        actionButton.setText(buttonText);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, 0, pad, pad);
        root.addView(actionButton, params);
        setContentView(root);
    }
}
