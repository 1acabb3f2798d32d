package app.model;

import java.io.Serializable;

/*
 * One intro page: HTML shown in the welcome pager.
 */
public class IntroItem implements Serializable {

    public String content;

    /**
     * The HTML is stored as given and is not parsed here.
     */
    public IntroItem(String content) {
        this.content = content;
    }
}
