package holiday;

/**
 * One statutory holiday of a year: its id (the day, "yyyy-MM-dd"), name, the rest range, the
 * exchanged work days and the number of days off.
 */
public class HolidayItem {
    private String id;
    private String name;
    private String range;
    private String exchange;
    private String days;

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getVacation() {
        return range;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getWorkDays() {
        return exchange;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDayCount() {
        return days;
    }
}
