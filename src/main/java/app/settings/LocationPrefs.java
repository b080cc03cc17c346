/*
 * Holds the last known location in the private location preferences file: city names, province,
 * district, street, area name, coordinates, city id and a display type. Most getters fall back to
 * an empty string; the exceptions are the city names (null), the city id ("0"), the coordinates
 * (0) and the display type (3). The stored city id is also what updateLocation and updateWeather
 * pass to WeatherRepository, while getSelectedCityId reads WeatherPrefs instead.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;

import app.data.WeatherRepository;

public class LocationPrefs {

    public SharedPreferences prefs = null;
    public Context context;
    public LocationPrefs(Context context) {
        // Only the application context is kept, so holding this object does not keep an activity
        // alive; the preferences are opened once from whichever context was passed.
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("location", 0);
    }
    public String getCity() {
        return prefs.getString("city", null);
    }
    public void setCity(String city) {
        prefs.edit().putString("city", city).apply();
    }
    public String getCityCn() {
        return prefs.getString("cityCN", null);
    }
    public void setCityCn(String cityCN){
        prefs.edit().putString("cityCN", cityCN).apply();
    }

    public String getProvince() {
        return prefs.getString("province", "");
    }

    public void setProvince(String province) {
        prefs.edit().putString("province", province).apply();
    }

    public String getDistrict() {
        return prefs.getString("district", "");
    }

    public void setDistrict(String district) {
        prefs.edit().putString("district", district).apply();
    }

    public String getAoiName() {
        return prefs.getString("aoiName", "");
    }

    public void setAoiName(String aoiName) {
        prefs.edit().putString("aoiName", aoiName).apply();
    }
    public float getLatitude(){ return prefs.getFloat("latitude", 0);}
    public void setLatitude(float latitude){prefs.edit().putFloat("latitude", latitude).apply();}
    public float getLongitude(){ return  prefs.getFloat("longitude",0);}
    public void setLongitude(float Longitude){ prefs.edit().putFloat("longitude",Longitude).apply();}
    /**
     * Unlike the other getters this one guards against a null prefs, returning "0" both then and
     * when no id is stored.
     */
    public String getCityId(){ return  prefs!=null?prefs.getString("cityId","0"):"0";}
    public void setCityId(String cityid){prefs.edit().putString("cityId", cityid).apply(); }
    public int getLocationShowType() {
        return prefs.getInt("location_show_type", 3);
    }
    public void setLocationShowType(int type){
        prefs.edit().putInt("location_show_type", type).apply();
    }
    public String getStreet() {
        return prefs.getString("street", "");
    }

    public void setStreet(String street) {
        prefs.edit().putString("street", street).apply();
    }

    public void clear2() {
        // Removes every key in the location file in one edit, including the city id and
        // coordinates.
        prefs.edit().clear().apply();
    }

    /** The city chosen to show (switchCity, the city list); "" when none. */
    public String getSelectedCityId() {
        // Reads the current-city id from WeatherPrefs' separate file, so it is independent of the
        // located city id held here.
        return new WeatherPrefs(context).getCurrentCityId();
    }

    /** The located city's Chinese name. */
    public String getLocationName() {
        return getCityCn();
    }

    public void reset() {
        clear2();
    }

    /**
     * After a new location: the stored location city takes the new location name.
     */
    public void updateLocation() {
        WeatherRepository.refreshCity(context, getCityId());
    }

    /**
     * After a new location: fetches the location city's weather in the background and announces
     * it with the weather update broadcast.
     */
    public void updateWeather() {
        // The id is read on the calling thread before the worker starts, so a later change to the
        // stored id does not affect this fetch.
        final String cityId = getCityId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The broadcast goes out only when the fetch returns non-null, and setPackage
                // limits delivery to this app; a null result sends nothing.
                if (WeatherRepository.addLocationCities(context, Collections.singletonList(cityId), System.currentTimeMillis()) != null) {
                    context.sendBroadcast(new Intent("com.u.weather.action.weather.update")
                            .setPackage(context.getPackageName())
                            .putExtra("cityid", cityId).putExtra("isLocation", true));
                }
            }
        }).start();
    }
}
