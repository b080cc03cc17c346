package app.calendar.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A solar term on a day, handed to the term detail screen.
 */
public class SolarTermItem implements Serializable {
    private String name;
    private Date date;
    private boolean solarTerm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** True for the 24 terms, which have a detail page; other days show their lunar date. */
    public boolean isSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(boolean solarTerm) {
        this.solarTerm = solarTerm;
    }
}
