/*
 * Exercises answering a mission's questions in StartMissionText2 and editing a done mission's
 * answers in MessionEdit, against the stub backend's shared State. start() and edit() open the
 * screens with the extras they read. laidOut from MissionListsTest gives the rows real views that
 * the tests tap or type into. Tests that write to State read and restore it inside synchronized
 * blocks on that object, so later tests see the seeded data again. Every test runs after logging
 * in as user 1.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.brirovex.farmasigoldmanager.Backend.dialogText;
import static tr.brirovex.farmasigoldmanager.activity.MissionListsTest.laidOut;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.Mission;
import backend.State;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

/** Answering a mission's questions and editing the answers of a done one, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MissionAnswersTest {

    /**
     * Each test acts as user 1, whose completions in State the saving and editing tests read and
     * write.
     */
    @Before
    public void logIn() {
        Backend.logIn("1");
    }

    /**
     * Opens StartMissionText2 with the id, name and type extras. It returns only once the loading
     * dialog has closed, so the questions are present.
     */
    static StartMissionText2 start(String id, String type) {
        Intent i = new Intent().putExtra("id", id).putExtra("name", "A mission").putExtra("type", type);
        StartMissionText2 a = Robolectric.buildActivity(StartMissionText2.class, i).setup().get();
        // Backend.await is given the closing of the loading dialog as the sign that the questions
        // have arrived.
        Backend.await(() -> !a.loadingDialog.isShowing());
        return a;
    }

    /**
     * Drawables inflated from the same resource share one ConstantState, so comparing identities
     * tells whether the option now wears the full_yelloq selected background.
     */
    static boolean marked(StartMissionText2 a, View option) {
        return option.getBackground().getConstantState() == a.getDrawable(R.drawable.full_yelloq).getConstantState();
    }

    @Test
    public void textChoiceAndRatingAnswersAreSent() {
        // The detail screen is opened first because a successful save is expected to finish it
        // along with the answering screen.
        MissionDetail detail = MissionListsTest.detail("m1", "type_question", "0");
        StartMissionText2 a = start("m1", "type_question");
        RecyclerView rv = laidOut(a, R.id.rvQuestion);
        ((EditText) rv.getChildAt(0).findViewById(R.id.editMyAnswer)).setText("  The serum ");
        // Row 1 is a choice question with fewer than five options, which is why option E is
        // hidden.
        View choices = rv.getChildAt(1);
        assertEquals(View.GONE, choices.findViewById(R.id.layE).getVisibility());
        choices.findViewById(R.id.layC).performClick();
        assertTrue(marked(a, choices.findViewById(R.id.layC)) && !marked(a, choices.findViewById(R.id.layA)));
        ((RatingBar) rv.getChildAt(2).findViewById(R.id.rating_bar)).setRating(4);

        // The saved text answer is expected trimmed: "  The serum " is stored as "The serum". The
        // rating of 4 is stored as "4.0".
        a.finishLayout.performClick();
        Backend.await(() -> !a.loadingDialog.isShowing());
        assertTrue(dialogText(), dialogText().contains("Thank you, your answers were saved."));
        // Advancing the main looper four seconds runs the delayed work posted after the thank-you
        // dialog, which closes both screens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(a.isFinishing() && detail.isFinishing());
        synchronized (Backend.state()) {
            State.Completion c = Backend.state().completion("1", "m1");
            // Each stored answer is a triple of question id, question text and answer, in question
            // order.
            assertEquals("[[q11, Which product did your customers ask about most?, The serum],"
                    + " [q12, How often do you reorder stock?, Every month], [q13, How do you rate the new serum?, 4.0]]", c.answers.toString());
            // The completion is removed so that m1 is again undone for the other tests.
            Backend.state().completions.remove(c);
        }
    }

    @Test
    public void unansweredQuestionIsNamed() {
        // In m5 the first question has six options, so F is visible and maps to "Gourmand".
        // Finishing with the other questions unanswered must show the next_mission_erros message
        // and keep the screen open.
        StartMissionText2 a = start("m5", "type_question");
        View sixChoices = laidOut(a, R.id.rvQuestion).getChildAt(0);
        assertEquals(View.VISIBLE, sixChoices.findViewById(R.id.layF).getVisibility());
        sixChoices.findViewById(R.id.layF).performClick();
        assertEquals("Gourmand", a.questions.get(0).answer);
        a.finishLayout.performClick();
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.next_mission_erros)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void optionRowThatIsNoArrayIsSkipped() {
        StartMissionText2 a = start("m5", "type_question");
        // The options list has seven entries, and the third is a bare string. Skipping it leaves
        // six arrays, [o1,a] through [o7,f], to fill A to F in order. That is why tapping each
        // button in turn yields "abcdef".
        a.questions.get(1).optionsJson = "[[\"o1\",\"a\"],[\"o2\",\"b\"],\"o3\",[\"o4\",\"c\"],[\"o5\",\"d\"],[\"o6\",\"e\"],[\"o7\",\"f\"]]";
        ((RecyclerView) a.findViewById(R.id.rvQuestion)).getAdapter().notifyItemChanged(1);
        View row = laidOut(a, R.id.rvQuestion).getChildAt(1);
        StringBuilder answers = new StringBuilder();
        for (int id : new int[] {R.id.layA, R.id.layB, R.id.layC, R.id.layD, R.id.layE, R.id.layF}) {
            row.findViewById(id).performClick();
            answers.append(a.questions.get(1).answer);
        }
        assertEquals("abcdef", answers.toString());
    }

    @Test
    public void videoMissionShowsTheVideoFirst() {
        // For a video mission the question list stays hidden until the video dialog's start button
        // is tapped, which also dismisses the dialog.
        StartMissionText2 a = start("m4", "type_video");
        assertEquals(View.GONE, a.questionLayout.getVisibility());
        Dialog video = ShadowDialog.getLatestDialog();
        video.findViewById(R.id.layStart).performClick();
        assertFalse(video.isShowing());
        assertEquals(View.VISIBLE, a.questionLayout.getVisibility());
        // This question has two options, so C is hidden and B stands for "No".
        View twoChoices = laidOut(a, R.id.rvQuestion).getChildAt(0);
        assertEquals(View.GONE, twoChoices.findViewById(R.id.layC).getVisibility());
        twoChoices.findViewById(R.id.layB).performClick();
        assertEquals("No", a.questions.get(0).answer);
    }

    /** The answers of user 1's done mission m6, open for editing. */
    static MessionEdit edit() {
        String array;
        synchronized (Backend.state()) {
            array = new Gson().toJson(Backend.state().completion("1", "m6").answers);
        }
        Intent i = new Intent().putExtra("id", "m6").putExtra("name", "Visit report").putExtra("type", "type_question")
                .putExtra("status", "1").putExtra("where_type", "0").putExtra("question_array", array);
        return Robolectric.buildActivity(MessionEdit.class, i).setup().get();
    }

    @Test
    public void editedAnswersAreSaved() {
        String before;
        synchronized (Backend.state()) {
            // The stored answer is kept so that it can be written back at the end, leaving m6
            // unchanged for later tests.
            before = Backend.state().completion("1", "m6").answers.get(0).get(2);
        }
        MessionEdit a = edit();
        EditText answer = laidOut(a, R.id.rvData).getChildAt(0).findViewById(R.id.editMyAnswer);
        assertEquals(before, answer.getText().toString());
        // The trailing space checks that the edit is trimmed before it is stored.
        answer.setText("A calm day. ");
        a.saveLayout.performClick();
        Backend.await(() -> !a.loadingDialog.isShowing());
        assertTrue(dialogText(), dialogText().contains("Your answers were updated."));
        synchronized (Backend.state()) {
            assertEquals("A calm day.", Backend.state().completion("1", "m6").answers.get(0).get(2));
            Backend.state().completion("1", "m6").answers.get(0).set(2, before);
        }
    }

    @Test
    public void reboundRowsShowAndWriteTheirOwnQuestion() {
        // Rebinding a holder to another position must make typing write to the newly bound
        // question. The first question's answer must stay as it was.
        MessionEdit e = edit();
        RecyclerView rv = laidOut(e, R.id.rvData);
        MessionEdit.AnswerAdapter.AnswerViewHolder row = (MessionEdit.AnswerAdapter.AnswerViewHolder) rv.getChildViewHolder(rv.getChildAt(0));
        String first = e.questions.get(0).answerValue;
        // With an answerValue of "0", the rebound field is expected to show empty text.
        e.questions.get(1).answerValue = "0";
        e.adapter.onBindViewHolder(row, 1);
        assertEquals("", row.answerEdit.getText().toString());
        row.answerEdit.setText("Twice a week");
        assertEquals(first + "|Twice a week", e.questions.get(0).answerValue + "|" + e.questions.get(1).answerValue);

        StartMissionText2 a = start("m1", "type_question");
        rv = laidOut(a, R.id.rvQuestion);
        StartMissionText2.MissionListAdapter.MissionRowHolder text = (StartMissionText2.MissionListAdapter.MissionRowHolder) rv.getChildViewHolder(rv.getChildAt(0));
        text.answerEdit.setText("The serum");
        // The same rebinding check runs on the answering screen. Question 2 is switched to a text
        // question so that row 0's holder, which shows a text field, can be rebound to it.
        a.questions.get(2).type = "type_text";
        a.questionAdapter.onBindViewHolder(text, 2);
        assertEquals("", text.answerEdit.getText().toString());
        text.answerEdit.setText("Monthly");
        assertEquals("The serum|Monthly", a.questions.get(0).answer + "|" + a.questions.get(2).answer);
    }

    @Test
    public void singleOptionShowsOneRow() {
        StartMissionText2 a = start("m1", "type_question");
        RecyclerView rv = laidOut(a, R.id.rvQuestion);
        StartMissionText2.MissionListAdapter.MissionRowHolder choices = (StartMissionText2.MissionListAdapter.MissionRowHolder) rv.getChildViewHolder(rv.getChildAt(1));
        // A single option fills only row A with the option's second element, "Only answer". Row B
        // stays hidden.
        a.questions.get(1).optionsJson = "[[\"o1\",\"Only answer\",\"A\"]]";
        a.questionAdapter.onBindViewHolder(choices, 1);
        assertEquals(View.VISIBLE, choices.optionALayout.getVisibility());
        assertEquals(View.GONE, choices.optionBLayout.getVisibility());
        assertEquals("Only answer", choices.optionText1.getText().toString());
    }

    @Test
    public void videoMissionWithoutQuestionsShowsTheVideo() {
        State.Mission m4;
        List<State.Question> questions;
        synchronized (Backend.state()) {
            // m4 is looked up once, so the finally block restores the questions on the same object
            // even if the test fails.
            m4 = Backend.state().mission("m4");
            questions = m4.questions;
            m4.questions = new ArrayList<>();
        }
        try {
            start("m4", "type_video");
            // Even with no questions, the video mission must still open its dialog with the myWeb
            // view.
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.myWeb));
        } finally {
            synchronized (Backend.state()) {
                m4.questions = questions;
            }
        }
    }

    @Test
    public void reloadFillsTheShownQuestionsOnTheMainThread() {
        StartMissionText2 a = start("m1", "type_question");
        Mission shown = a.questions.get(0);
        // The task's methods are called directly. doInBackground must leave the shown list
        // untouched, as assertSame checks, and only onPostExecute may replace its entries.
        StartMissionText2.QuestionFetchTask reload = a.new QuestionFetchTask();
        String result = reload.doInBackground();
        assertSame(shown, a.questions.get(0));
        reload.onPostExecute(result);
        assertNotSame(shown, a.questions.get(0));
    }
}
