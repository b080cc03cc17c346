package data;

import java.util.List;

/**
 * One province of area.json with its cities, named as in the city database.
 */
public class Province {
    public String name;
    public List<Area> cities;

    public String getName() {
        return name;
    }

    public List<Area> getCities() {
        return cities;
    }

    public static class Area {
        public String city;

        public String getCity() {
            return city;
        }
    }
}
