package app.data;

/**
 * The title of one page of a day-by-day pager: the weekday word over the date (MM/dd), or a
 * code for the AQI pages.
 */
public class DayLabel {
    public String weekday;
    public String date;
    public String code;

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.date = label;
    }

    public void setMonthDay(String monthDay) {
        this.date = monthDay;
    }

    public String getTitle() {
        return weekday;
    }

    public String getSubtitle() {
        return date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
