/*
 * Holds seven display values of one row as strings, each copied straight from the matching
 * constructor argument; the id argument is not kept.
 */
package app.model;

public class MajorItem {

    public String name;
    public String imageUrl;
    public String point;
    public String success;
    public String count;
    public String backgroundColor;
    public String borderColor;

    public MajorItem(String id, String name, String imageUrl, String point, String success, String count, String backgroundColor, String borderColor) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.point = point;
        this.success = success;
        this.count = count;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
    }
}
