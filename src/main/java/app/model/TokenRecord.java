/*
 * Serializable record of key, label and detail strings, filled in by the constructor.
 */
package app.model;

import java.io.Serializable;

public class TokenRecord implements Serializable {
    public String key;
    public String label;
    public String detail;

    public TokenRecord(String key, String label, String detail, String col3) {
        this.key = key;
        this.label = label;
        this.detail = detail;
    }
}
