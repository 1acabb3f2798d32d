package app.model;

import java.io.Serializable;

public class AppItem implements Serializable {
    public String name;
    public String imageUrl;
    public String link;

    public AppItem(String frsdd_id, String frsdd_type, String spec_first, String spec_origin, String spec_line) {
        this.name = frsdd_type;
        this.imageUrl = spec_first;
        this.link = spec_line;
    }

}
