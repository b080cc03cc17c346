package app.data;

/**
 * One scenic spot of the city database: its weather city id and its name.
 */
public class LocationItem {
    public String cityId;
    public String name;

    public LocationItem(String cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }
}
