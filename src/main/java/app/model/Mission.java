package app.model;

/*
 * One question of a mission. answer, note and extra start as "0" and take the chosen option's
 * text, id and extra (or the typed text or the rating as answer).
 */
public class Mission {

    public String id;
    public String title;
    public String type;
    public String optionsJson;
    public String answer;
    public String note;
    public String extra;

    /**
     * answer, note and extra are stored as given; pass "0" for each on a question not yet
     * answered.
     */
    public Mission(String id, String title, String type, String optionsJson, String info, String answer, String note, String extra) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.optionsJson = optionsJson;
        this.answer = answer;
        this.note = note;
        this.extra = extra;
    }
}
