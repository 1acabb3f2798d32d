package app.model;

import java.io.Serializable;

public class AppItem implements Serializable {
    public String key;
    public String label;
    public String detail;

    public AppItem(String frsdd_id, String frsdd_type, String spec_first, String spec_origin, String spec_line) {
        this.key = frsdd_type;
        this.label = spec_first;
        this.detail = spec_line;
    }

}
