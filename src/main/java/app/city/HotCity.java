/*
 * City subclass that always passes one fixed label string as the third argument.
 */
package app.city;

import app.data.City;

public class HotCity extends City {
    public HotCity(String id, String name, String province, String district) {
        super(id, name, "热门城市", province, district);
    }
}
