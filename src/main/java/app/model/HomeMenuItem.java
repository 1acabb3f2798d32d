/*
 * Serializable home-menu entry whose constructor stores the given name, icon, action and title
 * strings in public fields for direct reading.
 */
package app.model;

import java.io.Serializable;

public class HomeMenuItem implements Serializable {
    public String name;
    public String icon;
    public String action;
    public String title;

    public HomeMenuItem(String id, String name, String icon, String action, String title, String col5) {
        this.name = name;
        this.icon = icon;
        this.action = action;
        this.title = title;
    }

}
