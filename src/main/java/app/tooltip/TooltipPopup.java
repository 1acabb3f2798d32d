/*
 * Builds a tooltip from a Builder's settings: the constructor stacks a coloured arrow view above a
 * rounded, padded TextView in a vertical LinearLayout and wraps them in an outside-touchable
 * PopupWindow. While the popup shows, the layout listener re-centres it horizontally under the
 * anchor on each layout pass, and the attach-state listener dismisses it once the anchor leaves
 * its window. Neither listener is registered here. The popup's dismiss handler removes both and
 * then calls the builder's TooltipDismissListener, when one is set.
 */
package app.tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble with an arrow, shown in a popup window under its anchor view. Closing it, or the
 * anchor leaving the window, calls the builder's dismiss listener.
 */
public class TooltipPopup {

    /**
     * Settings of a tooltip. A dimension of -1 is unset and the caller fills in its default.
     */
    public static class Builder {
        public final View anchorView;
        public final Context context;
        public CharSequence text;
        public ColorStateList textColor = ColorStateList.valueOf(Color.WHITE);
        public int backgroundColor = Color.DKGRAY;
        public boolean animated;
        /**
         * Both start at 0F. textSize is later applied as raw pixels, not sp.
         */
        public float cornerRadius, textSize;
        /**
         * A -1 here is cast straight to int by the constructor, so the caller must replace it
         * first. Left as -1, the arrow's layout size becomes -1, which LayoutParams reads as
         * MATCH_PARENT, and the vertical offsets become -1 px.
         */
        public float arrowHeight = -1.0F, arrowWidth = -1.0F, margin = -1.0F;
        public int padding = -1;
        public TooltipDismissListener onDismissListener;

        public Builder(View anchorView) {
            this.anchorView = anchorView;
            this.context = anchorView.getContext();
        }
    }

    public final Builder builder;
    public final View anchorView;
    public final LinearLayout contentView;
    public final PopupWindow popupWindow;

    /** Centres the bubble under the anchor once its size is known. */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (popupWindow.isShowing()) {
                // Integer half of the width difference: a 200 px anchor and a 120 px bubble give x
                // = 40. A bubble wider than its anchor gives a negative x and reaches past the
                // anchor's left edge.
                int x = (anchorView.getWidth() - contentView.getWidth()) / 2;
                // Width and height of -1 keep the popup's current size. The vertical offset is the
                // same margin the show task uses, so re-centring does not move the bubble up or
                // down.
                popupWindow.update(anchorView, x, (int) builder.margin, -1, -1);
            }
        }
    };

    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Keeps the popup from outliving its anchor. This dismissal also runs the dismiss
            // handler set in the constructor.
            popupWindow.dismiss();
        }
    };

    public TooltipPopup(Builder builder, Object unused) {
        this.builder = builder;
        this.anchorView = builder.anchorView;

        View arrow = new View(builder.context);
        GradientDrawable arrowShape = new GradientDrawable();
        arrowShape.setColor(builder.backgroundColor);
        arrow.setBackground(arrowShape);
        // The arrow's pixel size comes straight from the builder, truncated to int, and it is
        // centred over the text bubble.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight);
        arrowParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;

        TextView textView = new TextView(builder.context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        // COMPLEX_UNIT_PX makes textSize a pixel count, so the caller must already have converted
        // any sp value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
        textView.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(builder.backgroundColor);
        bubble.setCornerRadius(builder.cornerRadius);
        textView.setBackground(bubble);

        contentView = new LinearLayout(builder.context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(arrow, arrowParams);
        contentView.addView(textView);

        // WRAP_CONTENT lets the popup take its content's measured width, which the layout listener
        // reads to centre it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touches reported to the popup, a touch outside the bubble dismisses it, and
        // that runs the same handler as any other dismissal.
        popupWindow.setOutsideTouchable(true);
        if (builder.animated) popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both listeners are removed before the callback, so neither one keeps calling
                // into this popup after it has closed.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                anchorView.removeOnAttachStateChangeListener(attachStateListener);
                if (TooltipPopup.this.builder.onDismissListener != null) TooltipPopup.this.builder.onDismissListener.onDismiss();
            }
        });
    }
}
