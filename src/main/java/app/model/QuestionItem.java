/*
 * Holds one answered question as three public strings, its title, its text and the answer value,
 * each set once by the constructor.
 */
package app.model;

public class QuestionItem {

    public String questionTitle;
    public String questionText;
    public String answerValue;

    public QuestionItem(String questionTitle, String questionText, String answerValue) {
        this.questionTitle = questionTitle;
        this.questionText = questionText;
        this.answerValue = answerValue;
    }
}
