/*
 * Click handler for a question row's second answer option. It parses the question's options JSON,
 * an array of arrays, into item objects in the mission screen's options list. It then copies
 * option 1's text, extra and id into the question's answer, extra and note, and paints layout B
 * yellow and layouts A and C to F gray. The options list, parsed array, current row and selected
 * index are mission screen fields shared with the other handlers, so each click overwrites them.
 */
package app.listeners;

import android.view.View;

import app.model.Mission;
import app.model.MissionItem2;

import org.json.JSONArray;
import org.json.JSONException;

import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.StartMissionText2;

public class TabTwoClickListener implements View.OnClickListener {

    public final StartMissionText2.MissionListAdapter owner;
    public final int position;
    public final StartMissionText2.MissionListAdapter.MissionRowHolder holder;

    public TabTwoClickListener(StartMissionText2.MissionListAdapter owner, int position, StartMissionText2.MissionListAdapter.MissionRowHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String jsonString = owner.startMissionText2.questions.get(position).optionsJson;
        // The list is cleared first so that options from a previously clicked question never mix
        // with this one's.
        owner.startMissionText2.options.clear();
        try {
            // The index is set before parsing, so it changes even when the parse fails and the
            // click returns early.
            owner.startMissionText2.selectedQuestionIndex = position;
            // If parsing fails, the click returns without storing an answer.
            owner.startMissionText2.optionsData = new JSONArray(owner.startMissionText2.questions.get(position).optionsJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        // An empty options array skips the loop and leaves the options list empty.
        if (owner.startMissionText2.optionsData.length()>0) {
            for (int jsonIndex = 0; jsonIndex < owner.startMissionText2.optionsData.length(); jsonIndex++) {
                String jsonObject = null;
                owner.startMissionText2.optionRow = null;
                try {
                    jsonObject = owner.startMissionText2.optionsData.get(jsonIndex).toString();
                    // optionRow is reset to null first, so a bad entry causes a
                    // skip in the catch instead of reusing the previous row.
                    owner.startMissionText2.optionRow = new JSONArray(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }


                MissionItem2 missionItem = null;
                try {
                    String firstColumn;
                    // Missing columns become empty strings: a row ["No"] gives "No", "" and "".
                    if (owner.startMissionText2.optionRow.length() > 0) {
                        firstColumn = owner.startMissionText2.optionRow.get(0).toString();
                    } else {
                        firstColumn = "";
                    }

                    String secondColumn;
                    if (owner.startMissionText2.optionRow.length() > 1) {
                        secondColumn = owner.startMissionText2.optionRow.get(1).toString();
                    } else {
                        secondColumn = "";
                    }

                    String thirdColumn;
                    if (owner.startMissionText2.optionRow.length() > 2) {
                        thirdColumn = owner.startMissionText2.optionRow.get(2).toString();
                    } else {
                        thirdColumn = "";
                    }

                    // The fourth value is the question index as text, for example "0" for position
                    // 0.
                    missionItem = new MissionItem2(firstColumn, secondColumn, thirdColumn, String.valueOf(owner.startMissionText2.selectedQuestionIndex));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The item is added even when it is null, so list indexes match the JSON rows,
                // except that rows skipped above shift later items down by one.
                owner.startMissionText2.options.add(missionItem);
            }
        }

        Mission currentQuestion = owner.startMissionText2.questions.get(position);
        // At least two parsed options are required: with fewer, get(1) throws
        // IndexOutOfBoundsException, and a null item at index 1 throws NullPointerException.
        currentQuestion.answer = owner.startMissionText2.options.get(1).text;
        currentQuestion.extra = owner.startMissionText2.options.get(1).extra;
        currentQuestion.note = owner.startMissionText2.options.get(1).id;
        CommonHelper.setBackgroundDrawable(owner.startMissionText2, R.drawable.full_gray, holder.optionALayout);
        // Only the chosen option's layout is yellow; the other five are reset to gray so that an
        // earlier choice in this row no longer shows.
        CommonHelper.setBackgroundDrawable(owner.startMissionText2, R.drawable.full_yelloq, holder.optionBLayout);
        CommonHelper.setBackgroundDrawable(owner.startMissionText2, R.drawable.full_gray, holder.optionCLayout);
        CommonHelper.setBackgroundDrawable(owner.startMissionText2, R.drawable.full_gray, holder.optionDLayout);
        CommonHelper.setBackgroundDrawable(owner.startMissionText2, R.drawable.full_gray, holder.optionELayout);
        CommonHelper.setBackgroundDrawable(owner.startMissionText2, R.drawable.full_gray, holder.optionFLayout);
    }

}
