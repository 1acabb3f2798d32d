/*
 * Keeps a country's name and dial code; the other constructor columns are dropped.
 */
package app.model;

public class CountryItem {

    public String name;
    public String dialCode;

    public CountryItem(String id, String name, String dialCode, String col3, String col4, String col5) {
        this.name = name;
        this.dialCode = dialCode;
    }
}
