package app.data;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One cell of the solar-term lists: the term's name, its day, and whether it is the current term
 * (today's, or else the next one).
 */
public class CalendarDay implements Serializable {
    private String name;
    private Calendar date;
    private boolean current;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
