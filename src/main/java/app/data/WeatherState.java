/*
 * Mutable holder of one city's display state: names, weather text values, an error code, a
 * selected index, a list position and the full WeatherResponse, each read and written through
 * plain accessors.
 */
package app.data;

public class WeatherState {
    public boolean loaded;
    public int errorCode;
    public String city;
    public String district;
    public String description;
    public String temperature;
    public String condition;
    public String humidity;
    /**
     * Starts at -1, a value that no list position has.
     */
    public int selectedIndex = -1;
    /**
     * Holds the reference passed to setWeather, so later changes to that response show here.
     */
    public WeatherResponse weather;
    /** Place of the city in the saved list order (1-based once saved). */
    public int placeholder;

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setLoaded(Boolean loaded) {
        this.loaded = loaded;
    }

    public void setTemperature(long i) {
    }

    public void setCity(String location) {
        city = location;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDescription() {
        return description;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public WeatherResponse getWeather() {
        return weather;
    }

    public String getCondition() {
        return condition;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean getLoaded() {
        return loaded;
    }

    public void setDistrict(String location) {
        district = location;
    }

    public void setDescription(String weatherText) {
        description = weatherText;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setWeather(WeatherResponse weather) {
        this.weather = weather;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
