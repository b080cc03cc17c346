/*
 * Stores the weather app's settings and cached strings in the private weatherPre preferences file,
 * one getter and usually one setter per key. Each default lives only in its getter, so an unset
 * key reads that default, and changing a default changes the value for everyone who never set the
 * key. Setters mostly use apply, which updates the in-memory copy at once and writes to disk
 * later; several switches use commit, which writes before returning. Alias methods near the end
 * give other names to the same keys, so both names read and write one value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherPrefs {

    public SharedPreferences prefs = null;

    public WeatherPrefs(Context context){
        // Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
        prefs = context.getSharedPreferences("weatherPre", 0);
    }

    
    public void setCollectWeatherData(String collect_weather_data) {
        prefs.edit().putString("collect_weather_data", collect_weather_data).apply();
    }
    public String getCollectWeatherData() {
        // Cached data strings default to empty, the only sign that nothing has been stored yet.
        return prefs.getString("collect_weather_data", "");

    }
    public void setWeatherVoideUrl(String url) {
        prefs.edit().putString("weather_voide_url", url).apply();
    }
    public String getWeatherVoideUrl() {
        // Falls back to a built-in base string when unset; setting it replaces that base.
        return prefs.getString("weather_voide_url", "https://tqutf8.2345cdn.net/tianqiimg/video/");

    }
    public void setWeatherVoideUrlSuffix(String url) {
        prefs.edit().putString("weather_voide_url_suffix", url).apply();
    }
    public String getWeatherVoideUrlSuffix() {
        // Suffix default, also built in; this class only stores the two parts and never joins
        // them.
        return prefs.getString("weather_voide_url_suffix", "/video.mp4");

    }
    
    public void setLocalWeatherData(String local_weather_data) {
        prefs.edit().putString("local_weather_data", local_weather_data).apply();
    }

    public String getLocalWeatherData() {
        return prefs.getString("local_weather_data", "");
    }
    
    public void setLocationWeatherData(String local_weather_data) {
        prefs.edit().putString("location_weather_data", local_weather_data).apply();
    }
    public String getLocationWeatherData() {
        // Kept under its own key, separate from local_weather_data even though both setters name
        // their parameter the same.
        return prefs.getString("location_weather_data", "");
    }
    
    public void setAllCityIdExceptLocation(String cityId) {
        prefs.edit().putString("all_cityid_except_location", cityId).apply();
    }
    public String getAllCityIdExceptLocation() {
        // Returned exactly as set; no splitting or format check is done here.
        return prefs.getString("all_cityid_except_location", "");
    }
    
    public void setAutoUpdateSwitch(boolean auto_update_switch) {
        // Committed synchronously, so the switch is on disk before the call returns.
        prefs.edit().putBoolean("auto_update_switch", auto_update_switch).commit();
    }
    public boolean getAutoUpdateSwitch() {
        return prefs.getBoolean("auto_update_switch", true);
    }
    
     public void setAutoUpdateTime(int auto_update_time) {
        // Setter and getter share this exact key string; changing it in one place only would
        // orphan stored values.
        prefs.edit().putInt("auto_udpate_time", auto_update_time).apply();
    }

    public int getAutoUpdateTime() {
        // The default works out to 1000 * 60 * 60 * 4 = 14,400,000 milliseconds.
        return prefs.getInt("auto_udpate_time", 1000 * 60 * 60 * 4); // default 4 hours
    }
    
     public void setFontSizeBig(int font_size_big) {
        prefs.edit().putInt("font_size_big", font_size_big).commit();
    }
    public int getFontSizeBig() {
        // Reads 0 until first set; the setter above commits synchronously.
        return prefs.getInt("font_size_big", 0);
    }
    
     public void setThemeType(int theme_type) {
        prefs.edit().putInt("theme_type", theme_type).apply();
    }
    public int getThemeType() {
        // Reads 0 until first set; getThemeMode and getIconStyle both return this same value.
        return prefs.getInt("theme_type", 0);
    }
    
    public void setSysTheme(boolean theme) {
        prefs.edit().putBoolean("sys_theme", theme).apply();
    }
    public boolean getSysTheme() {
        // Defaults to false and is stored apart from the theme type key.
        return prefs.getBoolean("sys_theme", false);
    }
    
    public void setComment(boolean is_comment) {
        prefs.edit().putBoolean("comment", is_comment).apply();
    }
    
     public void setCurrentVersion(int current_version) {
        prefs.edit().putInt("current_version", current_version).apply();
    }

    public int getCurrentVersion() {
        // Reads 0 until a version is first stored.
        return prefs.getInt("current_version",0);
    }

    
    public void setDefaultWeatherLocat(boolean default_weather_locat) {
        // Only the flag is written; the matching city id is set through setDefaultWeather or
        // setCurrentCityId.
        prefs.edit().putBoolean("default_weather_locat", default_weather_locat).apply();
    }

    public boolean getDefaultWeatherLocat() {
        return prefs.getBoolean("default_weather_locat", true);
    }
    
     public void setDefaultWeather(String default_weather) {
        prefs.edit().putString("default_weather", default_weather).apply();
    }
    public String getDefaultWeather() {
        // Empty when no current city has been chosen; getCurrentCityId and
        // LocationPrefs.getSelectedCityId both read this key.
        return prefs.getString("default_weather", "");
    }
    
    public void setCollect(String collect) {
        prefs.edit().putString("collect", collect).apply();
    }
    public String getCollect() {
        // Empty until set; getCollectCityString returns this same value.
        return prefs.getString("collect", "");
    }
    
     public void setCollectUpdateTime(String collect_update_time) {
        prefs.edit().putString("collect_update_time", collect_update_time).apply();
    }
    public String getCollectUpdateTime() {
        // Stored as text, like the install time.
        return prefs.getString("collect_update_time", "");
    }
    
    public void setInstallTime(String install_time) {
        prefs.edit().putString("install_time", install_time).apply();
    }
    public String getInstallTime() {
        // Stored as text, not as a long like the location and widget times below.
        return prefs.getString("install_time", "");
    }
    
    public void setUpdateLocationTime(long update_location_time) {
        prefs.edit().putLong("update_location_time", update_location_time).apply();
    }
    public long getUpdateLocationTime() {
        // Reads 0 until first set, so an elapsed time measured from it equals the whole current
        // clock value.
        return prefs.getLong("update_location_time", 0);
    }
    
    public void setUpdateWidget4x1Time(long update_widget4x1_time) {
        prefs.edit().putLong("update_widget4x1_time", update_widget4x1_time).apply();
    }
    public long getUpdateWidget4x1Time() {
        // Same 0 default as the location time; getLastWidgetUpdateTime and setLastWidgetUpdateTime
        // use this key too.
        return prefs.getLong("update_widget4x1_time", 0);
    }

    public void setIsSpeaking(boolean is_speaking) {
        prefs.edit().putBoolean("is_speaking", is_speaking).apply();
    }
    public boolean getIsSpeaking() {
        // Defaults to false; being persisted, it keeps its last written value across restarts.
        return prefs.getBoolean("is_speaking", false);
    }
    
     public void setSearchCityVersion(int search_city_version) {
        prefs.edit().putInt("search_city_version", search_city_version).apply();
    }
    public int getSearchCityVersion() {
        // Reads 0 until first set.
        return prefs.getInt("search_city_version", 0);
    }
    
    public boolean getShowAgreement() {
        return prefs.getBoolean("show_agreement", true);
    }
    
    public void setShowAgreement(boolean show_agreement) {
        // Committed synchronously; reads true until first set.
        prefs.edit().putBoolean("show_agreement", show_agreement).commit();
    }

    public boolean getIsFirthInWeather() {
        // No setter in this class writes this key, so it reads true unless another writer of the
        // weatherPre file sets it.
        return prefs.getBoolean("isFirthInWeather", true);
    }
    public boolean getShowCWeather() {
        // isRealtimeEnabled returns this same value.
        return prefs.getBoolean("show_c_weather", true);
    }
    public void setShowCWeather(boolean show_c_weather) {
        prefs.edit().putBoolean("show_c_weather", show_c_weather).apply();
    }
    
     public void setShowComment(boolean show_comment) {
        prefs.edit().putBoolean("show_comment", show_comment).apply();
    }
     public void setWeatherK(String weather_k) {
        prefs.edit().putString("weather_k", weather_k).apply();
    }
    public String getWeatherK(){
        // Falls back to a built-in constant when unset; the token alias below returns the same
        // value.
        return prefs.getString("weather_k", "Y2FpeXVuIGFuZHJpb2QgYXBp");
    }
    public void setWeatherKVersion(String weather_k_version) {
        prefs.edit().putString("weather_k_version", weather_k_version).apply();
    }
    public boolean getShowComment(){
        // Reads true until first set.
        return prefs.getBoolean("show_comment", true);
    }
    
    public void setShowCommentTime(String show_comment_time) {
        prefs.edit().putString("show_comment_time", show_comment_time).apply();
    }
    
    public String getShowCommentTime(){
        // Stored as text; empty until set.
        return prefs.getString("show_comment_time", "");
    }
    
    public String getWeatherKVersion(){
        // Falls back to a built-in version string; the version alias below returns the same value.
        return prefs.getString("weather_k_version", "6.1.14");
    }
    
    //weather_list_item_order   0,1,2,3,4,5,6
    
    public void setWeatherListItemOrder(String weather_list_item_order) {
        // Written as given; no parsing or check of the listed indexes is done here.
        prefs.edit().putString("weather_list_item_order", weather_list_item_order).apply();
    }
    
    public String getWeatherListItemOrder(){
        // The default lists seven indexes, 0 through 6, in ascending order.
        return prefs.getString("weather_list_item_order", "0,1,2,3,4,5,6");
    }
    
     public boolean getDayShowAqi() {
        // The day, hourly and live toggles below each carry their own default, true for some keys
        // and false for others, applied only while the key is unset.
        return prefs.getBoolean("day_show_aqi", true);
    }
    
     public void setDayShowAqi(boolean day_show_aqi) {
        prefs.edit().putBoolean("day_show_aqi", day_show_aqi).apply();
    }
    
    public boolean getDayShowCondition() {
        return prefs.getBoolean("day_show_condition", true);
    }
    
    
    public void setDayShowCondition(boolean day_show_condition) {
        prefs.edit().putBoolean("day_show_condition", day_show_condition).apply();
    }
    
     public boolean getDayShowIcon() {
        return prefs.getBoolean("day_show_icon", true);
    }
    
    public void setDayShowIcon(boolean day_show_icon) {
        prefs.edit().putBoolean("day_show_icon", day_show_icon).apply();
    }
    
    public boolean getDayShowList() {
        return prefs.getBoolean("day_show_list", false);
    }
    
    
    public void setDayShowList(boolean day_show_list) {
        prefs.edit().putBoolean("day_show_list", day_show_list).apply();
    }
    
    public boolean getDayShowPm25() {
        return prefs.getBoolean("day_show_pm25", false);
    }
    
     public void setDayShowPm25(boolean day_show_pm25) {
        prefs.edit().putBoolean("day_show_pm25", day_show_pm25).apply();
    }
    
     public boolean getDayShowTemp() {
        return prefs.getBoolean("day_show_temp", true);
    }
    public void setDayShowTemp(boolean day_show_temp) {
        prefs.edit().putBoolean("day_show_temp", day_show_temp).apply();
    }
    
     public boolean getDayShowTempLineView() {
        return prefs.getBoolean("day_show_temp_line_view", false);
    }
    
     public void setDayShowTempLineView(boolean day_show_temp_line_view) {
        prefs.edit().putBoolean("day_show_temp_line_view", day_show_temp_line_view).apply();
    }
    
     public boolean getDayShowTempView() {
        return prefs.getBoolean("day_show_temp_view", true);
    }
    
     public void setDayShowTempView(boolean day_show_temp_view) {
        prefs.edit().putBoolean("day_show_temp_view", day_show_temp_view).apply();
    }
    
     public boolean getDayShowVisibility() {
        return prefs.getBoolean("day_show_visibility", false);
    }
    
     public void setDayShowVisibility(boolean day_show_visibility) {
        prefs.edit().putBoolean("day_show_visibility", day_show_visibility).apply();
    }
    
     public boolean getDayShowWind() {
        return prefs.getBoolean("day_show_wind", true);
    }
    
     public void setDayShowWind(boolean day_show_wind) {
        prefs.edit().putBoolean("day_show_wind", day_show_wind).apply();
    }
    
     public boolean getHourlyShowAqi() {
        return prefs.getBoolean("hourly_show_aqi", true);
    }
    
     public void setHourlyShowAqi(boolean hourly_show_aqi) {
        prefs.edit().putBoolean("hourly_show_aqi", hourly_show_aqi).apply();
    }
    
    
    public boolean getHourlyShowCondition() {
        return prefs.getBoolean("hourly_show_condition", false);
    }
    
     public void setHourlyShowCondition(boolean hourly_show_condition) {
        prefs.edit().putBoolean("hourly_show_condition", hourly_show_condition).apply();
    }
    
     public boolean getHourlyShowHumidity() {
        return prefs.getBoolean("hourly_show_humidity", false);
    }
    
     public void setHourlyShowHumidity(boolean hourly_show_humidity) {
        prefs.edit().putBoolean("hourly_show_humidity", hourly_show_humidity).apply();
    }
    
     public boolean getHourlyShowIcon() {
        return prefs.getBoolean("hourly_show_icon", true);
    }
    
     public void setHourlyShowIcon(boolean hourly_show_icon) {
        prefs.edit().putBoolean("hourly_show_icon", hourly_show_icon).apply();
    }
    
    
    public boolean getHourlyShowPm25() {
        return prefs.getBoolean("hourly_show_pm25", false);
    }
    
     public void setHourlyShowPm25(boolean hourly_show_pm25) {
        prefs.edit().putBoolean("hourly_show_pm25", hourly_show_pm25).apply();
    }
    
     public boolean getHourlyShowPressure() {
        return prefs.getBoolean("hourly_show_pressure", false);
    }
    
     public void setHourlyShowPressure(boolean hourly_show_pressure) {
        prefs.edit().putBoolean("hourly_show_pressure", hourly_show_pressure).apply();
    }
    
     public boolean getHourlyShowTemp() {
        // Hourly toggles can default differently from their day counterparts: this hourly
        // temperature key reads false while day_show_temp reads true.
        return prefs.getBoolean("hourly_show_temp", false);
    }
    
     public void setHourlyShowTemp(boolean hourly_show_temp) {
        prefs.edit().putBoolean("hourly_show_temp", hourly_show_temp).apply();
    }
    
    
    public boolean getHourlyShowTempView() {
        return prefs.getBoolean("hourly_show_temp_view", true);
    }
    
     public void setHourlyShowTempView(boolean hourly_show_temp_view) {
        prefs.edit().putBoolean("hourly_show_temp_view", hourly_show_temp_view).apply();
    }
    
    public boolean getHourlyShowWind() {
        return prefs.getBoolean("hourly_show_wind", true);
    }
    
    public void setHourlyShowWind(boolean hourly_show_wind) {
        prefs.edit().putBoolean("hourly_show_wind", hourly_show_wind).apply();
    }
    
     public boolean getLiveShowAirPollution() {
        // Live-item defaults also vary per key: air pollution, makeup, sport, tour, traffic and
        // car washing start off, the rest start on.
        return prefs.getBoolean("live_show_air_pollution", false);
    }
    
     public void setLiveShowAirPollution(boolean live_show_air_pollution) {
        prefs.edit().putBoolean("live_show_air_pollution", live_show_air_pollution).apply();
    }
    
     public boolean getLiveShowAqi() {
        return prefs.getBoolean("live_show_aqi", true);
    }
    
     public void setLiveShowAqi(boolean live_show_aqi) {
        prefs.edit().putBoolean("live_show_aqi", live_show_aqi).apply();
    }
    
     public boolean getLiveShowColdRisk() {
        return prefs.getBoolean("live_show_coldRisk", true);
    }
    
    public void setLiveShowColdRisk(boolean live_show_coldRisk) {
        prefs.edit().putBoolean("live_show_coldRisk", live_show_coldRisk).apply();
    }
    
     public boolean getLiveShowComfort() {
        return prefs.getBoolean("live_show_comfort", true);
    }
    
     public void setLiveShowComfort(boolean live_show_comfort) {
        prefs.edit().putBoolean("live_show_comfort", live_show_comfort).apply();
    }
    
    public boolean getLiveShowDress() {
        return prefs.getBoolean("live_show_dress", true);
    }
    
     public void setLiveShowDress(boolean live_show_dress) {
        prefs.edit().putBoolean("live_show_dress", live_show_dress).apply();
    }
    
    public boolean getLiveShowHumidity() {
        return prefs.getBoolean("live_show_humidity", true);
    }
    
     public void setLiveShowHumidity(boolean live_show_humidity) {
        prefs.edit().putBoolean("live_show_humidity", live_show_humidity).apply();
    }
    
     public boolean getLiveShowLimit() {
        return prefs.getBoolean("live_show_limit", true);
    }
    
     public void setLiveShowLimit(boolean live_show_limit) {
        prefs.edit().putBoolean("live_show_limit", live_show_limit).apply();
    }
    
     public boolean getLiveShowMakeup() {
        return prefs.getBoolean("live_show_makeup", false);
    }
    
     public void setLiveShowMakeup(boolean live_show_makeup) {
        prefs.edit().putBoolean("live_show_makeup", live_show_makeup).apply();
    }
    
    
     public boolean getLiveShowSport() {
        return prefs.getBoolean("live_show_sport", false);
    }
    
     public void setLiveShowSport(boolean live_show_sport) {
        prefs.edit().putBoolean("live_show_sport", live_show_sport).apply();
    }
    
    
    public boolean getLiveShowSunDown() {
        return prefs.getBoolean("live_show_sun_down", true);
    }
    
      public void setLiveShowSunDown(boolean live_show_sun_down) {
        prefs.edit().putBoolean("live_show_sun_down", live_show_sun_down).apply();
    }
    
    public boolean getLiveShowSunUp() {
        return prefs.getBoolean("live_show_sun_up", true);
    }
    
     public void setLiveShowSunUp(boolean live_show_sun_up) {
        prefs.edit().putBoolean("live_show_sun_up", live_show_sun_up).apply();
    }
    
    
    public boolean getLiveShowTour() {
        return prefs.getBoolean("live_show_tour", false);
    }
    
     public void setLiveShowTour(boolean live_show_tour) {
        prefs.edit().putBoolean("live_show_tour", live_show_tour).apply();
    }
    
     public boolean getLiveShowTraffic() {
        return prefs.getBoolean("live_show_traffic", false);
    }
    
     public void setLiveShowTraffic(boolean live_show_traffic) {
        prefs.edit().putBoolean("live_show_traffic", live_show_traffic).apply();
    }
    
     public boolean getLiveShowUltraviolet() {
        return prefs.getBoolean("live_show_ultraviolet", true);
    }
    
     public void setLiveShowUltraviolet(boolean live_show_ultraviolet) {
        prefs.edit().putBoolean("live_show_ultraviolet", live_show_ultraviolet).apply();
    }
    
     public boolean getLiveShowWashCar() {
        return prefs.getBoolean("live_show_wash_car", false);
    }
    
    public void setLiveShowWashCar(boolean live_show_wash_car) {
        prefs.edit().putBoolean("live_show_wash_car", live_show_wash_car).apply();
    }
    
     public boolean getLiveShowWind() {
        return prefs.getBoolean("live_show_wind", true);
    }
    
     public void setLiveShowWind(boolean live_show_wind) {
        prefs.edit().putBoolean("live_show_wind", live_show_wind).apply();
    }
    
     public boolean getShowPermissionDialog() {
        return prefs.getBoolean("show_permission_dialog", true);
    }
    
     public void setShowPermissionDialog(boolean show_permission_dialog) {
        // This and the item-visibility switches below are written with commit, so each write is on
        // disk before the call returns.
        prefs.edit().putBoolean("show_permission_dialog", show_permission_dialog).commit();
    }
    
     public boolean getShowLiveItem() {
        return prefs.getBoolean("show_live_item", true);
    }
    
     public void setShowLiveItem(boolean show_live_item) {
        prefs.edit().putBoolean("show_live_item", show_live_item).commit();
    }
    
     public boolean getShowMonthViewItem() {
        return prefs.getBoolean("show_month_view_item", true);
    }
    
     public void setShowMonthViewItem(boolean show_month_view_item) {
        prefs.edit().putBoolean("show_month_view_item", show_month_view_item).commit();
    }
    
    public boolean getShowVoideItem() {
        return prefs.getBoolean("show_voide_item", true);
    }
    
     public void setShowVoideItem(boolean show_voide_item) {
        prefs.edit().putBoolean("show_voide_item", show_voide_item).commit();
    }
    
    public boolean getMorningNightPush() {
        return prefs.getBoolean("morning_night_push", true);
    }
    
    
    public void setMorningNightPush(boolean morning_night_push) {
        prefs.edit().putBoolean("morning_night_push", morning_night_push).apply();
    }
    
     public int getMorningPushTime() {

        // 6*60*60 = 21,600, six hours counted in seconds, unlike the millisecond auto-update
        // interval; no setter in this class writes this key.
        return  prefs.getInt("morning_push_time", 6*60*60); // default 6 hours
    }
    
    public int getNightPushTime() {
        // 18*60*60 = 64,800 seconds, eighteen hours; getEndTime returns this, as getStartTime
        // returns the morning value.
        return  prefs.getInt("night_push_time", 18*60*60);
    }
    
     public boolean getShow15DayItem(){
        return prefs.getBoolean("show_15_day_item", true);
    }
    
     public void setShow15DayItem(boolean show_15_day_item) {
        prefs.edit().putBoolean("show_15_day_item", show_15_day_item).commit();
    }
    
    public boolean getShowCollectItem() {
        return prefs.getBoolean("show_collect_item", true);
    }
    
    public void setShowCollectItem(boolean show_collect_item) {
        prefs.edit().putBoolean("show_collect_item", show_collect_item).commit();
    }
    
    
     public boolean getShow24HourItem(){
        return prefs.getBoolean("show_24_hour_item", true);
    }
    
     public void setShow24HourItem(boolean show_24_hour_item){
        prefs.edit().putBoolean("show_24_hour_item", show_24_hour_item).commit();
    }
    
    
    

    /** Ids of every stored city, location city included, each followed by a comma. */
    public String getAllCityIds() {
        // Empty until first set; the setter stores any string unchanged, so nothing here enforces
        // the comma-per-id format.
        return prefs.getString("all_city_ids", "");
    }

    public void setAllCityIds(String allCityIds) {
        prefs.edit().putString("all_city_ids", allCityIds).apply();
    }

    public boolean isRealtimeEnabled() {
        // Same key as getShowCWeather, so turning that switch off turns this off too.
        return getShowCWeather();
    }

    public String getCaiyunToken() {
        return getWeatherK();
    }

    public String getCaiyunVersion() {
        return getWeatherKVersion();
    }

    public String getCurrentCityId() {
        return getDefaultWeather();
    }

    public void setCurrentCityId(String cityId) {
        // Writes the default_weather key, so getDefaultWeather and LocationPrefs.getSelectedCityId
        // see the new id.
        setDefaultWeather(cityId);
    }

    public void setCurrentCityLocation(boolean location) {
        setDefaultWeatherLocat(location);
    }

    public String getCollectCityString() {
        return getCollect();
    }

    // Names other classes use for the values above.
    public int getThemeMode() { return getThemeType(); }
    /**
     * Returns the theme type as well, so icon style and theme mode always hold the same number.
     */
    public int getIconStyle() { return getThemeType(); }
    public int getStartTime() { return getMorningPushTime(); }
    public int getEndTime() { return getNightPushTime(); }
    /**
     * The auto-locate time aliases share the update_location_time key with the methods above.
     */
    public long getLastAutoLocateTime() { return getUpdateLocationTime(); }
    public void setLastAutoLocateTime(long time) { setUpdateLocationTime(time); }
    public long getLastWidgetUpdateTime() { return getUpdateWidget4x1Time(); }
    public void setLastWidgetUpdateTime(long time) { setUpdateWidget4x1Time(time); }
}
