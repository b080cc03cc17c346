/*
 * Keeps per-city weather in three JSON-serialised maps keyed by city id: a followed ("collect")
 * map, a local-cities map and a single located-city map. All three are stored through
 * WeatherPrefs, and the local and location maps are read from AutoUpdateConfig first.
 * requestWeather and updateRealtimeWeather fetch JSON over HTTP and turn it into WeatherResponse
 * objects. The add and save methods then merge those objects into a stored map by loading the
 * whole map, changing it and writing it back. For new ids they also register the id in
 * WidgetDbHelper and append it to the comma-terminated allCityIds list in WeatherPrefs. Readers
 * such as getAllWeather, getWeatherById and getCurrentWeather look at the location map before the
 * local one. The static requestUrl and requestCities are overwritten by every request.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.u.weather.CollectDetailActivity;
import com.u.weather.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.HttpUtil;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import storage.AutoUpdateConfig;
import app.dialog2.EventLogger;

public class WeatherRepository {

    /**
     * Pattern and locale used both to write and to parse the followed-city update time in
     * syncCollectedCities. Changing one use without the other makes the stored time unparseable,
     * and a parse failure then forces a refresh on every sync.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Formats alert publish times in updateRealtimeWeather to minute precision, using the default
     * locale because none is given.
     */
    public static DateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * URL of the most recent request made by updateRealtimeWeather or requestWeather. Each call
     * replaces it, so it only ever reflects the last request.
     */
    public static String requestUrl = null;
    /**
     * Request body built by requestWeather, holding one entry per requested id position. It is
     * rebuilt on every call before the POST.
     */
    public static org.json.JSONArray requestCities = null;

    /**
     * Decodes the followed-city map from WeatherPrefs. Callers never receive null: an empty stored
     * string, or JSON that Gson decodes to null (such as the literal null), yields a new empty
     * HashMap. Malformed JSON makes Gson throw, and this method does not catch it.
     */
    public static Map<String, WeatherResponse> loadWeatherMap(Context context) {
        String json = new WeatherPrefs(context).getCollectWeatherData();
        Map<String, WeatherResponse> map;
        if (!StringUtils.isEmpty(json)) {
            // The Gson settings match saveWeatherMap, so keys and strings survive a round trip
            // unchanged.
            map = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create()
                    .fromJson(json, new TypeToken<Map<String, WeatherResponse>>() {}.getType());
        } else {
            map = null;
        }
        return map == null ? new HashMap<>() : map;
    }

    /**
     * Replaces the whole stored followed-city JSON with this map. Callers must pass the complete
     * map, not just the entries they changed, or every other city is lost.
     */
    public static void saveWeatherMap(Context context, Map<String, WeatherResponse> map) {
        // disableHtmlEscaping keeps characters such as < > = & literal in the stored text instead
        // of writing them as unicode escapes.
        String json = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().toJson(map);
        new WeatherPrefs(context).setCollectWeatherData(json);
    }

    /**
     * Decodes the local-cities map. The text comes from the "local_weather_data" key in
     * AutoUpdateConfig when present, otherwise from WeatherPrefs. Like loadWeatherMap, it returns
     * an empty HashMap instead of null.
     */
    public static Map<String, WeatherResponse> loadLocalWeatherMap(Context context) {
        // AutoUpdateConfig is initialised with the application context before every read, so this
        // method can be called before anything else has set it up.
        AutoUpdateConfig.init(context.getApplicationContext());
        String json = AutoUpdateConfig.getString("local_weather_data", "");
        // 为空时回退到 WeatherPrefs 中保存的数据
        if (StringUtils.isEmpty(json)) {
            json = new WeatherPrefs(context).getLocalWeatherData();
        }
        Map<String, WeatherResponse> map;
        if (!StringUtils.isEmpty(json)) {
            map = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create()
                    .fromJson(json, new TypeToken<Map<String, WeatherResponse>>() {}.getType());
        } else {
            map = null;
        }
        return map == null ? new HashMap<>() : map;
    }

    /**
     * Writes only to WeatherPrefs. A non-empty "local_weather_data" value in AutoUpdateConfig is
     * still what loadLocalWeatherMap reads first.
     */
    public static void saveLocalWeatherMap(Context context, Map<String, WeatherResponse> map) {
        String json = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().toJson(map);
        new WeatherPrefs(context).setLocalWeatherData(json);
    }

    /**
     * Same lookup order as loadLocalWeatherMap, using the "location_weather_data" key, and also
     * returns an empty map rather than null.
     */
    public static Map<String, WeatherResponse> loadLocationWeatherMap(Context context) {
        AutoUpdateConfig.init(context.getApplicationContext());
        String json = AutoUpdateConfig.getString("location_weather_data", "");
        // 为空时回退到 WeatherPrefs 中保存的数据
        if (StringUtils.isEmpty(json)) {
            json = new WeatherPrefs(context).getLocationWeatherData();
        }
        Map<String, WeatherResponse> map;
        if (!StringUtils.isEmpty(json)) {
            map = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create()
                    .fromJson(json, new TypeToken<Map<String, WeatherResponse>>() {}.getType());
        } else {
            map = null;
        }
        return map == null ? new HashMap<>() : map;
    }

    /**
     * Writes only to WeatherPrefs, replacing the whole stored location map with the given one.
     */
    public static void saveLocationWeatherMap(Context context, Map<String, WeatherResponse> map) {
        String json = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().toJson(map);
        new WeatherPrefs(context).setLocationWeatherData(json);
    }

    /**
     * Overwrites the stored location map with a map holding only this response, so any previously
     * located city is dropped. A null argument does nothing. Exceptions are printed and swallowed,
     * so the caller gets no signal of failure.
     */
    public static void saveLocationWeather(Context context, WeatherResponse weatherResponse) {
        if (weatherResponse != null) {
            try {
                Map<String, WeatherResponse> weatherResponseMap = new HashMap<>();
                weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
                saveLocationWeatherMap(context, weatherResponseMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * getDefaultCity, getDefaultCityWeather and getWeatherSet are plain aliases; each returns
     * getCurrentWeather.
     */
    public static WeatherResponse getDefaultCity(Context context) {
        return getCurrentWeather(context);
    }

    public static WeatherResponse getDefaultCityWeather(Context context) {
        return getCurrentWeather(context);
    }

    public static WeatherResponse getWeatherSet(Context context) {
        return getCurrentWeather(context);
    }

    /**
     * Alias of getWeatherById: the location map is checked before the local map.
     */
    public static WeatherResponse loadCityWeather(Context context, String cityId) {
        return getWeatherById(context, cityId);
    }

    /**
     * Delegates to addLocationCities. The primitive time is boxed to a non-null Long, so a new
     * located city always gets this add time.
     */
    public static WeatherResponse updateLocatedCityWeather(Context context, List<String> cityIds, long time) {
        return addLocationCities(context, cityIds, time);
    }

    /**
     * Same delegation as updateLocatedCityWeather.
     */
    public static WeatherResponse fetchLocationWeather(Context context, List<String> cityIds, long time) {
        return addLocationCities(context, cityIds, time);
    }

    /**
     * Delegates to addFetchedCities. The boxed time is never null, so new local cities always get
     * this add time.
     */
    public static WeatherResponse updateCityWeather(Context context, List<String> cityIds, long time) {
        return addFetchedCities(context, cityIds, time);
    }

    /**
     * Same delegation as updateCityWeather. It differs from the two-argument fetchWeather
     * overload, which stores nothing.
     */
    public static WeatherResponse fetchWeather(Context context, List<String> cityIds, long time) {
        return addFetchedCities(context, cityIds, time);
    }

    /** Stores the weather with the location city or with the local cities, by its flag. */
    public static boolean saveWeather(Context context, WeatherResponse weatherResponse) {
        // Responses flagged as location go to the single-entry location map. Everything else,
        // including null, goes to saveLocalCity, which returns false for null.
        if (weatherResponse != null && weatherResponse.isLocation()) {
            return saveLocationCity(context, weatherResponse);
        }
        return saveLocalCity(context, weatherResponse);
    }

    /**
     * storageMode is ignored; the response's own location flag alone picks the target map.
     */
    public static boolean saveWeather(Context context, WeatherResponse weatherResponse, Object storageMode) {
        return saveWeather(context, weatherResponse);
    }

    /**
     * The token is sent as the device id of the realtime request. The returned object is the
     * argument, updated in place.
     */
    public static WeatherResponse saveLocation(Context context, WeatherResponse weatherResponse, String token) {
        return updateRealtimeWeather(context, weatherResponse, token);
    }

    /**
     * Alias of switchCity, including its toasts.
     */
    public static WeatherResponse updateDefaultCity(Context context) {
        return switchCity(context);
    }

    /**
     * Returns the shared formatter itself, not a copy, so callers see the same instance.
     */
    public static SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    /**
     * Fetches non-location weather and returns the first parsed entry without storing anything.
     * The result is null when the request fails, the list is empty or the ids are null or empty.
     */
    public static WeatherResponse fetchWeather(Context context, List<String> cityIds) {
        List<WeatherResponse> weatherList = requestWeather(context, cityIds, false);
        if (weatherList != null && weatherList.size() > 0) {
            return weatherList.get(0);
        }
        return null;
    }

    /**
     * Inserts or replaces a city in the followed map and returns false only for null. A known id
     * keeps its stored add time, so refreshing a city does not move it in any ordering by add
     * time; an unknown id is stamped with the current time.
     */
    public static boolean saveCity(Context context, WeatherResponse weatherResponse) {
        if (weatherResponse != null) {
            // loadWeatherMap never returns null, so the map can be written to below without a null
            // check.
            Map<String, WeatherResponse> weatherResponseMap = loadWeatherMap(context);
            if (weatherResponseMap != null && weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                WeatherResponse mWeatherResponse = weatherResponseMap.get(weatherResponse.getCityId());
                weatherResponse.setCityId(mWeatherResponse.getCityId());
                weatherResponse.setAddTime(mWeatherResponse.getAddTime());
            } else {
                long dt = System.currentTimeMillis();
                weatherResponse.setAddTime(dt);
            }
            weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
            saveWeatherMap(context, weatherResponseMap);
            return true;
        }
        return false;
    }

    /**
     * Stores a located city. A new map is built, so after saving, the location map holds only this
     * one entry even if others were stored before. The existing location map is read only to
     * decide whether the id is new.
     */
    public static boolean saveLocationCity(Context context, WeatherResponse weatherResponse) {
        if (weatherResponse != null) {
            Map<String, WeatherResponse> weatherResponseMap = new HashMap<>();
            Map<String, WeatherResponse> mWeatherResponseMap = loadLocationWeatherMap(context);
            if (mWeatherResponseMap != null && mWeatherResponseMap.containsKey(weatherResponse.getCityId())) {
                WeatherResponse mWeatherResponse = mWeatherResponseMap.get(weatherResponse.getCityId());
                weatherResponse.setCityId(mWeatherResponse.getCityId());
                weatherResponse.setAddTime(mWeatherResponse.getAddTime());
            } else {
                long dt = System.currentTimeMillis();
                weatherResponse.setAddTime(dt);
                // Only ids not already in the location map get a widget row, placed at the next
                // free sort index, so re-saving a known city does not add a duplicate row.
                WidgetDbHelper.addCity(context, weatherResponse.getCityId(), WidgetDbHelper.nextSortIndex(context));
            }
            weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
            WeatherPrefs weatherPrefs = new WeatherPrefs(context);
            // allCityIds is a comma-terminated list such as "101,202,". Membership is tested by
            // matching the whole id between commas, and a new id is appended followed by
            // a comma.
            String allCityIds = weatherPrefs.getAllCityIds();
            // Example: with allCityIds "101,202," and id "20", ",101,202," does not contain
            // ",20,", so the list becomes "101,202,20,". With id "202" the test matches and
            // nothing changes. The leading comma lets the first id match too.
            if (StringUtils.isEmpty(allCityIds) || !("," + allCityIds).contains("," + weatherResponse.getCityId() + ",")) {
                allCityIds += weatherResponse.getCityId() + ",";
                weatherPrefs.setAllCityIds(allCityIds);
            }
            // The map is written after the widget row and allCityIds are updated. An exception
            // from the save leaves those two changes in place.
            saveLocationWeatherMap(context, weatherResponseMap);
            return true;
        }
        return false;
    }

    /**
     * Merges one city into the local map, which keeps all its other entries, unlike
     * saveLocationCity. A known id keeps its add time; a new id gets the current time and a widget
     * row at the next sort index.
     */
    public static boolean saveLocalCity(Context context, WeatherResponse weatherResponse) {
        if (weatherResponse != null) {
            WeatherPrefs weatherPrefs = new WeatherPrefs(context);
            Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
            if (weatherResponseMap == null) {
                weatherResponseMap = new HashMap<>();
            }
            if (weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                WeatherResponse mWeatherResponse = weatherResponseMap.get(weatherResponse.getCityId());
                weatherResponse.setCityId(mWeatherResponse.getCityId());
                weatherResponse.setAddTime(mWeatherResponse.getAddTime());
            } else {
                long dt = System.currentTimeMillis();
                weatherResponse.setAddTime(dt);
                WidgetDbHelper.addCity(context, weatherResponse.getCityId(), WidgetDbHelper.nextSortIndex(context));
            }
            weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
            String allCityIds = weatherPrefs.getAllCityIds();
            // Same whole-id membership test and comma append as saveLocationCity. Example: ""
            // becomes "101," when id 101 is saved first.
            if (StringUtils.isEmpty(allCityIds) || !("," + allCityIds).contains("," + weatherResponse.getCityId() + ",")) {
                allCityIds += weatherResponse.getCityId() + ",";
                weatherPrefs.setAllCityIds(allCityIds);
            }
            // The whole merged local map is written back, including entries this call did not
            // touch.
            saveLocalWeatherMap(context, weatherResponseMap);
            return true;
        }
        return false;

    }

    /**
     * Removes an id from the followed map. The map is saved even when the id was absent, which
     * rewrites the same content.
     */
    public static void removeCity(Context context, String cityId) {
        Map<String, WeatherResponse> weatherResponseMap = loadWeatherMap(context);
        if (weatherResponseMap != null && weatherResponseMap.containsKey(cityId)) {
            weatherResponseMap.remove(cityId);
        }
        saveWeatherMap(context, weatherResponseMap);
    }

    /**
     * Deletes a city from either the location or the local map, depending on isLocation. It
     * returns true only when the id was a key of that map; otherwise nothing changes.
     */
    public static boolean deleteCity(Context context, String cityId, boolean isLocation) {
        if (isLocation) {
            Map<String, WeatherResponse> weatherResponseMap = loadLocationWeatherMap(context);
            if (weatherResponseMap != null && weatherResponseMap.containsKey(cityId)) {
                WeatherPrefs weatherPrefs = new WeatherPrefs(context);
                String allCityIds = weatherPrefs.getAllCityIds();
                // Both tests must pass for the list edit. If the stored value is null or the id is
                // not in allCityIds, LocationPrefs is reset instead and allCityIds is left as it
                // is.
                if (weatherResponseMap.get(cityId) != null && !StringUtils.isEmpty(allCityIds) && ("," + allCityIds).contains("," + cityId + ",")) {
                    // Example: "101,202,303," minus 202 goes ",101,202,303," to ",101,303," and
                    // then, without the leading comma, to "101,303,". Removing the first id 101
                    // from "101,202," gives "202,".
                    allCityIds = ("," + allCityIds).replace("," + cityId + ",", ",").substring(1);
                    weatherPrefs.setAllCityIds(allCityIds);
                } else {
                    LocationPrefs locationPrefs = new LocationPrefs(context);
                    locationPrefs.reset();
                }
                // The widget row is removed before the map is saved, whichever branch ran above.
                WidgetDbHelper.removeCity(context, cityId);
                weatherResponseMap.remove(cityId);
                saveLocationWeatherMap(context, weatherResponseMap);
                return true;
            }
        } else {
            Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
            if (weatherResponseMap != null && weatherResponseMap.containsKey(cityId)) {
                WeatherPrefs weatherPrefs = new WeatherPrefs(context);
                String allCityIds = weatherPrefs.getAllCityIds();
                // This branch does not test membership. If the id is missing from allCityIds, the
                // replace finds nothing and substring(1) gives back the original list unchanged.
                if (weatherResponseMap.get(cityId) != null && !StringUtils.isEmpty(allCityIds)) {
                    allCityIds = ("," + allCityIds).replace("," + cityId + ",", ",").substring(1);
                    weatherPrefs.setAllCityIds(allCityIds);
                } else {
                    // Reached only when the stored value is null or allCityIds is empty; the
                    // location settings are then reset.
                    LocationPrefs locationPrefs = new LocationPrefs(context);
                    locationPrefs.reset();
                }
                WidgetDbHelper.removeCity(context, cityId);
                weatherResponseMap.remove(cityId);
                saveLocalWeatherMap(context, weatherResponseMap);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the ordered city list used by getCurrentWeather and switchCity. Location entries come
     * first with their flag set to true, followed by local entries set to false and ordered by
     * WidgetDbHelper.sortCities. The flags are set on the decoded objects only and are not saved.
     */
    public static List<WeatherResponse> getAllWeather(Context context) {
        Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
        Map<String, WeatherResponse> locationWeatherResponseMap = loadLocationWeatherMap(context);
        List<WeatherResponse> weatherResponseList = new ArrayList<>();
        if (locationWeatherResponseMap != null && locationWeatherResponseMap.size() > 0) {
            // Values are copied into a list so they can be flagged and appended. The location
            // map's own order is the HashMap iteration order.
            List<WeatherResponse> cityList = new ArrayList<>(locationWeatherResponseMap.values());
            for (WeatherResponse response : cityList) {
                response.setLocation(true);
            }
            weatherResponseList.addAll(cityList);
        }
        if (weatherResponseMap != null && weatherResponseMap.size() > 0) {
            List<WeatherResponse> cityList = new ArrayList<>(weatherResponseMap.values());
            for (WeatherResponse response : cityList) {
                response.setLocation(false);
            }
            // Sorting applies only to local cities. The located city keeps its position at the
            // head of the list.
            WidgetDbHelper.sortCities(context, cityList);
            weatherResponseList.addAll(cityList);
        }
        return weatherResponseList;
    }

    /**
     * Reports whether either map holds a non-null value for the id. The local map is checked
     * first. A key mapped to null counts as absent.
     */
    public static boolean hasWeather(Context context, String cityId) {
        boolean hasWeather = false;
        Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
        if (weatherResponseMap != null && weatherResponseMap.containsKey(cityId)
                && weatherResponseMap.get(cityId) != null) {
            hasWeather = true;
            return hasWeather;
        }
        Map<String, WeatherResponse> locationWeatherResponseMap = loadLocationWeatherMap(context);
        if (locationWeatherResponseMap != null && locationWeatherResponseMap.containsKey(cityId)
                && locationWeatherResponseMap.get(cityId) != null) {
            hasWeather = true;
            return hasWeather;
        }
        return hasWeather;
    }

    /**
     * Counts the entries of both maps together. Example: one located city plus eight local ones
     * gives 9, which reaches the limit, while eight in total does not. An id stored in both maps
     * is counted twice.
     */
    public static boolean isCityLimitReached(Context context) {
        boolean result = false;
        Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
        Map<String, WeatherResponse> locationResponseMap = loadLocationWeatherMap(context);
        int count = 0;
        if (locationResponseMap != null)
            count += locationResponseMap.size();
        if (weatherResponseMap != null)
            count += weatherResponseMap.size();
        // The limit is reached at nine or more combined entries.
        if (count >= 9)
            result = true;
        return result;
    }

    /**
     * Updates the given response in place with realtime conditions, minute-level rain and alerts,
     * then returns that same object. It returns the object unchanged in test mode, when realtime
     * is disabled, on an empty body or on a status other than "ok". Any exception is printed and
     * swallowed, which leaves whatever fields were already set; a null argument therefore comes
     * back as null.
     */
    public static WeatherResponse updateRealtimeWeather(Context context, WeatherResponse currentWeather
            , String token) {
        try {
            WeatherPrefs weatherData = new WeatherPrefs(context);
            // In test mode no network call is made.
            boolean testMode = StatusBarUtil.isTestMode(context);
            if (testMode) {
                return currentWeather;
            }
            // The realtime feature is switched off through WeatherPrefs.isRealtimeEnabled.
            boolean isShow = weatherData.isRealtimeEnabled();
            if (!isShow) {
                return currentWeather;
            }
            LocationPrefs locationPrefs = new LocationPrefs(context);

            // Coordinates are sent as "longitude,latitude" in that order, taken from
            // LocationPrefs.
            String location = locationPrefs.getLongitude() + "," + locationPrefs.getLatitude();

            // The API token and version come from WeatherPrefs, and the caller's token is sent as
            // device_id.
            String url = "https://api.caiyunapp.com/v2.5/"
                    + weatherData.getCaiyunToken()
                    + "/" + location + "/weather?lang=zh_CN&span=16&dailystart=-1&hourlysteps=384&alert=true&"
                    + "version=" + weatherData.getCaiyunVersion() + "&device_id=" + token;
            requestUrl = url;

            // HttpUtil.get returns the body as text; an empty result is treated as a failed
            // request.
            String reponseDate = HttpUtil.get(url);
            if (StringUtils.isEmpty(reponseDate)) {
                return currentWeather;
            }
            JSONObject jsonObject = new JSONObject(reponseDate);
            // getString throws when "status" is missing, and the outer catch then returns the
            // object unchanged.
            String weatherStatus = jsonObject.getString("status");
            if (StringUtils.isEmpty(weatherStatus) || !weatherStatus.equals("ok")) {
                // 请求失败
                return currentWeather;
            }

            JSONObject resultObject = jsonObject.getJSONObject("result");
            JSONObject realtimeObject = resultObject.getJSONObject("realtime");

            // 实时天气
            CurrentWeather existCurrentWeather = currentWeather.getCurrentWeather();

            // optInt gives 0 when the field is missing and truncates decimals, so 23.7 is stored
            // as "23".
            existCurrentWeather.setTemperature(String.valueOf(realtimeObject.optInt("temperature")));
            // 当前湿度
            existCurrentWeather.setHumidity(String.valueOf((int) (realtimeObject.getDouble("humidity") * 100)));
            // 能见度
            String visibility = realtimeObject.optString("visibility");
            existCurrentWeather.setVisibility(visibility);
            // 天气状况
            String skycon = realtimeObject.optString("skycon");
            // nowWeatherStatus 天气的代码
            int nowWeatherStatus = WeatherCodes.getWeatherCode(skycon);
            existCurrentWeather.setIcon(String.valueOf(nowWeatherStatus));
            // 刷新时间
            existCurrentWeather.setUpdateTime(jsonObject.getString("server_time"));
            // 分钟级别降雨
            JSONObject minutDescObject = resultObject.getJSONObject("minutely");
            // The minute-level description is also copied into tips, replacing the earlier value.
            CurrentWeather.HourlyData hourlyData = new CurrentWeather.HourlyData();
            hourlyData.setDataSource(minutDescObject.getString("datasource"));
            hourlyData.setDescription(minutDescObject.getString("description"));
            existCurrentWeather.setTips(hourlyData.getDescription());

            // The precipitation array is read as text and parsed back into a JSONArray. Each
            // reading becomes one point, in order.
            JSONArray rainDatas = new JSONArray(minutDescObject.getString("precipitation"));
            int rainCount = rainDatas.length();
            for (int j = 0; j < rainCount; j++) {
                CurrentWeather.HourlyPoint hourlyPoint = new CurrentWeather.HourlyPoint();
                // value and precipitation carry the same reading.
                hourlyPoint.value = hourlyPoint.precipitation = rainDatas.getDouble(j);
                hourlyData.getPrecipitation().add(hourlyPoint);
            }
            // The two-hour series is filled the same way into a separate list.
            JSONArray nextRainDatas = new JSONArray(minutDescObject.getString("precipitation_2h"));
            int nextRainCount = nextRainDatas.length();
            for (int j = 0; j < nextRainCount; j++) {
                CurrentWeather.HourlyPoint hourlyPoint = new CurrentWeather.HourlyPoint();
                hourlyPoint.value = hourlyPoint.precipitation = nextRainDatas.getDouble(j);
                hourlyData.getPrecipitation2h().add(hourlyPoint);
            }

            // Minutely data replaces any earlier series as a whole rather than being appended.
            existCurrentWeather.setMinutely(hourlyData);
            currentWeather.setCurrentWeather(existCurrentWeather);

            // A missing alert block throws here. The realtime fields above are already applied,
            // and the existing alerts are kept.
            JSONObject alertObject = resultObject.getJSONObject("alert");
            String alertStatus = alertObject.getString("status");
            if (!StringUtils.isEmpty(alertStatus) && alertStatus.equals("ok")) {
                // 请求成功
                JSONArray alertDatas = alertObject.getJSONArray("content");
                int length = alertDatas.length();
                // The array is sized to the response length. Every slot is filled before the
                // dedupe loop below reads it, because the continue comes after the object is
                // created.
                WeatherResponse.WeatherAlert[] weatherAlerts = new WeatherResponse.WeatherAlert[length];
                for (int i = 0; i < length; i++) {
                    JSONObject object = alertDatas.getJSONObject(i);
                    weatherAlerts[i] = new WeatherResponse.WeatherAlert();
                    weatherAlerts[i].setTitle(object.getString("title"));
                    // 内容
                    weatherAlerts[i].setContent(object.getString("description"));
                    weatherAlerts[i].setAlertId(object.getString("alertId"));
                    // pubtimestamp is in seconds and is multiplied by 1000 for Date. For example,
                    // 90 seconds becomes 90000 ms.
                    long time = object.getLong("pubtimestamp");
                    // s转毫秒
                    Date date = new Date();
                    date.setTime((long) time * 1000);
                    weatherAlerts[i].setPubTime(minuteFormat.format(date));
                    // 预警code
                    String alertCode = object.getString("code");
                    // Codes with three or fewer characters keep their title, content, id and time
                    // but get no code, level, name or type. substring(2, 4) needs at least four
                    // characters.
                    if (StringUtils.isEmpty(alertCode) || alertCode.length() <= 3) {
                        continue;
                    }
                    // 预警类型
                    String typeCode = alertCode.substring(0, 2);
                    // 预警等级
                    String levelCode = alertCode.substring(2, 4);
                    weatherAlerts[i].setCode(alertCode);
                    weatherAlerts[i].setLevel(WeatherCodes.getAlertLevel(levelCode));
                    weatherAlerts[i].setName(WeatherCodes.getAlertType(typeCode));
                    // The type string is the type name followed directly by the level name, from
                    // the same two lookups.
                    weatherAlerts[i].setType(WeatherCodes.getAlertType(typeCode) + WeatherCodes.getAlertLevel(levelCode));
                }
                // Old alerts are cleared only after every alert has parsed, so a failure part-way
                // keeps the previous list.
                currentWeather.getAlerts().clear();
                List<String> titles = new ArrayList<>();
                // 更新预警数据
                for (int i = 0; i < length; i++) {
                    String alertTitle = weatherAlerts[i].getTitle();
                    if (StringUtils.isEmpty(alertTitle) || titles.contains(alertTitle)) {
                        continue;
                    }
                    titles.add(alertTitle);
                    currentWeather.getAlerts().add(weatherAlerts[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentWeather;
    }

    /**
     * Returns the selected city, or the first entry of getAllWeather (the located city when one
     * exists) when nothing usable is selected. It returns null when no city is stored at all.
     */
    public static WeatherResponse getCurrentWeather(Context context) {
        List<WeatherResponse> weatherResponses = getAllWeather(context);
        if (weatherResponses == null || weatherResponses.size() == 0) {
            return null;
        }
        WeatherPrefs weatherPrefs = new WeatherPrefs(context);
        weatherPrefs.getCurrentCityId();
        LocationPrefs locationPrefs = new LocationPrefs(context);
        // The selection comes from LocationPrefs. An empty id or "0" means nothing is selected.
        String currentCityId = locationPrefs.getSelectedCityId();
        WeatherResponse response = null;
        if (!StringUtils.isEmpty(currentCityId)
                && !currentCityId.equals("0")) {
            // A selected id that is in neither map gives null here, and the code falls back to the
            // first entry.
            response = getWeatherById(context, currentCityId);
        }
        if (response == null) {
            response = weatherResponses.get(0);
        }
        return response;
    }

    /**
     * Returns the first value the location map yields, or null when it is empty. Local cities are
     * never considered.
     */
    public static WeatherResponse getFirstWeather(Context context) {
        Map<String, WeatherResponse> locationWeatherResponseMap = loadLocationWeatherMap(context);
        if (locationWeatherResponseMap != null) {
            List<WeatherResponse> cityList = new ArrayList<>(locationWeatherResponseMap.values());
            if (cityList.size() > 0) {
                WeatherResponse response = cityList.get(0);
                return response;
            }
        }
        return null;
    }

    /**
     * Looks the id up in the location map, then the local map. When an id is in both, the location
     * entry wins; null means neither holds a non-null value.
     */
    public static WeatherResponse getWeatherById(Context context, String cityId) {
        WeatherResponse response = null;
        Map<String, WeatherResponse> locationWeatherResponseMap = loadLocationWeatherMap(context);
        if (locationWeatherResponseMap != null && locationWeatherResponseMap.containsKey(cityId)) {
            response = locationWeatherResponseMap.get(cityId);
        }
        Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
        if (response == null && weatherResponseMap != null && weatherResponseMap.containsKey(cityId)) {
            response = weatherResponseMap.get(cityId);
        }
        return response;
    }

    /**
     * Only acts on a located city. The stored entry is renamed to the current LocationPrefs
     * location name and the location map is rewritten with just that entry. It returns null when
     * the id is not a located city or its value is null.
     */
    public static WeatherResponse refreshCity(Context context, String cityId) {
        WeatherResponse response = null;
        try {
            Map<String, WeatherResponse> locationWeatherResponseMap = loadLocationWeatherMap(context);
            if (locationWeatherResponseMap != null && locationWeatherResponseMap.containsKey(cityId)) {
                response = locationWeatherResponseMap.get(cityId);
                if (response != null) {
                    LocationPrefs locationPrefs = new LocationPrefs(context);
                    response.setCityName(locationPrefs.getLocationName());
                    // Clearing before the put leaves exactly one entry, keyed by the response's
                    // own id.
                    locationWeatherResponseMap.clear();
                    locationWeatherResponseMap.put(response.getCityId(), response);
                    saveLocationWeatherMap(context, locationWeatherResponseMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Advances the current city to the next one in getAllWeather order, wrapping around, and saves
     * the choice in WeatherPrefs. With fewer than two cities it shows a toast and returns null.
     * The toasts need a thread with a Looper, usually the main thread.
     */
    public static WeatherResponse switchCity(Context context) {
        List<WeatherResponse> weatherResponseList = getAllWeather(context);
        WeatherPrefs weatherData = new WeatherPrefs(context);
        String currentCityId = weatherData.getCurrentCityId();
        if (weatherResponseList == null || weatherResponseList.size() == 0) {
            Toast.makeText(context, "请先添加城市", Toast.LENGTH_LONG).show();
            return null;
        }
        if (weatherResponseList.size() == 1) {
            Toast.makeText(context, "无更多城市可切换，请添加", Toast.LENGTH_LONG).show();
            return null;
        }

        WeatherResponse nextWeatherResponse = null;

        // Example with list [L, A, B]: current A at index 1 moves to 2, B; current B moves to 3,
        // which wraps to 0, L. An id not in the list leaves index 0 and moves to 1.
        if (!StringUtils.isEmpty(currentCityId)) {
            int currentIndex = 0;
            for (int index = 0; index < weatherResponseList.size(); index++) {
                WeatherResponse weather = weatherResponseList.get(index);
                if (weather != null && weather.getCityId().equals(currentCityId)) {
                    currentIndex = index;
                    break;
                }
            }
            currentIndex++;
            if (currentIndex >= weatherResponseList.size()) {
                currentIndex = 0;
            }
            nextWeatherResponse = weatherResponseList.get(currentIndex);
        } else {
            // With no current id, the second entry is chosen. The size check above guarantees it
            // exists.
            nextWeatherResponse = weatherResponseList.get(1);
        }

        if (nextWeatherResponse != null) {
            // The id and the location flag are stored together, so readers can tell which map the
            // selection lives in.
            weatherData.setCurrentCityId("" + nextWeatherResponse.getCityId());
            weatherData.setCurrentCityLocation(nextWeatherResponse.isLocation());
            Toast.makeText(context, context.getResources().getString(R.string.has_swticth_city,
                    nextWeatherResponse.getCityName()), Toast.LENGTH_LONG).show();
        }

        return nextWeatherResponse;
    }

    /**
     * Refreshes all followed cities in the background unless the last refresh was recent. It
     * returns at once when nothing is followed. A pull-down always refreshes. When no refresh
     * runs, the callback still gets onSuccess.
     */
    public static void syncCollectedCities(Context context, boolean isPulldown, CollectDetailActivity.RefreshCallback callback) {
        WeatherPrefs weatherPrefs = new WeatherPrefs(context);
        weatherPrefs.getCollectCityString();
        Map<String, WeatherResponse> collectCityMap = loadWeatherMap(context);

        if (collectCityMap == null || collectCityMap.size() == 0) {
            return;
        }

        // The analytics event is sent only when at least one city is followed.
        EventLogger.onEvent(context, "有关注城市", "有关注城市");

        // 所有城市
        List<WeatherResponse> allCityList = new ArrayList<>(collectCityMap.values());

        // 关注城市列表的更新时间
        String collectCityUpdateTime = weatherPrefs.getCollectUpdateTime();
        boolean needUpdate = true;
        if (!StringUtils.isEmpty(collectCityUpdateTime)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTimeFormat.parse(collectCityUpdateTime));
                // If DateUtils.hoursBetween reports zero or fewer hours since the stored time, the
                // refresh is skipped. A time that cannot be parsed leaves needUpdate true.
                int diffHours = DateUtils.hoursBetween(calendar, Calendar.getInstance());
                if (diffHours <= 0) {
                    needUpdate = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A pull-down overrides the time check, so a user-started refresh always reaches the
        // network.
        if (!needUpdate && isPulldown) {
            // 下拉刷新
            needUpdate = true;
        }
        if (needUpdate) {
            // The ids are collected from the stored responses, in the map's iteration order.
            List<String> collectCityIds = new ArrayList<>();
            for (int index = 0; index < allCityList.size(); index++) {
                collectCityIds.add(allCityList.get(index).getCityId());
            }
            // 请求所有关注的城市
            (new CityTask(context, new CityTask.CollectCallback() {
                @Override
                public void onResult(Boolean result, WeatherResponse weatherResponse) {
                    // The callback runs before the update time is recorded and the broadcast is
                    // sent.
                    if (callback != null && result) {
                        callback.onSuccess();
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                    if (result) {
                        // 记录更新时间
                        weatherPrefs.setCollectUpdateTime(getDateTimeFormat().format(Calendar.getInstance().getTime()));
                        // Receivers of this action learn that the followed-city data changed.
                        Intent intent = new Intent("com.u.weather.action.collect.weather.update");
                        context.sendBroadcast(intent);
                    }
                }
            })).execute(collectCityIds);
        } else {
            // When no refresh is needed the stored data is current, which is reported as success.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 添加关注的城市
     */
    public static WeatherResponse addCollectedCities(Context context, List<String> cityIds,
                                                     Long addTime) {
        // Fetches and merges followed cities. It returns null when offline, when the list is
        // empty, when the first id is null or empty, or when the request fails. Nothing is added
        // to the widget table or to allCityIds.
        if (!NetworkUtil.isConnected(context)) {
            return null;
        }
        if (cityIds == null || cityIds.size() <= 0) {
            return null;
        }
        if (cityIds.get(0) == null || cityIds.get(0).equals("")) {
            return null;
        }

        // isLocation is false, so the request sends plain ids without coordinates.
        List<WeatherResponse> weatherList = requestWeather(context, cityIds, false);
        if (weatherList == null) {
            return null;
        }

        try {
            Map<String, WeatherResponse> weatherResponseMap = loadWeatherMap(context);
            WeatherResponse weatherResponse = null;
            for (int index = 0; index < weatherList.size(); index++) {
                weatherResponse = weatherList.get(index);
                if (weatherResponse != null && !StringUtils.isEmpty(weatherResponse.getCityId())) {
                    if (weatherResponseMap == null) {
                        weatherResponseMap = new HashMap<>();
                    }
                    // A known id keeps its stored add time. A new id gets addTime only when it is
                    // non-null, otherwise whatever the parser left.
                    if (weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                        WeatherResponse savedResponse = weatherResponseMap.get(weatherResponse.getCityId());
                        weatherResponse.setCityId(savedResponse.getCityId());
                        weatherResponse.setAddTime(savedResponse.getAddTime());
                    } else if (addTime != null) {
                        weatherResponse.setAddTime(addTime);
                    }
                    weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
                }
            }
            // Entries that are null or have no id are skipped but still become the returned value
            // if they are last.
            saveWeatherMap(context, weatherResponseMap);
            // Returns the last element of the fetched list, not a summary of all of them.
            return weatherResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 增加城市
     */
    public static WeatherResponse addFetchedCities(Context context, List<String> cItyIds,
                                                   Long Time) {

        // The network check comes first, so the settings are cleared only while the device is
        // connected.
        if (!NetworkUtil.isConnected(context)) {
            return null;
        }

        // 没有城市时清空本地天气设置
        if (cItyIds == null || cItyIds.size() <= 0) {
            // An empty list means no local cities remain, and all of "localWeatherSetting" is
            // wiped.
            SharedPreferences sharedPreferences = context.getSharedPreferences("localWeatherSetting",
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
            return null;
        } else {
            // Only the first id is checked; later empty ids go through to requestWeather.
            if (cItyIds.get(0) == null || cItyIds.get(0).equals("")) {
                return null;
            }
        }

        List<WeatherResponse> weatherList = requestWeather(context, cItyIds, false);
        if (weatherList == null) {
            return null;
        }

        WeatherResponse weatherResponse = null;
        // Rescheduling runs after a successful fetch and before the merge, so it still happens if
        // storing later fails.
        if (UpdateAlarmScheduler.shouldReschedule(context)) {
            // 更新时间
            UpdateAlarmScheduler.saveUpdateTime(context, System.currentTimeMillis());
            // 设置定时刷新
            UpdateAlarmScheduler.schedule(context);
        }

        try {

            // Merges into the local map, keeping cities that are not in this batch.
            Map<String, WeatherResponse> weatherResponseMap = loadLocalWeatherMap(context);
            for (int index = 0; index < weatherList.size(); index++) {
                weatherResponse = weatherList.get(index);
                if (weatherResponse != null && !StringUtils.isEmpty(weatherResponse.getCityId())) {
                    if (weatherResponseMap == null) {
                        weatherResponseMap = new HashMap<>();
                    }
                    // A known id keeps its original add time, so refreshes do not change when it
                    // was added.
                    if (weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                        WeatherResponse mWeatherResponse = weatherResponseMap
                                .get(weatherResponse.getCityId());
                        weatherResponse.setCityId(mWeatherResponse.getCityId());
                        weatherResponse.setAddTime(mWeatherResponse.getAddTime());
                    } else {
                        if (Time != null) {
                            weatherResponse.setAddTime(Time);
                        }
                        if (!weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                            // New ids get a widget row at the next sort index, one per new city in
                            // list order.
                            WidgetDbHelper.addCity(context, weatherResponse.getCityId(),
                                    WidgetDbHelper.nextSortIndex(context));
                        }
                    }
                    weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
                    // allCityIds is updated inside the loop, so a failure part-way keeps the ids
                    // that were already appended.
                    WeatherPrefs weatherPrefs = new WeatherPrefs(context);
                    String allCityIds = weatherPrefs.getAllCityIds();
                    if (StringUtils.isEmpty(allCityIds) || !("," + allCityIds).contains("," + weatherResponse.getCityId() + ",")) {
                        allCityIds += weatherResponse.getCityId() + ",";
                        weatherPrefs.setAllCityIds(allCityIds);
                    }
                }
            }

            // The map is saved once after the loop. If an exception interrupts the loop, nothing
            // is saved while widget rows and allCityIds edits made so far remain.
            saveLocalWeatherMap(context, weatherResponseMap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Returns the last element of the fetched list.
        return weatherResponse;

    }

    /**
     * 定位的城市
     */
    public static WeatherResponse addLocationCities(Context context, List<String> cItyIds,
                                                    Long Time) {
        // Fetches located-city weather with coordinates attached. Offline, an empty list, an empty
        // first id and request failure all return null; the empty list also wipes
        // "localWeatherSetting".
        if (!NetworkUtil.isConnected(context)) {
            return null;
        }
        // 没有城市时清空本地天气设置
        if (cItyIds == null || cItyIds.size() <= 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("localWeatherSetting",
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
            return null;
        } else {
            if (cItyIds.get(0) == null || cItyIds.get(0).equals("")) {
                return null;
            }
        }
        // isLocation is true, so each request entry carries the LocationPrefs coordinates.
        List<WeatherResponse> weatherList = requestWeather(context, cItyIds, true);
        if (weatherList == null) {
            return null;
        }

        WeatherResponse weatherResponse = null;
        if (UpdateAlarmScheduler.shouldReschedule(context)) {
            // 更新时间
            UpdateAlarmScheduler.saveUpdateTime(context, System.currentTimeMillis());
            // 设置定时刷新
            UpdateAlarmScheduler.schedule(context);
        }

        try {

            Map<String, WeatherResponse> weatherResponseMap = loadLocationWeatherMap(context);
            for (int index = 0; index < weatherList.size(); index++) {
                weatherResponse = weatherList.get(index);
                if (weatherResponse != null && !StringUtils.isEmpty(weatherResponse.getCityId())) {
                    // requestWeather sets this flag from its isLocation argument, so every parsed
                    // entry takes this branch.
                    if (weatherResponse.isLocation()) {
                        if (weatherResponseMap == null) {
                            weatherResponseMap = new HashMap<>();
                        }
                        if (weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                            WeatherResponse mWeatherResponse = weatherResponseMap.get(weatherResponse
                                    .getCityId());
                            weatherResponse.setCityId(mWeatherResponse.getCityId());
                            weatherResponse.setAddTime(mWeatherResponse.getAddTime());
                        } else {
                            if (Time != null) {
                                weatherResponse.setAddTime(Time);
                            }
                            if (!weatherResponseMap.containsKey(weatherResponse.getCityId())) {
                                WidgetDbHelper.addCity(context, weatherResponse.getCityId(), WidgetDbHelper.nextSortIndex(context));
                            }
                        }

                        LocationPrefs locationPrefs = new LocationPrefs(context);
                        // The name from LocationPrefs replaces the name the weather service
                        // returned.
                        weatherResponse.setCityName(locationPrefs.getLocationName());
                        // Example: ids [X, Y] leave the map holding only Y, because each entry
                        // clears the map before it is put.
                        weatherResponseMap.clear();
                        weatherResponseMap.put(weatherResponse.getCityId(), weatherResponse);
                    }
                    // allCityIds is updated for every entry with a non-empty id, using the same
                    // whole-id test and comma append as the other add methods.
                    WeatherPrefs weatherPrefs = new WeatherPrefs(context);
                    String allCityIds = weatherPrefs.getAllCityIds();
                    if (StringUtils.isEmpty(allCityIds) || !("," + allCityIds).contains("," + weatherResponse.getCityId() + ",")) {
                        allCityIds += weatherResponse.getCityId() + ",";
                        weatherPrefs.setAllCityIds(allCityIds);
                    }
                }
            }

            // Written once after the loop. When the list had no usable entries, the map loaded
            // above is saved back unchanged.
            saveLocationWeatherMap(context, weatherResponseMap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return weatherResponse;

    }

    /**
     * POSTs the ids in one batch and parses one WeatherResponse per requested id, in request
     * order. It returns null for a null or empty list, in test mode, on an empty body, on a msg
     * other than "OK", or on any parse error, including a single city missing from the response.
     */
    public static List<WeatherResponse> requestWeather(Context context, List<String> cItyIds,
                                                       boolean isLocation) {

        if (cItyIds == null || cItyIds.size() <= 0) {
            return null;
        }
        int cityIdCount = cItyIds.size();

        LocationPrefs locationPrefs = new LocationPrefs(context);
        // Coordinates are attached only to location requests, as "longitude,latitude".
        String location = locationPrefs.getLongitude() + "," + locationPrefs.getLatitude();
        try {
            requestCities = new org.json.JSONArray();

            // Empty ids are skipped, but put(i, ...) keeps positions. ["a", "", "b"] becomes ["a",
            // null, "b"], while ["a", ""] becomes just ["a"].
            for (int i = 0; i < cityIdCount; i++) {
                if (!StringUtils.isEmpty(cItyIds.get(i))) {
                    if (isLocation) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cityid", cItyIds.get(i));
                        jsonObject.put("location", location);
                        // Each location element is the JSON text of an object holding cityid and
                        // location, not a nested object.
                        requestCities.put(i, jsonObject.toString());
                    } else {
                        // Non-location elements are the bare id strings.
                        requestCities.put(i, cItyIds.get(i));
                    }

                }
            }

            // 摩羯天气的更新接口 更新本地城市也用这个接口
            requestUrl = "https://api.weather.example/maya_https/weather/getMoJiWeather";

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {

            WeatherResponse weatherResponse = null;
            List<WeatherResponse> weatherResponses = new ArrayList<WeatherResponse>();
            // In test mode the block below is skipped and the method ends by returning null.
            boolean testMode = StatusBarUtil.isTestMode(context);

            if (!testMode) {
                // The whole request array is sent as the POST body text.
                String responseDate = HttpUtil.post(requestUrl, requestCities.toString());

                if (StringUtils.isEmpty(responseDate)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(responseDate);
                // This service answers with "msg" equal to upper-case "OK", unlike the realtime
                // "status" of lower-case "ok".
                String weatherStatus = jsonObject.getString("msg");
                if (StringUtils.isEmpty(weatherStatus) || !weatherStatus.equals("OK")) {
                    // 请求失败
                    return null;
                } else {
                    // Every requested id is looked up in the response by the same string. One
                    // missing id makes getJSONObject throw, and the whole batch returns null.
                    for (int i = 0; i < cityIdCount; i++) {
                        weatherResponse = new WeatherResponse();

                        String cityId = cItyIds.get(i);

                        JSONObject object = jsonObject.getJSONObject(cityId);
                        // A missing "current_conditions" throws, so that city fails the whole
                        // call.
                        JSONObject cityObject = object.getJSONObject("current_conditions");
                        // 当日天气数据
                        CurrentWeather nowWeather = new CurrentWeather();
                        if (cityObject != null) {
                            // 当前天气描述
                            nowWeather.setWeatherDesc(cityObject.getString("weather"));
                            // 当前温度
                            nowWeather.setTemperature(cityObject.getString("temp"));
                            // 当前天气的状态图片
                            nowWeather.setIcon(cityObject.getString("icon"));

                            // 当前湿度
                            nowWeather.setHumidity(cityObject.getString("humidity"));
                            // 当前气压
                            nowWeather.setPressure(cityObject.getString("pressure"));
                            // 当前风速
                            nowWeather.setWindSpeed(cityObject.getString("windspeed"));
                            // 当前风向
                            nowWeather.setWindDirection(cityObject.getString("winddirect"));
                            // 风力信息
                            nowWeather.setWindPower(cityObject.getString("windpower"));
                            // 当前天气的状态码
                            nowWeather.setConditionId(cityObject.getString("conditionId"));
                            // 体感温度
                            nowWeather.setRealFeel(cityObject.getString("realFeel"));
                            // 天气提示信息
                            nowWeather.setTips(cityObject.getString("tips"));
                            // 紫外线数值
                            nowWeather.setUvi(cityObject.getString("uvi"));
                            // 刷新时间
                            nowWeather.setUpdateTime(cityObject.getString("update_time"));
                            // 当前能见度
                            nowWeather.setVisibility(cityObject.getString("visibility"));
                            // 空气质量
                            if (cityObject.has("air")) {
                                // hasAir is false when the "air" block is absent, so readers can
                                // tell no data apart from empty values.
                                nowWeather.setHasAir(true);
                                // cityName and pubtime are required once air data exists; each
                                // pollutant is optional.
                                JSONObject airObject = cityObject.getJSONObject("air");
                                // 当前空气质量城市
                                nowWeather.setAirCityName(airObject.getString("cityName"));
                                // 当前空气质量更新时间
                                nowWeather.setAirPubTime(airObject.getString("pubtime"));
                                // pm10
                                if (airObject.has("pm10"))
                                    nowWeather.setPm10(airObject.getString("pm10"));
                                // pm25
                                if (airObject.has("pm25"))
                                    nowWeather.setPm25(airObject.getString("pm25"));
                                // so2
                                if (airObject.has("so2"))
                                    nowWeather.setSo2(airObject.getString("so2"));
                                // no2
                                if (airObject.has("no2"))
                                    nowWeather.setNo2(airObject.getString("no2"));
                                // co
                                if (airObject.has("co"))
                                    nowWeather.setCo(airObject.getString("co"));
                                // o3
                                if (airObject.has("o3"))
                                    nowWeather.setO3(airObject.getString("o3"));

                                if (airObject.has("value"))
                                    // 空气质量指数
                                    nowWeather.setAqi(airObject.getString("value"));
                                if (airObject.has("rank"))
                                    // 空气质量等级
                                    nowWeather.setAirRank(airObject.getString("rank"));

                            } else {
                                nowWeather.setHasAir(false);
                            }

                            // 生活指数
                            if (cityObject.has("indexs")) {
                                // The life indexes arrive as array text. Each item needs day,
                                // name, status and desc, otherwise the whole call fails.
                                String indexData = cityObject.getString("indexs");
                                if (!StringUtils.isEmpty(indexData)) {
                                    JSONArray detailDatas = new JSONArray(indexData);
                                    int length = detailDatas.length();
                                    CurrentWeather.DetailItem[] detailItems = new CurrentWeather.DetailItem[length];
                                    for (int j = 0; j < length; j++) {
                                        JSONObject detailObject = detailDatas.getJSONObject(j);
                                        detailItems[j] = new CurrentWeather.DetailItem();
                                        // 日期
                                        detailItems[j].setDay(detailObject.getString("day"));
                                        // 名字
                                        detailItems[j].setName(detailObject.getString("name"));
                                        // 状态
                                        detailItems[j].setStatus(detailObject.getString("status"));
                                        // 描述
                                        detailItems[j].setDesc(detailObject.getString("desc"));
                                        nowWeather.getLifeIndexes().add(detailItems[j]);
                                    }
                                }
                            }

                            // 舒适指数
                            if (cityObject.has("cycomfort")) {
                                // Both index and desc are required when the comfort block is
                                // present.
                                JSONObject comfortObject = cityObject.getJSONObject("cycomfort");
                                CurrentWeather.ComfortIndex comfortIndex = new CurrentWeather.ComfortIndex();
                                // 当日的天气舒适度描述 comfortIndex
                                comfortIndex.setIndex(comfortObject.getString("index"));
                                comfortIndex.setDesc(comfortObject.getString("desc"));
                                nowWeather.setComfort(comfortIndex);
                            }

                            // 降雨数据 minutely
                            if (cityObject.has("minutely")) {
                                // Parsed the same way as in updateRealtimeWeather: two series of
                                // equal value and precipitation points.
                                JSONObject minutDescObject = cityObject.getJSONObject("minutely");
                                CurrentWeather.HourlyData hourlyData = new CurrentWeather.HourlyData();
                                hourlyData.setDataSource(minutDescObject.getString("datasource"));
                                hourlyData.setDescription(minutDescObject.getString("description"));

                                JSONArray rainDatas = new JSONArray(minutDescObject.getString(
                                        "precipitation"));
                                int rainCount = rainDatas.length();
                                for (int j = 0; j < rainCount; j++) {
                                    CurrentWeather.HourlyPoint hourlyPoint = new CurrentWeather
                                            .HourlyPoint();
                                    hourlyPoint.value = hourlyPoint.precipitation = rainDatas.getDouble(j);
                                    hourlyData.getPrecipitation().add(hourlyPoint);
                                }
                                JSONArray nextRainDatas = new JSONArray(minutDescObject.getString(
                                        "precipitation_2h"));
                                int nextRainCount = nextRainDatas.length();
                                for (int j = 0; j < nextRainCount; j++) {
                                    CurrentWeather.HourlyPoint hourlyPoint = new CurrentWeather
                                            .HourlyPoint();
                                    hourlyPoint.value = hourlyPoint.precipitation = nextRainDatas.getDouble(j);
                                    hourlyData.getPrecipitation2h().add(hourlyPoint);
                                }

                                nowWeather.setMinutely(hourlyData);
                            }

                            weatherResponse.setCurrentWeather(nowWeather);
                        } else {
                            weatherResponse.setCurrentWeather(null);
                        }

                        // The name set here is kept. The id set here is later replaced with the
                        // requested id.
                        if (object != null && object.has("forecast_information")) {
                            JSONObject forecastObject = object.getJSONObject("forecast_information");
                            // 城市id
                            weatherResponse.setCityId(forecastObject.getString("cityId"));
                            // 城市名称
                            weatherResponse.setCityName(forecastObject.getString("city_name"));
                        }

                        // The forecast data source is optional and stored on the response itself.
                        if (object != null && object.has("datasource")) {
                            // 预报信息来源
                            weatherResponse.setDataSource(object.getString("datasource"));
                        }

                        if (object != null && object.has("forecast_conditions")) {
                            String weatherData = object.getString("forecast_conditions");
                            JSONArray datas = new JSONArray(weatherData);
                            int length = datas.length();
                            // At most 15 days are kept. For example, 20 entries become the first
                            // 15.
                            if (length > 15) {
                                length = 15;
                            }
                            DailyForecast weatherForecasts[] = new DailyForecast[length];
                            for (int j = 0; j < length; j++) {
                                JSONObject forecastObject = datas.getJSONObject(j);
                                weatherForecasts[j] = new DailyForecast();
                                // 日期
                                weatherForecasts[j].setDate(forecastObject.getString("date"));
                                // 更新时间
                                weatherForecasts[j].setUpdateTime(forecastObject.getString("updatetime"));
                                // 日出时间
                                weatherForecasts[j].setSunrise(forecastObject.getString("sunrise"));
                                // 日落时间
                                weatherForecasts[j].setSunset(forecastObject.getString("sunset"));
                                // 白天状况
                                weatherForecasts[j].setConditionDay(forecastObject.getString("conditionDay"));
                                // 白天天气图片
                                weatherForecasts[j].setImgDay(forecastObject.getString("imgDay"));
                                // 白天温度
                                weatherForecasts[j].setTempDay(forecastObject.getString("tempDay"));
                                // 白天风向
                                weatherForecasts[j].setWindDirectDay(forecastObject.getString("winddirectDay"));
                                // 白天风力等级
                                weatherForecasts[j].setWindPowerDay(forecastObject.getString("windpowerDay"));
                                // 白天风速
                                weatherForecasts[j].setWindSpeedDay(forecastObject.getString("windspeedDay"));

                                // 晚间天气状况
                                weatherForecasts[j].setConditionNight(forecastObject
                                        .getString("conditionNight"));
                                // 夜间天气图片
                                weatherForecasts[j].setImgNight(forecastObject.getString("imgNight"));
                                // 月相
                                weatherForecasts[j].setMoonPhase(forecastObject.getString("moonphase"));
                                // 月升时间
                                weatherForecasts[j].setMoonrise(forecastObject.getString("moonrise"));
                                // 月落时间
                                weatherForecasts[j].setMoonset(forecastObject.getString("moonset"));
                                // 夜间温度
                                weatherForecasts[j].setTempNight(forecastObject.getString("tempNight"));
                                // 夜间风向
                                weatherForecasts[j].setWindDirectNight(forecastObject
                                        .getString("winddirectNight"));
                                // 夜间风力等级
                                weatherForecasts[j].setWindPowerNight(forecastObject
                                        .getString("windpowerNight"));
                                // 夜间风速
                                weatherForecasts[j].setWindSpeedNight(forecastObject
                                        .getString("windspeedNight"));
                                // pm25
                                if (forecastObject.has("pm25"))
                                    weatherForecasts[j].setPm25(forecastObject.getString("pm25"));
                                if (forecastObject.has("visibility"))
                                    weatherForecasts[j].setVisibility(forecastObject.getString("visibility"));
                                // 降雨强度
                                if (forecastObject.has("precipitation"))
                                    weatherForecasts[j].setPrecipitation(forecastObject.getString("precipitation"));
                                if (forecastObject.has("dswrf"))
                                    // 辐射强度
                                    weatherForecasts[j].setDswrf(forecastObject.getString("dswrf"));

                                if (forecastObject.has("cloudrate"))
                                    // 云量
                                    weatherForecasts[j].setCloudRate(forecastObject.getString("cloudrate"));

                                // 空气质量预报
                                if (forecastObject.has("aqiForecast")) {
                                    JSONObject forecastObjectJ = forecastObject.getJSONObject("aqiForecast");
                                    // A present but empty aqi value and an absent one both end up
                                    // as "".
                                    if (forecastObjectJ.has("value") && !StringUtils.isEmpty(forecastObjectJ.getString("value"))) {
                                        weatherForecasts[j].setAqi(forecastObjectJ.getString("value"));
                                    } else {
                                        weatherForecasts[j].setAqi("");
                                    }
                                } else {
                                    weatherForecasts[j].setAqi("");
                                }

                                // 舒适度
                                if (forecastObject.has("cycomfort")) {
                                    JSONObject forecastObjectJ = forecastObject.getJSONObject("cycomfort");
                                    // These daily sub-indexes are filled only when current
                                    // conditions were parsed for the city.
                                    if (cityObject != null) {
                                        DailyForecast.ComfortDetail comfortIndex = new DailyForecast.ComfortDetail();
                                        if (forecastObjectJ.has("des"))
                                            comfortIndex.setDesc(forecastObjectJ.getString("des"));
                                        // 当日的天气舒适度描述 comfortIndex
                                        if (forecastObjectJ.has("index"))
                                            comfortIndex.setIndex(forecastObjectJ.getString("index"));
                                        weatherForecasts[j].setComfort(comfortIndex);
                                    }
                                }

                                //洗车指数
                                if (forecastObject.has("cycarWashing")) {
                                    JSONObject forecastObjectJ = forecastObject.getJSONObject("cycarWashing");
                                    if (cityObject != null) {
                                        DailyForecast.CarWashIndex comfortIndex = new DailyForecast.CarWashIndex();
                                        // Each of des and index is optional inside the car-wash
                                        // block.
                                        if (forecastObjectJ.has("des"))
                                            comfortIndex.setDesc(forecastObjectJ.getString("des"));
                                        if (forecastObjectJ.has("index"))
                                            comfortIndex.setIndex(forecastObjectJ.getString("index"));
                                        weatherForecasts[j].setCarWashing(comfortIndex);
                                    }
                                }
                                //紫外线指数
                                if (forecastObject.has("cyuvi")) {
                                    JSONObject forecastObjectJ = forecastObject.getJSONObject("cyuvi");
                                    if (cityObject != null) {
                                        DailyForecast.UvIndex uvIndex = new DailyForecast.UvIndex();
                                        // Each of des and index is optional inside the UV block.
                                        if (forecastObjectJ.has("des"))
                                            uvIndex.setDesc(forecastObjectJ.getString("des"));
                                        if (forecastObjectJ.has("index"))
                                            uvIndex.setIndex(forecastObjectJ.getString("index"));
                                        weatherForecasts[j].setUvIndex(uvIndex);
                                    }
                                }
                                //感冒指数
                                if (forecastObject.has("cycoldRisk")) {
                                    JSONObject forecastObjectJ = forecastObject.getJSONObject("cycoldRisk");
                                    if (cityObject != null) {
                                        DailyForecast.ColdIndex coldIndex = new DailyForecast.ColdIndex();
                                        // Each of des and index is optional inside the cold-risk
                                        // block.
                                        if (forecastObjectJ.has("des"))
                                            coldIndex.setDesc(forecastObjectJ.getString("des"));
                                        if (forecastObjectJ.has("index"))
                                            coldIndex.setIndex(forecastObjectJ.getString("index"));
                                        weatherForecasts[j].setColdRisk(coldIndex);
                                    }
                                }
                            }
                            // 未来所有天气数据
                            for (int j = 0; j < length; j++) {
                                // Days are added in response order after any earlier entries in
                                // the list.
                                weatherResponse.getDailyForecasts().add(weatherForecasts[j]);
                            }
                            // The list starts with yesterday, so today is its second day.
                            if (length > 1) {
                                // With a single day there is no second entry, and the range is
                                // left unset.
                                nowWeather.setTempRange(weatherForecasts[1].getHighTemp(), weatherForecasts[1].getLowTemp());
                            }

                            // Hourly, limit and alert data are parsed only inside the forecast
                            // block, so a city without "forecast_conditions" gets none of them.
                            if (object != null && object.has("hourly")) {
                                String hourlyString = object.getString("hourly");
                                JSONArray hourlyArray = new JSONArray(hourlyString);
                                int hourlyCount = hourlyArray.length();
                                WeatherResponse.HourlyForecast weatherHourly[] = new WeatherResponse.HourlyForecast[hourlyCount];
                                for (int j = 0; j < hourlyCount; j++) {
                                    JSONObject houlyObject = hourlyArray.getJSONObject(j);
                                    weatherHourly[j] = new WeatherResponse.HourlyForecast();
                                    // 状态描述
                                    weatherHourly[j].setCondition(houlyObject.getString("condition"));
                                    // 时
                                    weatherHourly[j].setHour(houlyObject.getString("hour"));
                                    // 湿度
                                    weatherHourly[j].setHumidity(houlyObject.getString("humidity"));
                                    // 白天图片
                                    weatherHourly[j].setIconDay(houlyObject.getString("iconDay"));
                                    // 晚间图片
                                    weatherHourly[j].setIconNight(houlyObject.getString("iconNight"));
                                    // 气压
                                    weatherHourly[j].setPressure(houlyObject.getString("pressure"));
                                    // 体感温度
                                    weatherHourly[j].setRealFeel(houlyObject.getString("realFeel"));
                                    // 温度
                                    String temp = houlyObject.getString("temp");
                                    // The decimal part is cut off the text: "23.8" becomes "23"
                                    // and "-0.5" becomes "-0".
                                    if (temp.contains(".")) {
                                        temp = temp.substring(0, temp.indexOf("."));
                                    }
                                    weatherHourly[j].setTemp(temp);
                                    // 紫外线
                                    weatherHourly[j].setUvi(houlyObject.getString("uvi"));
                                    // 风向
                                    weatherHourly[j].setWindDir(houlyObject.getString("windDir"));
                                    // 风速
                                    weatherHourly[j].setWindSpeed(houlyObject.getString("windSpeed"));
                                    // 描述
                                    weatherHourly[j].setDescription(houlyObject.getString("description"));
                                    // aqi, pm25, visibility, fullTime, precipitation, dswrf and
                                    // cloudrate are optional per hour; the other hourly fields are
                                    // required.
                                    if (houlyObject.has("aqi"))
                                        weatherHourly[j].setAqi(houlyObject.getString("aqi"));
                                    if (houlyObject.has("pm25"))
                                        weatherHourly[j].setPm25(houlyObject.getString("pm25"));
                                    if (houlyObject.has("visibility"))
                                        weatherHourly[j].setVisibility(houlyObject.getString("visibility"));
                                    if (houlyObject.has("fullTime"))
                                        weatherHourly[j].setFullTime(houlyObject.getString("fullTime"));
                                    if (houlyObject.has("precipitation"))
                                        weatherHourly[j].setPrecipitation(houlyObject.getString("precipitation"));
                                    if (houlyObject.has("dswrf"))
                                        weatherHourly[j].setDswrf(houlyObject.getString("dswrf"));
                                    if (houlyObject.has("cloudrate"))
                                        weatherHourly[j].setCloudRate(houlyObject.getString("cloudrate"));
                                }
                                // 未来所有时预报数据
                                for (int j = 0; j < hourlyCount; j++) {
                                    // Hours are appended in response order.
                                    weatherResponse.getHourlyForecasts().add(weatherHourly[j]);
                                }
                            }

                            if (object != null && object.has("limit")) {
                                String limitsData = object.getString("limit");
                                if (!StringUtils.isEmpty(limitsData)) {
                                    // Each limit item requires date and prompt.
                                    JSONArray limitsArray = new JSONArray(limitsData);
                                    int limitTipSize = limitsArray.length();
                                    WeatherResponse.LimitInfo[] limitInfos = new WeatherResponse
                                            .LimitInfo[limitTipSize];
                                    for (int itemIndex = 0; itemIndex < limitTipSize; itemIndex++) {
                                        JSONObject limitObject = limitsArray.getJSONObject
                                                (itemIndex);
                                        limitInfos[itemIndex] = new WeatherResponse
                                                .LimitInfo();
                                        limitInfos[itemIndex].setDate(limitObject.getString("date"));
                                        limitInfos[itemIndex].setPrompt(limitObject.getString("prompt"));
                                    }

                                    for (int itemIndex = 0; itemIndex < limitTipSize; itemIndex++) {
                                        weatherResponse.getLimits().add(limitInfos[itemIndex]);
                                    }
                                }
                            }

                            if (object != null && object.has("alert")) {
                                String alertString = object.getString("alert");
                                if (!StringUtils.isEmpty(alertString)) {
                                    // Alert fields are taken as given, unlike
                                    // updateRealtimeWeather, which derives level, name and type
                                    // from a code.
                                    JSONArray alertArray = new JSONArray(alertString);
                                    int alertCount = alertArray.length();
                                    WeatherResponse.WeatherAlert weatherAlerts[] = new WeatherResponse
                                            .WeatherAlert[alertCount];
                                    for (int j = 0; j < alertCount; j++) {
                                        JSONObject alertObject = alertArray.getJSONObject(j);
                                        weatherAlerts[j] = new WeatherResponse.WeatherAlert();
                                        // 预警内容
                                        weatherAlerts[j]
                                                .setContent(alertObject.getString("content"));
                                        // 预警新信息Id
                                        weatherAlerts[j].setAlertId(alertObject.getString("infoid"));
                                        // 预警标题
                                        weatherAlerts[j].setTitle(alertObject.getString("title"));
                                        weatherAlerts[j].setPubTime(alertObject.getString("pub_time"));
                                        // 预警等级
                                        weatherAlerts[j].setLevel(alertObject.getString("level"));
                                        // 预警名称
                                        weatherAlerts[j].setName(alertObject.getString("name"));
                                        // type 预警的原始类型
                                        weatherAlerts[j].setType(alertObject.getString("type"));
                                    }
                                    for (int j = 0; j < alertCount; j++) {
                                        // Alerts are added in response order without removing
                                        // duplicate titles.
                                        weatherResponse.getAlerts().add(weatherAlerts[j]);
                                    }
                                }
                            }
                        }
                        // Update time is the local time at parse, in milliseconds.
                        weatherResponse.setUpdateTime(System.currentTimeMillis());
                        weatherResponse.setLocation(isLocation);
                        // The requested id replaces any id taken from forecast_information, so
                        // callers can match results to the ids they sent.
                        weatherResponse.setCityId(cityId);
                        weatherResponses.add(weatherResponse);
                    }
                    // One response per requested id, including positions that were skipped when
                    // the body was built.
                    return weatherResponses;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached in test mode or after a caught exception; both give null.
        return null;
    }
}
