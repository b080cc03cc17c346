package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.data.City;
import app.data.CityDataLoader;
import app.data.LocationItem;

/**
 * Queries the city database that CityDataLoader unpacks from the asset city.zip:
 * city(_id, city_id, name, pinyin, initials, province, latitude, longitude) and
 * sight(_id, city_id, name, province, city) for the scenic spots of a city.
 */
public class CityRepository {

    private static final String COLUMNS = "_id, name, pinyin, province, city_id";

    /** Every city, ordered by pinyin, each under the initial of its pinyin. */
    public List<City> getAllCities(Context context) {
        return query(context, "SELECT " + COLUMNS + " FROM city ORDER BY pinyin", new String[0]);
    }

    /** Cities whose name, pinyin or pinyin initials start with the keyword. */
    public List<City> searchCities(Context context, String keyword) {
        String like = keyword.trim().toLowerCase(Locale.ROOT) + "%";
        return query(context, "SELECT " + COLUMNS + " FROM city WHERE name LIKE ? OR pinyin LIKE ? OR initials LIKE ?"
                + " ORDER BY pinyin", new String[]{like, like, like});
    }

    public List<City> findByCityId(Context context, String cityId) {
        return query(context, "SELECT " + COLUMNS + " FROM city WHERE city_id = ?", new String[]{cityId});
    }

    /** The scenic spots of one city, e.g. ("浙江省", "杭州市"). */
    public List<LocationItem> getLocations(Context context, String province, String city) {
        List<LocationItem> items = new ArrayList<>();
        SQLiteDatabase db = open(context);
        if (db == null) {
            return items;
        }
        try (Cursor cursor = db.rawQuery("SELECT city_id, name FROM sight WHERE province = ? AND city = ? ORDER BY _id",
                new String[]{province, city})) {
            while (cursor.moveToNext()) {
                items.add(new LocationItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            db.close();
        }
        return items;
    }

    private List<City> query(Context context, String sql, String[] args) {
        List<City> cities = new ArrayList<>();
        SQLiteDatabase db = open(context);
        if (db == null) {
            return cities;
        }
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                String pinyin = cursor.getString(2);
                cities.add(new City(cursor.getString(0), cursor.getString(1),
                        pinyin.substring(0, 1).toUpperCase(), cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            db.close();
        }
        return cities;
    }

    /** Opens the unpacked database read-only, unpacking it first when needed; null if absent. */
    private SQLiteDatabase open(Context context) {
        CityDataLoader.ensureCityDatabase(context);
        try {
            return SQLiteDatabase.openDatabase(context.getDatabasePath("city").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
