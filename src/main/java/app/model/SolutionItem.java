package app.model;

public class SolutionItem {

    public String head;
    public String tail;

    public SolutionItem(String obj_id, String obj_src, String src_props) {
        this.head = obj_src;
        this.tail = src_props;
    }
}
