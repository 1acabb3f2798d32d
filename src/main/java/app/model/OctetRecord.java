/*
 * Serializable record of seven strings: key, label, detail, reference, amount, date and note.
 * Amount and date are kept as text, so any parsing or formatting is left to the code that reads
 * them.
 */
package app.model;

import java.io.Serializable;

public class OctetRecord implements Serializable {
    public String key;
    public String label;
    public String detail;
    public String reference;
    public String amount;
    public String date;
    public String note;

    public OctetRecord(String id, String key, String label, String detail, String reference, String amount, String date, String note) {
        this.key = key;
        this.label = label;
        this.detail = detail;
        this.reference = reference;
        this.amount = amount;
        this.date = date;
        this.note = note;
    }
}
