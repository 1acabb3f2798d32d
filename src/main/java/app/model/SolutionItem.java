/*
 * Plain holder for one solution's title and detail text.
 */
package app.model;

public class SolutionItem {

    public String title;
    public String detail;

    public SolutionItem(String id, String title, String detail) {
        this.title = title;
        this.detail = detail;
    }
}
