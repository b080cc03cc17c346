/*
 * Stand-in for the AMap location SDK (com.amap.api:location, not served by any registry), which
 * stands in for the device's positioning and the AMap location server: see AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
