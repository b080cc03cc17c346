/*
 * Stand-in for the AMap location SDK (com.amap.api:location, not served by any registry), which
 * stands in for the device's positioning and the AMap location server: see AMapLocationClient.
 * The options are kept; the stand-in answers every start with one fix whatever they say.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    public long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
