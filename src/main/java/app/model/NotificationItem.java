package app.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {

    public String key;
    public String label;
    public String detail;
    public String reference;
    public String amount;

    public NotificationItem(String no, String type, String first, String origin, String line, String postal) {
        this.key = no;
        this.label = type;
        this.detail = first;
        this.reference = origin;
        this.amount = line;

    }
}
