package app.model;

import java.io.Serializable;

public class NotificationSettingItem implements Serializable {

    public String key;
    public String label;
    public String detail;

    public NotificationSettingItem(String key, String type, String first) {
        this.key = key;
        this.label = type;
        this.detail = first;

    }
}
