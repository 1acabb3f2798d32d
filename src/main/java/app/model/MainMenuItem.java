package app.model;

import java.io.Serializable;

public class MainMenuItem implements Serializable {
    public String key;
    public String label;
    public String detail;
    public String reference;

    public MainMenuItem(String cedara_id, String cedara_type, String tramerica_first, String cedara_origin, String cedara_line) {
        this.key = cedara_type;
        this.label = tramerica_first;
        this.detail = cedara_origin;
        this.reference = cedara_line;
    }

}
