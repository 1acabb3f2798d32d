/*
 * Serializable notification record with id, title, body, date and colors fields; every value, the
 * date included, is kept as the raw string passed to the constructor.
 */
package app.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {

    public String id;
    public String title;
    public String body;
    public String date;
    public String colors;

    public NotificationItem(String id, String title, String body, String date, String colors, String col5) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.date = date;
        this.colors = colors;

    }
}
