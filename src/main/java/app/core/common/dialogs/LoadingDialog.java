/*
 * Builds a title-less dialog in code holding a spinner and a loading label on a padded white
 * column. Outside touches never close it; the cancelable flag decides only whether back does.
 */
package app.core.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tr.brirovex.farmasigoldmanager.R;

/**
 * A spinner shown while a request runs; the screens show it before a task and dismiss it when
 * the task ends.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the white column visible, with no default
        // dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        // Always false whatever cancelable is, so a stray tap can't hide the spinner while a
        // request is still running.
        setCanceledOnTouchOutside(false);

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.s_dialog_loading);
        text.setTextColor(Color.DKGRAY);
        root.addView(text);
        setContentView(root);
    }
}
