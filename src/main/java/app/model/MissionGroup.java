/*
 * Groups a list of MissionItem objects under a name and a values string; the list is stored by
 * reference, not copied.
 */
package app.model;

import java.util.List;

public class MissionGroup {

    public String name;
    public String values;

    public List<MissionItem> items;

    public MissionGroup(String id, String name, String values, String details, List<MissionItem> items) {
        this.name = name;
        this.values = values;
        this.items = items;
    }
}
