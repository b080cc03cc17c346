package task;

import app.dialog2.EventLogger;

/**
 * Drops the timed analytics events still open when the main page goes, so that none is reported
 * with the time the app was away.
 */
public class LogCleaner {

    public static void clear() {
        EventLogger.eventStarts.clear();
    }
}
