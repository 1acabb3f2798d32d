package app.model;

import java.io.Serializable;

public class TokenRecord implements Serializable {
    public String key;
    public String label;
    public String detail;

    public TokenRecord(String genderId1, String genderName, String genderType, String defaultPose) {
        this.key = genderId1;
        this.label = genderName;
        this.detail = genderType;
    }
}
