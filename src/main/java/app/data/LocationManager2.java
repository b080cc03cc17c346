package app.data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;

import app.settings.LocationPrefs;
import database.CityRepository;

/**
 * Locates the device through the AMap location client, maps the place to a city of the city
 * database and stores it in LocationPrefs. The result goes to the handler: 3 (cityid) when the
 * located city is the one already shown, 1 (city, cityid, oldCity, isLocation, hasLocation) for a
 * new located city, 14 when no place is found and no city is stored to show instead.
 */
public class LocationManager2 implements AMapLocationListener {
    public Context context;
    public Handler handler;
    public AMapLocationClient client;

    public LocationManager2(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void startLocation(Activity activity) {
        startLocate(activity);
    }

    public void startLocate(Context context) {
        stopLocation();
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationOption(option);
        client.setLocationListener(this);
        client.startLocation();
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        stopLocation();
        String oldCityId = new LocationPrefs(context).getCityId();
        boolean hasLocation = !WeatherRepository.loadLocationWeatherMap(context).isEmpty();
        String cityId = saveLocation(context, location);
        Message message = Message.obtain();
        Bundle data = new Bundle();
        if (cityId == null) {
            if (!WeatherRepository.getAllWeather(context).isEmpty()) {
                return;
            }
            message.what = 14;
        } else if (hasLocation && cityId.equals(oldCityId)) {
            message.what = 3;
            data.putString("cityid", cityId);
        } else {
            message.what = 1;
            data.putString("city", new LocationPrefs(context).getCityCn());
            data.putString("cityid", cityId);
            data.putString("oldCity", oldCityId);
            data.putBoolean("isLocation", true);
            data.putBoolean("hasLocation", hasLocation);
        }
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Stores a successful fix with the database city it lies in (its district, else its city) and
     * returns that city's id; null, storing nothing, for a failed fix or a place not in the database.
     */
    public static String saveLocation(Context context, AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return null;
        }
        City city = findCity(context, location.getProvince(), location.getDistrict());
        if (city == null) {
            city = findCity(context, location.getProvince(), location.getCity());
        }
        if (city == null) {
            return null;
        }
        LocationPrefs prefs = new LocationPrefs(context);
        prefs.setProvince(location.getProvince());
        prefs.setCity(location.getCity());
        prefs.setCityCn(city.getCityName());
        prefs.setDistrict(location.getDistrict());
        prefs.setStreet(location.getStreet());
        prefs.setAoiName(location.getAoiName());
        prefs.setLatitude((float) location.getLatitude());
        prefs.setLongitude((float) location.getLongitude());
        prefs.setCityId(city.getCityId());
        return city.getCityId();
    }

    /** The database city named like the place ("海淀区" is 海淀), in the same province. */
    private static City findCity(Context context, String province, String place) {
        String name = place == null ? "" : place.replaceAll("(市|区|县)$", "");
        if (name.isEmpty()) {
            return null;
        }
        List<City> cities = new CityRepository().searchCities(context, name);
        for (City city : cities) {
            if (city.getCityName().equals(name) && (province == null || province.equals(city.getProvince()))) {
                return city;
            }
        }
        return null;
    }
}
