/*
 * Keeps one question's answerValue in step with its answer field. Only afterTextChanged acts; the
 * other two callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import tr.brirovex.farmasigoldmanager.activity.MessionEdit;

public  class MessionTextWatcher implements TextWatcher {

    public final MessionEdit.AnswerAdapter adapter;
    public final int position;
    /**
     * The holder supplies the edit field whose text is copied on each change.
     */
    public final MessionEdit.AnswerAdapter.AnswerViewHolder holder;

    public MessionTextWatcher(MessionEdit.AnswerAdapter messionEditAdapter, int position, MessionEdit.AnswerAdapter.AnswerViewHolder holder) {
        this.adapter = messionEditAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This reads the holder's field rather than the Editable and trims it, so " 42 " is stored
        // as "42".
        this.adapter.activity.questions.get(this.position).answerValue = this.holder.answerEdit.getText().toString().trim();
    }
}
