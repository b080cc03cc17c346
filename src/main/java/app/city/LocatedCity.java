/*
 * City subclass that always passes a fixed label, distinct from HotCity's, as the third argument.
 */
package app.city;

import app.data.City;

public class LocatedCity extends City {
    public LocatedCity(String id, String name, String province, String district) {
        super(id, name, "定位城市", province, district);
    }
}
