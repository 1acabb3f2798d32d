package app.listeners;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.Mission;
import app.model.MissionItem2;
import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.StartMissionText2;

/**
 * Click handler for the third choice of one question row; it rebuilds the activity's shared option
 * list, then records option index 2 as the answer.
 */
public class MissionChoice2Click implements View.OnClickListener {
    public final StartMissionText2.MissionListAdapter adapter;
    public final int position;
    public final StartMissionText2.MissionListAdapter.MissionRowHolder holder;

    public MissionChoice2Click(StartMissionText2.MissionListAdapter adapter2, int position2, StartMissionText2.MissionListAdapter.MissionRowHolder holder2) {
        this.adapter = adapter2;
        this.position = position2;
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        String optionsJson = this.adapter.activity.questions.get(this.position).optionsJson;
        // The list is cleared before parsing, so if the JSON fails the list stays empty and the
        // click returns below without storing an answer.
        this.adapter.activity.options.clear();
        // Rebuild the option list of the question from its JSON rows
        try {
            this.adapter.activity.selectedQuestionIndex = this.position;
            this.adapter.activity.optionsData = new JSONArray(adapter.activity.questions.get(this.position).optionsJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // If parsing failed, optionsData still holds the previous question's array, so those rows
        // would be reused; the catch above returns instead.
        if (this.adapter.activity.optionsData.length() > 0) {
            for (int i = 0; i < this.adapter.activity.optionsData.length(); i++) {
                this.adapter.activity.optionRow = null;
                try {
                    // Each element of optionsData is itself parsed as an array; a row that fails
                    // to parse leaves optionRow null and the next line would throw
                    // NullPointerException, so the catch skips that row.
                    this.adapter.activity.optionRow = new JSONArray(adapter.activity.optionsData.get(i).toString());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    continue;
                }
                MissionItem2 item = null;
                try {
                    // Missing cells become empty strings; a row with two cells gives third as "".
                    String first = this.adapter.activity.optionRow.length() > 0 ? this.adapter.activity.optionRow.get(0).toString() : "";
                    String second = this.adapter.activity.optionRow.length() > 1 ? this.adapter.activity.optionRow.get(1).toString() : "";
                    String third = this.adapter.activity.optionRow.length() > 2 ? this.adapter.activity.optionRow.get(2).toString() : "";
                    item = new MissionItem2(first, second, third, String.valueOf(adapter.activity.selectedQuestionIndex));
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                // A null item is still added when a cell read fails, keeping positions aligned
                // with the JSON rows.
                this.adapter.activity.options.add(item);
            }
        }
        // Store the third option as the answer and highlight its row
        Mission q = this.adapter.activity.questions.get(this.position);
        // Needs at least three parsed options; fewer throws IndexOutOfBoundsException.
        q.answer = this.adapter.activity.options.get(2).text;
        q.extra = this.adapter.activity.options.get(2).extra;
        q.note = this.adapter.activity.options.get(2).id;
        // Exactly one of the six option layouts gets the full_yelloq background, matching the
        // stored index.
        CommonHelper.setBackgroundDrawable(this.adapter.activity, R.drawable.full_gray, this.holder.optionALayout);
        CommonHelper.setBackgroundDrawable(this.adapter.activity, R.drawable.full_gray, this.holder.optionBLayout);
        CommonHelper.setBackgroundDrawable(this.adapter.activity, R.drawable.full_yelloq, this.holder.optionCLayout);
        CommonHelper.setBackgroundDrawable(this.adapter.activity, R.drawable.full_gray, this.holder.optionDLayout);
        CommonHelper.setBackgroundDrawable(this.adapter.activity, R.drawable.full_gray, this.holder.optionELayout);
        CommonHelper.setBackgroundDrawable(this.adapter.activity, R.drawable.full_gray, this.holder.optionFLayout);
    }
}
