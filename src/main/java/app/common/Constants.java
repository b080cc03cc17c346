package app.common;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * The app's database folder with a trailing separator, the parent of getDatabasePath("city").
     * The app sets it at start (BaseContextHelper) to wherever the system keeps its data.
     */
    public static String DATABASE_DIR = "/data/data/com.u.weather/databases/";
}
