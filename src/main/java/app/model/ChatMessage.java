/*
 * Holds one chat message's sender type, date and text; the id argument is not stored.
 */
package app.model;

public class ChatMessage {

    public String senderType;
    public String date;
    public String text;

    public ChatMessage(String id, String senderType, String date, String text) {
        this.senderType = senderType;
        this.date = date;
        this.text = text;
    }
}
