/*
 * Holds one forecast day as plain strings plus four life-index objects, filled through the setters
 * and read back through many alias getters. Each alias returns the same field as its siblings, so
 * one setter call changes what all of that field's aliases return, and no getter converts or
 * checks the text. The string fields start as "", so a value the server left out reads as an empty
 * string rather than null. The four index fields stay null until their setters run. The class and
 * its nested index types are Serializable, so a whole day can be passed or stored.
 */
package app.data;

import java.io.Serializable;

/**
 * One day of "forecast_conditions". Each value is kept once, as the text the server sent; the
 * screens read it under several names, so the getters below are aliases.
 */
public class DailyForecast implements Serializable {

    /**
     * Kept as text with no parsing, so a date in another format passes through unchanged to every
     * reader of getDate.
     */
    public String date = "";
    public String updateTime = "";
    public String sunrise = "";
    public String sunset = "";
    public String conditionDay = "";
    public String imgDay = "";
    public String tempDay = "";
    public String windDirectDay = "";
    public String windPowerDay = "";
    public String windSpeedDay = "";
    public String conditionNight = "";
    public String imgNight = "";
    public String moonPhase = "";
    public String moonrise = "";
    public String moonset = "";
    public String tempNight = "";
    public String windDirectNight = "";
    public String windPowerNight = "";
    public String windSpeedNight = "";
    public String pm25 = "";
    public String visibility = "";
    public String precipitation = "";
    public String dswrf = "";
    public String cloudRate = "";
    public String aqi = "";
    /**
     * Unlike the strings, these four start as null, so callers of getComfort, getCarWash,
     * getUvIndex or getColdIndex must check for null before reading index or desc.
     */
    public ComfortDetail comfort;
    public CarWashIndex carWashing;
    public UvIndex uvIndex;
    public ColdIndex coldRisk;

    public void setDate(String date) {
        this.date = date;
    }

    /** yyyy-MM-dd */
    public String getDate() {
        return date;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getSunset() {
        return sunset;
    }

    public void setConditionDay(String conditionDay) {
        this.conditionDay = conditionDay;
    }

    /**
     * All five condition getters return conditionDay, and getDescription is the daytime condition
     * text too, not a separate field; none of them looks at conditionNight.
     */
    public String getDayCondition() {
        return conditionDay;
    }

    public String getDayText() {
        return conditionDay;
    }

    public String getDayWeather() {
        return conditionDay;
    }

    public String getTextDay() {
        return conditionDay;
    }

    public String getDescription() {
        return conditionDay;
    }

    public void setImgDay(String imgDay) {
        this.imgDay = imgDay;
    }

    /**
     * imgDay is the only source for the weather, icon and condition codes below, so each of them
     * reflects the daytime value only.
     */
    public String getDayCode() {
        return imgDay;
    }

    public String getDayIcon() {
        return imgDay;
    }

    public String getWeatherCode() {
        return imgDay;
    }

    public String getIconCode() {
        return imgDay;
    }

    public String getConditionCode() {
        return imgDay;
    }

    public void setTempDay(String tempDay) {
        this.tempDay = tempDay;
    }

    /**
     * Each of the high or max aliases reads tempDay; the low or min aliases further down read
     * tempNight.
     */
    public String getHighTemp() {
        return tempDay;
    }

    public String getMaxTemp() {
        return tempDay;
    }

    public String getHighTemperature() {
        return tempDay;
    }

    public String getTempHigh() {
        return tempDay;
    }

    public String getTempMax() {
        return tempDay;
    }

    public String getTemperatureHigh() {
        return tempDay;
    }

    /** End of the day's range (low ~ high). */
    public String getEndTime() {
        // Despite its name this returns the daytime temperature text. With tempNight "3" and
        // tempDay "12", getStartTime gives "3" and this gives "12", so the range reads 3 ~ 12.
        return tempDay;
    }

    public void setTempNight(String tempNight) {
        this.tempNight = tempNight;
    }

    /**
     * Each of the low or min aliases, and getStartTime, reads tempNight.
     */
    public String getLowTemp() {
        return tempNight;
    }

    public String getMinTemp() {
        return tempNight;
    }

    public String getLowTemperature() {
        return tempNight;
    }

    public String getTempLow() {
        return tempNight;
    }

    public String getTempMin() {
        return tempNight;
    }

    public String getTemperatureLow() {
        return tempNight;
    }

    /** Start of the day's range (low ~ high). */
    public String getStartTime() {
        return tempNight;
    }

    public void setWindDirectDay(String windDirectDay) {
        this.windDirectDay = windDirectDay;
    }

    public String getDayWindDirection() {
        return windDirectDay;
    }

    /**
     * Reads the daytime direction only; the night value is reached through getNightWindDirection.
     */
    public String getWindDirection() {
        return windDirectDay;
    }

    /**
     * The first metric pair on a screen is the daytime wind. This label is the direction text, and
     * getMetricOneValue is the power level text.
     */
    public String getMetricOneLabel() {
        return windDirectDay;
    }

    public void setWindPowerDay(String windPowerDay) {
        this.windPowerDay = windPowerDay;
    }

    public String getDayWindLevel() {
        return windPowerDay;
    }

    public String getDayWindPower() {
        return windPowerDay;
    }

    /**
     * getWindLevel is the daytime power, the same as getDayWindLevel, not a combined or night
     * value.
     */
    public String getWindLevel() {
        return windPowerDay;
    }

    public String getMetricOneValue() {
        return windPowerDay;
    }

    public void setWindSpeedDay(String windSpeedDay) {
        this.windSpeedDay = windSpeedDay;
    }

    /**
     * Returns the daytime speed; windSpeedNight has no getter here and is read only as the public
     * field.
     */
    public String getWindSpeed() {
        return windSpeedDay;
    }

    public void setConditionNight(String conditionNight) {
        this.conditionNight = conditionNight;
    }

    public String getNightCondition() {
        return conditionNight;
    }

    public String getNightText() {
        return conditionNight;
    }

    public String getNightWeather() {
        return conditionNight;
    }

    public String getTextNight() {
        return conditionNight;
    }

    public void setImgNight(String imgNight) {
        this.imgNight = imgNight;
    }

    public String getNightCode() {
        return imgNight;
    }

    public String getNightIcon() {
        return imgNight;
    }

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setWindDirectNight(String windDirectNight) {
        this.windDirectNight = windDirectNight;
    }

    public String getNightWindDirection() {
        return windDirectNight;
    }

    public void setWindPowerNight(String windPowerNight) {
        this.windPowerNight = windPowerNight;
    }

    public String getNightWindLevel() {
        return windPowerNight;
    }

    public String getNightWindPower() {
        return windPowerNight;
    }

    public void setWindSpeedNight(String windSpeedNight) {
        this.windSpeedNight = windSpeedNight;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm25() {
        return pm25;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getVisibility() {
        return visibility;
    }

    /**
     * The same visibility text under another name; it keeps whatever unit the server used.
     */
    public String getDistanceValue() {
        return visibility;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public void setDswrf(String dswrf) {
        this.dswrf = dswrf;
    }

    public void setCloudRate(String cloudRate) {
        this.cloudRate = cloudRate;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    /**
     * aqi and pm25 are separate fields, each set and read on its own.
     */
    public String getAqi() {
        return aqi;
    }

    public void setComfort(ComfortDetail comfort) {
        this.comfort = comfort;
    }

    public ComfortDetail getComfort() {
        return comfort;
    }

    /**
     * getComfort, getComfortDetail and getComfortIndex return the same object, so a change made
     * through one is seen through all three.
     */
    public ComfortDetail getComfortDetail() {
        return comfort;
    }

    public ComfortDetail getComfortIndex() {
        return comfort;
    }

    public void setCarWashing(CarWashIndex carWashing) {
        this.carWashing = carWashing;
    }

    public CarWashIndex getCarWash() {
        return carWashing;
    }

    public CarWashIndex getCarWashIndex() {
        return carWashing;
    }

    public void setUvIndex(UvIndex uvIndex) {
        this.uvIndex = uvIndex;
    }

    public UvIndex getUvIndex() {
        return uvIndex;
    }

    public void setColdRisk(ColdIndex coldRisk) {
        this.coldRisk = coldRisk;
    }

    public ColdIndex getColdIndex() {
        return coldRisk;
    }

    /** A life index of the day: index is its number, desc its word, which the screens show. */
    public static class IndexValue implements Serializable {
        /**
         * index holds the number and desc the word. Both start as "", so an index the server left
         * out shows as empty rather than null.
         */
        public String index = "";
        public String desc = "";

        public void setIndex(String index) {
            this.index = index;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * getValue and getLevel both return desc, the word, and never index, so a screen that
         * needs the number must read the index field directly.
         */
        public String getValue() {
            return desc;
        }

        public String getLevel() {
            return desc;
        }
    }

    /**
     * The four subclasses add no members. They give each setter its own type, so setUvIndex
     * accepts a UvIndex but not a ColdIndex, and each stays Serializable through IndexValue.
     */
    public static class UvIndex extends IndexValue {
    }

    public static class ComfortDetail extends IndexValue {
    }

    public static class ColdIndex extends IndexValue {
    }

    public static class CarWashIndex extends IndexValue {
    }
}
