package app.data;

/**
 * A dated row of the festival list: title, day ("yyyy-MM-dd"), whether it is a lunar festival
 * (its lunar date is shown) and its type (1 = a festival).
 */
public class DateItem {
    private final String title;
    private final String date;
    private final boolean lunar;
    private final int type;

    public DateItem(String title, String date, boolean lunar, int type) {
        this.title = title;
        this.date = date;
        this.lunar = lunar;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public boolean isLunar() {
        return lunar;
    }

    public int getType() {
        return type;
    }
}
