package app.ui.model;

import java.io.Serializable;

/**
 * An event of "today in history": its date as the title and what happened as the description.
 */
public class HistoryEvent implements Serializable {
    private final int year;
    private final int month;
    private final int day;
    private final String description;

    public HistoryEvent(int year, int month, int day, String description) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.description = description;
    }

    public int getYear() {
        return year;
    }

    public String getTitle() {
        return year + "年" + month + "月" + day + "日";
    }

    public String getDescription() {
        return description;
    }
}
