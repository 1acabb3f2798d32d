package app.model;

public class SolutionItem {

    public String title;
    public String detail;

    public SolutionItem(String obj_id, String obj_src, String src_props) {
        this.title = obj_src;
        this.detail = src_props;
    }
}
