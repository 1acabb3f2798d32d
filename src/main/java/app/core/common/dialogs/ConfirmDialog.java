/*
 * Builds a title-less confirmation dialog entirely in code: a white column with an optional icon,
 * a bold title, a grey message, and a row of equal-width cancel and confirm buttons. The buttons
 * are public and get no listeners here, so callers attach click handlers before showing it.
 * titleView is shared with InfoDialog so both use the same heading style.
 */
package app.core.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to confirm an action. The caller sets what both buttons do; an icon of 0 shows
 * none.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Does nothing when tapped until the caller sets a listener, and the same holds for
     * cancelButton.
     */
    public Button confirmButton;
    public Button cancelButton;

    public ConfirmDialog(Context context, int iconRes, String title, String message, String confirmText, String cancelText, boolean cancelable) {
        super(context);
        // Must run before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);

        // 16 dp in pixels; for example, at density 2.0 this is 32 px, and the cast truncates. The
        // icon is four of these high, 64 dp.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        // 0 is never a valid resource id, so it means no icon.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            root.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 4));
        }
        root.addView(titleView(context, title));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText(cancelText);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setBackgroundColor(Color.LTGRAY);
        confirmButton = new Button(context);
        confirmButton.setText(confirmText);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Width 0 with weight 1 for each splits the row evenly, with cancel on the left.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** A dialog's bold, centred title. */
    static TextView titleView(Context context, String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        return titleView;
    }
}
