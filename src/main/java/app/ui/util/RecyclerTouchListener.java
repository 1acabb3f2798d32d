/*
 * Turns a tap on a country row in a RecyclerView into a dial-code choice on the login screen. The
 * gesture detector reports true for the up event of a single tap. onInterceptTouchEvent acts only
 * when such a tap lands on a child row, then reads that row's country from the activity reached
 * through the LoginCallback listener.
 */
package app.ui.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoginCallback;

import tr.brirovex.farmasigoldmanager.activity.LoginActivity;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Cast to LoginCallback on every tap, so any other ItemClickListener implementation fails with
     * ClassCastException there.
     */
    public ItemClickListener listener;
    public GestureDetector gestureDetector;

    public interface ItemClickListener {
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener){
        this.listener=listener;

        gestureDetector=new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the tap's up event,
                // which triggers the selection.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View view=recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view!=null && RecyclerTouchListener.this.listener!=null) {
                    LoginCallback callback=(LoginCallback) RecyclerTouchListener.this.listener;
                }
            }

        });

    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Touches over empty space, or with no listener set, return false so the list scrolls as
        // usual.
        View view=rv.findChildViewUnder(e.getX(), e.getY());
        if (view!=null && listener!=null && gestureDetector.onTouchEvent(e)) {
            int position=rv.getChildAdapterPosition(view);
            LoginCallback callback=(LoginCallback) listener;
            // Apply the tapped country's dial code and close the picker
            LoginActivity activity=callback.activity;
            // The position indexes into the list the adapter shows, which a search may have
            // filtered.
            activity.countryCode=activity.filteredCountries.get(position).dialCode;
            String code=callback.activity.filteredCountries.get(position).dialCode;
            // Example: a country named "Name" with dial code "90" shows as "Name  + 90", with two
            // spaces before the plus.
            callback.activity.selectText.setText(callback.activity.filteredCountries.get(position).name + "  + " + callback.activity.filteredCountries.get(position).dialCode);
            callback.activity.countryDialog.dismiss();
            // Returning true intercepts the gesture, so the row's own views do not handle this
            // tap.
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
