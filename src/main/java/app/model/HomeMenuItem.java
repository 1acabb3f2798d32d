package app.model;

import java.io.Serializable;

public class HomeMenuItem implements Serializable {
    public String name;
    public String icon;
    public String action;
    public String title;

    public HomeMenuItem(String adews_id, String adews_type, String adews_first, String adews_origin, String adews_line, String adews_postal) {
        this.name = adews_type;
        this.icon = adews_first;
        this.action = adews_origin;
        this.title = adews_line;
    }

}
