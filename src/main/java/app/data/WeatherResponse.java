/*
 * Gson model of one city's weather. Annotated fields take their values from the JSON keys named in
 * @SerializedName; lastUpdate, addTime and loaded have no annotation, so Gson reads them under
 * their field names. The nested LimitInfo, WeatherAlert and HourlyForecast records hold
 * restriction notices, alerts and hourly rows, next to the DailyForecast list and the
 * CurrentWeather value. Many accessors are second names for the same field, so a value written
 * through one name is read through all of them.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherResponse implements Serializable {
    /**
     * Changing this value makes copies saved by Java serialization under the old value fail to
     * load with InvalidClassException.
     */
    public static final long serialVersionUID = -2806664543770279559L;
    @SerializedName("cityid")
    public String cityId;
    @SerializedName("current_date_time")
    public long currentDateTime;
    public long lastUpdate;

    @SerializedName("current_conditions")
    public CurrentWeather currentConditions = null;

    @SerializedName("forecast_conditions")
    public ArrayList<DailyForecast> forecastConditions = new ArrayList<DailyForecast>(4);

    @SerializedName("city_name")
    public String cityName = "";

    @SerializedName("hourly")
    public ArrayList<HourlyForecast> hourly = new ArrayList<WeatherResponse.HourlyForecast>();

    @SerializedName("limit")
    public ArrayList<LimitInfo> limit = new ArrayList<WeatherResponse.LimitInfo>();

    @SerializedName("alert")
    public ArrayList<WeatherAlert> alert = new ArrayList<WeatherAlert>();

    public long addTime;

    @SerializedName("datasource")
    public String dataSource = "";

    /**
     * setUpdateTime writes this same field.
     */
    public void setCurrentDateTime(long date) {
        this.currentDateTime = date;
    }

    /**
     * One restriction notice with a date and a prompt; getType and getValue also return prompt, so
     * all three getters always agree.
     */
    public static class LimitInfo implements Serializable {

        @SerializedName("date")
        public String date = null;

        @SerializedName("prompt")
        public String prompt = null;

        public String getDate() {
            return date;
        }

        public String getPrompt() {
            return prompt;
        }

        /** The restriction code (e.g. "W" or "38"), read under these names too. */
        public String getType() {
            return prompt;
        }

        public String getValue() {
            return prompt;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

    }

    public static class WeatherAlert implements Serializable {

        @SerializedName("code")
        public String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @SerializedName("content")
        public String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Read from the JSON key "infoid"; setId and setAlertId both write it, and getAlertId
         * reads it.
         */
        @SerializedName("infoid")
        public String id;

        public void setId(String id) {
            this.id = id;
        }

        public void setAlertId(String id) {
            this.id = id;
        }

        public String getAlertId() {
            return id;
        }

        @SerializedName("title")
        public String title;

        public String getTitle() {
            return title;
        }

        public String getAlertType() {
            return type;
        }

        @SerializedName("level")
        public String level;

        @SerializedName("name")
        public String name;

        /**
         * Kept as the raw "pub_time" string; nothing in this type parses it.
         */
        @SerializedName("pub_time")
        public String pubTime;

        @SerializedName("type")
        public String type;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getType() {
            return type;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * One hourly row. Every field defaults to "", so a key missing from the JSON leaves an empty
     * string rather than null. Several getters share a field: getTime with getFullTime,
     * getTemperature with getTemp, getDayIcon with getIconDay, getNightIcon with getIconNight,
     * getWindDirection with getWindDir, and getSummary, getPlaceholder and getDescription.
     */
    public static class HourlyForecast implements Serializable {

        @SerializedName("hour")
        public String hour = "";

        @SerializedName("temp")
        public String temp = "";

        @SerializedName("condition")
        public String condition = "";

        @SerializedName("iconDay")
        public String iconDay = "";

        @SerializedName("iconNight")
        public String iconNight = "";

        @SerializedName("windSpeed")
        public String windSpeed = "";

        @SerializedName("windDir")
        public String windDir = "";

        @SerializedName("visibility")
        public String visibility = "";

        @SerializedName("pressure")
        public String pressure = "";

        @SerializedName("humidity")
        public String humidity = "";

        @SerializedName("fullTime")
        public String fullTime = "";

        @SerializedName("cloudrate")
        public String cloudRate = "";

        @SerializedName("aqi")
        public String aqi = "";

        @SerializedName("pm25")
        public String pm25 = "";

        @SerializedName("precipitation")
        public String precipitation = "";

        @SerializedName("dswrf")
        public String dswrf = "";

        @SerializedName("description")
        public String description = "";

        @SerializedName("realFeel")
        public String realFeel = "";

        @SerializedName("uvi")
        public String uvi = "";

        public void setRealFeel(String realFeel) {
            this.realFeel = realFeel;
        }

        public void setUvi(String uvi) {
            this.uvi = uvi;
        }

        /** "yyyy-MM-dd HH:mm", the same value as fullTime. */
        public String getTime() {
            return fullTime;
        }

        public String getDayIcon() {
            return iconDay;
        }

        public String getNightIcon() {
            return iconNight;
        }

        public String getTemperature() {
            return temp;
        }

        public String getWindDirection() {
            return windDir;
        }

        public String getSummary() {
            return description;
        }

        public String getPlaceholder() {
            return description;
        }

        public String getAqi() {
            return aqi;
        }

        public String getCloudRate() {
            return cloudRate;
        }

        public String getCondition() {
            return condition;
        }

        public String getDescription() {
            return description;
        }

        public String getDswrf() {
            return dswrf;
        }

        public String getFullTime() {
            return fullTime;
        }

        public String getHour() {
            return hour;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getIconDay() {
            return iconDay;
        }

        public String getIconNight() {
            return iconNight;
        }

        public String getPm25() {
            return pm25;
        }

        public String getPrecipitation() {
            return precipitation;
        }

        public String getPressure() {
            return pressure;
        }

        public String getTemp() {
            return temp;
        }

        public String getVisibility() {
            return visibility;
        }

        public String getWindDir() {
            return windDir;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setIconNight(String iconNight) {
            this.iconNight = iconNight;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public void setPrecipitation(String precipitation) {
            this.precipitation = precipitation;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setSkycon(String skycon) {
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        /**
         * setTime and setFullTime both write fullTime.
         */
        public void setTime(String time) {
            this.fullTime = time;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public void setWindDir(String windDir) {
            this.windDir = windDir;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public void setCloudRate(String cloudRate) {
            this.cloudRate = cloudRate;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDswrf(String dswrf) {
            this.dswrf = dswrf;
        }

        public void setFullTime(String fullTime) {
            this.fullTime = fullTime;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setIconDay(String iconDay) {
            this.iconDay = iconDay;
        }

    }

    /**
     * This list getter and the ones below return the field's own list, so a caller that edits the
     * list edits this response.
     */
    public ArrayList<WeatherAlert> getAlert() {
        return alert;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public long getCurrentDateTime() {
        return currentDateTime;
    }

    public ArrayList<HourlyForecast> getHourly() {
        return hourly;
    }

    public ArrayList<LimitInfo> getLimit() {
        return limit;
    }

    public CurrentWeather getCurrentConditions() {
        return currentConditions;
    }

    public ArrayList<DailyForecast> getForecastConditions() {
        return forecastConditions;
    }

    /**
     * A boxed Boolean, so a JSON null can set it to null; isLocation treats null as false.
     */
    public Boolean loaded = false;

    public Boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(Boolean loaded) {
        this.loaded = loaded;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCurrentDateTime(String dateTime) {
    }

    /**
     * getCurrentWeather, setCurrentWeather, getCurrentConditions and setCurrentConditions all work
     * on currentConditions.
     */
    public CurrentWeather getCurrentWeather() {
        return currentConditions;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        currentConditions = currentWeather;
    }

    public ArrayList<WeatherAlert> getAlerts() {
        return alert;
    }

    public ArrayList<DailyForecast> getDailyForecasts() {
        return forecastConditions;
    }

    public ArrayList<HourlyForecast> getHourlyForecasts() {
        return hourly;
    }

    public ArrayList<LimitInfo> getLimits() {
        return limit;
    }

    /** "loaded" is the flag of the location city; these names read and write the same flag. */
    public boolean isLocation() {
        return Boolean.TRUE.equals(loaded);
    }

    public boolean isLocated() {
        return isLocation();
    }

    public boolean isLocationCity() {
        return isLocation();
    }

    /**
     * setLocation and setLocated box the value into the same field that setLoaded sets.
     */
    public void setLocation(boolean location) {
        loaded = location;
    }

    public void setLocated(boolean location) {
        loaded = location;
    }

    /** The publish time that the screens read through getCurrentDateTime. */
    public void setUpdateTime(long time) {
        currentDateTime = time;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setCurrentConditions(CurrentWeather currentWeather) {
        currentConditions = currentWeather;
    }

}
