/*
 * Builds a title-less dialog in code: the shared bold title, then an image filling the width, then
 * a close button. Glide loads the image from the URL in the background and shows the placeholder
 * until it arrives. The single cancelable flag controls both back-button and outside-touch
 * dismissal.
 */
package app.core.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import tr.brirovex.farmasigoldmanager.R;

/**
 * Shows an image full width under a title, e.g. the user's profile photo.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Activity activity, String title, String imageUrl, Drawable placeholder, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.addView(ConfirmDialog.titleView(activity, title));
        ImageView imageView = new ImageView(activity);
        // With adjustViewBounds and a wrap_content height, the view's height follows the image's
        // aspect ratio at full width.
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Glide.with(view) ties the load to the lifecycle of the view's activity or fragment.
        Glide.with(imageView).load(imageUrl).placeholder(placeholder).into(imageView);
        Button closeButton = new Button(activity);
        closeButton.setText(R.string.s_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeButton);
        setContentView(root);
    }
}
