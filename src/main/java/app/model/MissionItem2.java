package app.model;

public class MissionItem2 {

    public String id;
    public String text;
    public String extra;

    public MissionItem2(String addr_id, String addr_type, String addr_first, String addr_origin) {
        this.id = addr_id;
        this.text = addr_type;
        this.extra = addr_first;
    }
}
