package app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

import tr.brirovex.farmasigoldmanager.APP;

/**
 * Small steps that many screens repeat.
 */
public class CommonHelper {

    /** Gives the view the drawable as its background. */
    public static void setBackgroundDrawable(Context context, int drawableRes, View view) {
        // Context.getDrawable resolves the drawable with the context's theme. It needs API 21 or
        // later.
        view.setBackground(context.getDrawable(drawableRes));
    }

    /** Adds the last form pair to the list and starts the builder of the request URL. */
    public static <T> StringBuilder addParam(List<T> params, T pair) {
        // The list is changed in place. The builder returned is always new and empty.
        params.add(pair);
        return new StringBuilder();
    }

    /** Posts the form pairs to base + path; returns the reply body or "fail". */
    @SuppressWarnings("unchecked")
    public static String sendRequest(StringBuilder url, String base, String path, List params) {
        // This appends to the builder, so it should be empty. With the builder from addParam, the
        // URL is exactly base + path.
        url.append(base).append(path);
        return APP.postForm(params, url.toString());
    }

    /**
     * Only the parent's context is used; root and attachToRoot go to LayoutInflater unchanged.
     */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** Untitled dialog with the given window background and content layout. */
    public static void setupDialog(int backgroundColor, Window window, Dialog dialog, int windowFeature, int layoutRes) {
        // Android throws if requestWindowFeature comes after setContentView, so this order must
        // stay.
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        dialog.requestWindowFeature(windowFeature);
        dialog.setContentView(layoutRes);
    }

    /**
     * Sets both cancel flags, then returns the view with that id, or null if the content has none.
     */
    public static View findDialogView(Dialog dialog, boolean cancelable, boolean cancelOnTouchOutside, int viewId) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog.findViewById(viewId);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String finishHtml(StringBuilder html, String body, String end) {
        html.append(body).append(end);
        return html.toString();
    }
}
