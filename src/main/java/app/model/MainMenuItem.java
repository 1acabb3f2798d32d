/*
 * Serializable main-menu entry holding a title, icon, badge and action string, each set once by
 * the constructor and read through public fields.
 */
package app.model;

import java.io.Serializable;

public class MainMenuItem implements Serializable {
    public String title;
    public String icon;
    public String badge;
    public String action;

    public MainMenuItem(String id, String title, String icon, String badge, String action) {
        this.title = title;
        this.icon = icon;
        this.badge = badge;
        this.action = action;
    }

}
