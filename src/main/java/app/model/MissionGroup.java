package app.model;

import java.util.ArrayList;

public class MissionGroup {

    public String header;
    public String footer;

    public ArrayList<MissionItem> entries;

    public MissionGroup(String xrefNo, String xrefName, String xrefRole, String xrefFax, ArrayList<MissionItem> xrefList) {
        this.header = xrefName;
        this.footer = xrefRole;
        this.entries = xrefList;
    }
}
