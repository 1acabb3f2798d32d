/*
 * Plain holder of three display strings: the constructor puts addr_type into title, addr_first
 * into subtitle and addr_origin into body.
 */
package app.model;

public class KeyedItem
{

    public String title;
    public String subtitle;
    public String body;

    public KeyedItem(String addr_id, String addr_type, String addr_first, String addr_origin, String addr_line, String addr_postal)
    {
        this.title = addr_type;
        this.subtitle = addr_first;
        this.body = addr_origin;
    }
}
