package app.model;

/*
 * A row of the home screen's part12 list; the screen keeps the rows but reads no column.
 */
public class ListItem {

    /**
     * Every argument is discarded, so all instances are alike.
     */
    public ListItem(String col0, String col1, String col2, String col3, String col4) {
    }
}
