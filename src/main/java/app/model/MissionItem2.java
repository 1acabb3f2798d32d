package app.model;

public class MissionItem2 {

    public String first;
    public String second;
    public String third;

    public MissionItem2(String addr_id, String addr_type, String addr_first, String addr_origin) {
        this.first = addr_id;
        this.second = addr_type;
        this.third = addr_first;
    }
}
