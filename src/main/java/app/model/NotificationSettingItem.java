/*
 * Serializable holder pairing a notification setting's id and name with its status, all kept as
 * strings.
 */
package app.model;

import java.io.Serializable;

public class NotificationSettingItem implements Serializable {

    public String id;
    public String name;
    public String status;

    public NotificationSettingItem(String id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;

    }
}
