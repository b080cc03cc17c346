/*
 * Stores one sort index per city id in a single SQLite table and applies that order to lists of
 * weather responses. Every static method goes through db(), which builds one shared helper on the
 * application context the first time it is needed. nextSortIndex gives the index for a city
 * appended at the end. addCity and updateCityOrder write one row, and removeCity and
 * clearCityOrder delete rows. sortCities reads the whole table into a map before it sorts.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the order of the stored cities (city list, pages, widgets) in a small SQLite table:
 * one row per city id with its sort index.
 */
public class WidgetDbHelper extends SQLiteOpenHelper {

    private static WidgetDbHelper instance;
    private final Context appContext;

    private WidgetDbHelper(Context appContext) {
        super(appContext, "widget_city.db", null, 1);
        this.appContext = appContext;
    }

    private static synchronized SQLiteDatabase db(Context context) {
        // The contexts are compared by identity. If the caller's application context is not the
        // one the helper was built with, the old helper and its database are closed before a new
        // helper takes its place.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new WidgetDbHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city_order (city_id TEXT PRIMARY KEY, sort_index INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** One more than the largest index stored, 1 for an empty table. */
    public static int nextSortIndex(Context context) {
        try (Cursor cursor = db(context).rawQuery("SELECT MAX(sort_index) FROM city_order", null)) {
            // With indices 1, 2 and 5 stored, the result is 6.
            return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
        }
    }

    public static void addCity(Context context, String cityId, int sortIndex) {
        updateCityOrder(context, cityId, sortIndex);
    }

    public static void updateCityOrder(Context context, String cityId, int order) {
        ContentValues values = new ContentValues();
        values.put("city_id", cityId);
        values.put("sort_index", order);
        // CONFLICT_REPLACE on the city_id primary key makes this an upsert. A city that is already
        // stored gets its index overwritten instead of gaining a second row, so addCity can also
        // move a city.
        db(context).insertWithOnConflict("city_order", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void removeCity(Context context, String cityId) {
        db(context).delete("city_order", "city_id = ?", new String[]{cityId});
    }

    public static void clearCityOrder(Context context) {
        db(context).delete("city_order", null, null);
    }

    /** Sorts in place by the stored index; cities without a row go last. */
    public static void sortCities(Context context, List<WeatherResponse> cities) {
        final Map<String, Integer> order = new HashMap<>();
        try (Cursor cursor = db(context).rawQuery("SELECT city_id, sort_index FROM city_order", null)) {
            while (cursor.moveToNext()) {
                order.put(cursor.getString(0), cursor.getInt(1));
            }
        }
        Collections.sort(cities, new Comparator<WeatherResponse>() {
            @Override
            public int compare(WeatherResponse a, WeatherResponse b) {
                return Integer.compare(index(a), index(b));
            }

            private int index(WeatherResponse city) {
                Integer i = order.get(city.getCityId());
                // Integer.MAX_VALUE puts cities that have no row behind all stored ones.
                // Collections.sort is stable, so those cities keep their relative order among
                // themselves.
                return i == null ? Integer.MAX_VALUE : i;
            }
        });
    }
}
