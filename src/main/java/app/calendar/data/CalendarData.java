package app.calendar.data;

/**
 * State of a month/week calendar: the month grid or the single week row is shown.
 */
public enum CalendarData {
    MONTH, WEEK
}
