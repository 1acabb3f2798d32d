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

    public OctetRecord(String failid, String fname, String fpass, String fwarn, String ffieldName, String fsize, String fcreated, String fother) {
        this.key = fname;
        this.label = fpass;
        this.detail = fwarn;
        this.reference = ffieldName;
        this.amount = fsize;
        this.date = fcreated;
        this.note = fother;
    }
}
