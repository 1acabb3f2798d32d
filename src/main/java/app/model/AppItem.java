/*
 * Serializable holder for one app entry's name, image URL and link, each set once by the
 * constructor.
 */
package app.model;

import java.io.Serializable;

public class AppItem implements Serializable {
    public String name;
    public String imageUrl;
    public String link;

    public AppItem(String id, String name, String imageUrl, String col3, String link) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
    }

}
