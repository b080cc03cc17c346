/*
 * Holds one current-conditions block as strings that default to "", plus nested holders for life
 * indexes, the comfort index and minute-level precipitation. Each setter writes one field, except
 * setTempRange, which writes two. The many getters with different names return the same fields, so
 * changing one field changes what every alias returns. conditionId, realFeel, uvi and airPubTime
 * have setters but no getters and are read through the public fields. getPrecipitation is the only
 * derived value: it turns the two-hour minutely curve into a percentage.
 */
package app.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "current_conditions" block of a weather response. Each value is kept once, as the text the
 * server sent; the screens read it under several names, so the getters below are aliases.
 */
public class CurrentWeather implements Serializable {

    public String weatherDesc = "";
    public String temperature = "";
    public String icon = "";
    public String humidity = "";
    public String pressure = "";
    public String windSpeed = "";
    public String windDirection = "";
    public String windPower = "";
    public String conditionId = "";
    public String realFeel = "";
    public String tips = "";
    public String uvi = "";
    public String updateTime = "";
    public String visibility = "";
    /**
     * False until setHasAir is called; the air fields below keep "" when no air data was set.
     */
    public boolean hasAir;
    public String airCityName = "";
    public String airPubTime = "";
    public String pm10 = "";
    public String pm25 = "";
    public String so2 = "";
    public String no2 = "";
    public String co = "";
    public String o3 = "";
    public String aqi = "";
    public String airRank = "";
    /** Today's high and low, taken from the first daily forecast. */
    public String tempHigh = "";
    public String tempLow = "";
    /**
     * Null until setComfort is called.
     */
    public ComfortIndex comfort;
    /**
     * Null until setMinutely is called; getPrecipitation treats null as having no samples.
     */
    public HourlyData minutely;
    /**
     * getLifeIndexes returns this list itself, so adding to the returned list adds to this object.
     */
    public ArrayList<DetailItem> lifeIndexes = new ArrayList<>();

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    /**
     * getWeatherText, getDescription, getCondition, getConditionText and getWeatherName all return
     * weatherDesc.
     */
    public String getWeatherText() {
        return weatherDesc;
    }

    public String getDescription() {
        return weatherDesc;
    }

    public String getCondition() {
        return weatherDesc;
    }

    public String getConditionText() {
        return weatherDesc;
    }

    public String getWeatherName() {
        return weatherDesc;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemp() {
        return temperature;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * getIcon and the four getters after it all return the same icon text.
     */
    public String getIcon() {
        return icon;
    }

    public String getIconName() {
        return icon;
    }

    public String getIconCode() {
        return icon;
    }

    public String getWeatherCode() {
        return icon;
    }

    public String getWeatherType() {
        return icon;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPressure() {
        return pressure;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindDirection() {
        return windDirection;
    }

    /**
     * getWindDirection and getWindDir return the same field.
     */
    public String getWindDir() {
        return windDirection;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public String getWindPower() {
        return windPower;
    }

    /**
     * getWindPower, getWindLevel and getWindScale all return windPower.
     */
    public String getWindLevel() {
        return windPower;
    }

    public String getWindScale() {
        return windPower;
    }

    public void setRealFeel(String realFeel) {
        this.realFeel = realFeel;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * getSummary, getNotice, getForecastDescription and getNextCondition all return tips.
     */
    public String getSummary() {
        return tips;
    }

    public String getNotice() {
        return tips;
    }

    public String getForecastDescription() {
        return tips;
    }

    public String getNextCondition() {
        return tips;
    }

    /**
     * Builds a new Tip around the current tips on each call, so a later setTips does not change a
     * Tip already handed out.
     */
    public Tip getTip() {
        return new Tip(tips);
    }

    public void setUvi(String uvi) {
        this.uvi = uvi;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setHasAir(boolean hasAir) {
        this.hasAir = hasAir;
    }

    public void setAirCityName(String airCityName) {
        this.airCityName = airCityName;
    }

    /**
     * Returns the air-quality city name set by setAirCityName.
     */
    public String getCityName() {
        return airCityName;
    }

    public void setAirPubTime(String airPubTime) {
        this.airPubTime = airPubTime;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm25() {
        return pm25;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getSo2() {
        return so2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getNo2() {
        return no2;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getCo() {
        return co;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getO3() {
        return o3;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAirRank(String airRank) {
        this.airRank = airRank;
    }

    /**
     * Wraps airRank, not aqi, in a new Tip on each call.
     */
    public Tip getAirQuality() {
        return new Tip(airRank);
    }

    /**
     * The only way to set the high and low; both are replaced together.
     */
    public void setTempRange(String tempHigh, String tempLow) {
        this.tempHigh = tempHigh;
        this.tempLow = tempLow;
    }

    public String getMaxTemp() {
        return tempHigh;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public String getMinTemp() {
        return tempLow;
    }

    public String getTempLow() {
        return tempLow;
    }

    /** The range as the widgets print it: start + end, e.g. "3~12". */
    public String getTempRangeStart() {
        // Carries the separator so that the end part needs none; an empty low still gives "~".
        return tempLow + "~";
    }

    public String getTempRangeEnd() {
        return tempHigh;
    }

    /** Chance of rain in percent over the next two hours, from the minutely block. */
    public String getPrecipitation() {
        // Counts samples above zero among getPoints. For example, 120 samples with 30 wet give 30
        // * 100 / 120 = 25. Integer division truncates, so 1 wet sample out of 120 gives 0.
        int wet = 0;
        int size = minutely == null ? 0 : minutely.getPoints().size();
        for (int i = 0; i < size; i++) {
            if (minutely.getPoints().get(i).value > 0) {
                wet++;
            }
        }
        // A missing or empty curve gives "0" instead of dividing by zero.
        return String.valueOf(size == 0 ? 0 : wet * 100 / size);
    }

    public void setComfort(ComfortIndex comfort) {
        this.comfort = comfort;
    }

    public void setMinutely(HourlyData minutely) {
        this.minutely = minutely;
    }

    public HourlyData getHourlyData() {
        return minutely;
    }

    public ArrayList<DetailItem> getLifeIndexes() {
        return lifeIndexes;
    }

    /** A text read through getContent() or getText(). */
    public static class Tip implements Serializable {
        public String text;

        public Tip(String text) {
            this.text = text;
        }

        public String getContent() {
            return text;
        }

        public String getText() {
            return text;
        }
    }

    /** One life index ("indexs"): title is the index name, value its status. */
    public static class DetailItem implements Serializable {
        public String day = "";
        public String title = "";
        public String value = "";
        public String description = "";

        public void setDay(String day) {
            this.day = day;
        }

        /**
         * setName and setTitle both write title, setStatus and setValue both write value, and
         * setDesc and setDescription both write description, so the last call wins.
         */
        public void setName(String name) {
            this.title = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setStatus(String status) {
            this.value = status;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setDesc(String desc) {
            this.description = desc;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /** Minute-level precipitation: the next hour and the next two hours. */
    public static class HourlyData implements Serializable {
        public String dataSource = "";
        public String description = "";
        /**
         * The next hour and the next two hours are separate lists; getPoints and getPrecipitation
         * read only the two-hour one.
         */
        public ArrayList<HourlyPoint> precipitation = new ArrayList<>();
        public ArrayList<HourlyPoint> precipitation2h = new ArrayList<>();

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<HourlyPoint> getPrecipitation() {
            return precipitation;
        }

        public ArrayList<HourlyPoint> getPrecipitation2h() {
            return precipitation2h;
        }

        /** The two-hour curve the charts draw (one point a minute). */
        public ArrayList<HourlyPoint> getPoints() {
            // The same list object as getPrecipitation2h, so changes made through either are seen
            // by both.
            return precipitation2h;
        }
    }

    /** One precipitation sample in mm/h; value and precipitation hold the same number. */
    public static class HourlyPoint implements Serializable {
        /**
         * getPrecipitation reads only value.
         */
        public double value;
        public double precipitation;
    }

    /**
     * A comfort index and its description, both "" until set.
     */
    public static class ComfortIndex implements Serializable {
        public String index = "";
        public String desc = "";

        public void setIndex(String index) {
            this.index = index;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
