package app.model;

import java.io.Serializable;

public class NotificationSettingItem implements Serializable {

    public String id;
    public String name;
    public String status;

    public NotificationSettingItem(String key, String type, String first) {
        this.id = key;
        this.name = type;
        this.status = first;

    }
}
