/*
 * Gson model that reads the JSON key "city" into city.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

public class CityInfo {

    @SerializedName("city")
    public String city;

    public String getCity() {
        return city;
    }
}
