/*
 * Rating listener for one question row. A negative rating is reset to zero on the bar; any other
 * rating is written into that question's answer field.
 */
package app.listeners;

import android.widget.RatingBar;

import tr.brirovex.farmasigoldmanager.activity.StartMissionText2;

/**
 * Stores a row's star rating as the question's answer string.
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final StartMissionText2.MissionListAdapter adapter;
    public final int position;

    /**
     * The position selects the entry in the activity's questions list that receives the answer.
     */
    public RatingChangeListener(StartMissionText2.MissionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any negative rating takes this branch and stores no answer.
        if (rating < 0.0f) {
            ratingBar.setRating(0.0f);
        } else {
            // The float is stored as text, so 3.5 stars becomes "3.5" and 4 stars becomes "4.0".
            // Changes made in code are stored as well as user changes.
            this.adapter.activity.questions.get(this.position).answer = String.valueOf(rating);
        }
    }
}
