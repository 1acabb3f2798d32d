/*
 * Plain holder for one entry's id, text and extra strings, set by the constructor.
 */
package app.model;

public class MissionItem2 {

    public String id;
    public String text;
    public String extra;

    public MissionItem2(String id, String text, String extra, String questionIndex) {
        this.id = id;
        this.text = text;
        this.extra = extra;
    }
}
