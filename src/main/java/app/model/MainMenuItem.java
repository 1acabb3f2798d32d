package app.model;

import java.io.Serializable;

public class MainMenuItem implements Serializable {
    public String title;
    public String icon;
    public String badge;
    public String action;

    public MainMenuItem(String cedara_id, String cedara_type, String tramerica_first, String cedara_origin, String cedara_line) {
        this.title = cedara_type;
        this.icon = tramerica_first;
        this.badge = cedara_origin;
        this.action = cedara_line;
    }

}
