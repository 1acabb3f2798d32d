package app.model;

/*
 * One mission. The home screen's banner rows have six columns; the mission lists (own missions,
 * missions of a date, history) have twelve.
 */
public class MissionItem {

    public String id;
    public String title;
    public String imageUrl;
    public String type;
    public String date;
    public String detail;
    public String time;
    public String point;
    public String status;
    public String questionArray;

    // HTML of what was sent for a finished mission (history rows only), the "url" extra of the load screens.
    public String url;

    /**
     * Banner row: the six columns in order. time, point, status, questionArray and url stay null.
     */
    public MissionItem(String id, String title, String imageUrl, String type, String date, String detail) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.type = type;
        this.date = date;
        this.detail = detail;
    }

    /**
     * List row: the twelve columns in order, the mission lists and history sharing it. detail
     * stays null here.
     */
    public MissionItem(String id, String title, String imageUrl, String type, String date, String time, String point,
                       String status, String col8, String col9, String questionArray, String url) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.type = type;
        this.date = date;
        this.time = time;
        this.point = point;
        this.status = status;
        this.questionArray = questionArray;
        this.url = url;
    }
}
