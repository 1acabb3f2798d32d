/*
 * Serializable wrapper around one string value, set by the constructor.
 */
package app.model;

import java.io.Serializable;

public class SingleValue implements Serializable {
    public String value;

    public SingleValue(String value) {
        this.value = value;
    }
}
