package app.model;

import java.io.Serializable;

public class HomeMenuItem implements Serializable {
    public String key;
    public String label;
    public String detail;

    public HomeMenuItem(String adews_id, String adews_type, String adews_first, String adews_origin, String adews_line, String adews_postal) {
        this.key = adews_type;
        this.label = adews_first;
        this.detail = adews_origin;
    }

}
