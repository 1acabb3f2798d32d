package app.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {

    public String id;
    public String title;
    public String body;
    public String date;
    public String colors;

    public NotificationItem(String no, String type, String first, String origin, String line, String postal) {
        this.id = no;
        this.title = type;
        this.body = first;
        this.date = origin;
        this.colors = line;

    }
}
