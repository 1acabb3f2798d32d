package app.model;

import java.util.List;

public class MissionGroup {

    public String name;
    public String values;

    public List<MissionItem> items;

    public MissionGroup(String xrefNo, String xrefName, String xrefRole, String xrefFax, List<MissionItem> xrefList) {
        this.name = xrefName;
        this.values = xrefRole;
        this.items = xrefList;
    }
}
