/*
 * Text watcher that copies a question row's answer, trimmed, into the matching question in the
 * mission screen's list after every edit; the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.model.Mission;

import tr.brirovex.farmasigoldmanager.activity.StartMissionText2;

public class MissionTextWatcher  implements TextWatcher {

    public final StartMissionText2.MissionListAdapter owner;
    public final int position;
    public final StartMissionText2.MissionListAdapter.MissionRowHolder holder;

    public MissionTextWatcher(StartMissionText2.MissionListAdapter owner, int position, StartMissionText2.MissionListAdapter.MissionRowHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // position is fixed when the watcher is made; if the row is reused for another position,
        // the adapter removes this watcher first.
        Mission question  = owner.startMissionText2.questions.get(position);
        // The text is read from the holder's edit field, not from the Editable argument; trimming
        // drops surrounding spaces, so "  yes " is stored as "yes" and an all-blank entry as an
        // empty string.
        question.answer = holder.answerEdit.getText().toString().trim();
    }
}
