/*
 * Stand-in for the AMap location SDK (com.amap.api:location, not served by any registry). It
 * stands in for a device and a location server: the position and its place names are the ones the
 * device stand-in was given with its `geo LAT LON PROVINCE CITY DISTRICT STREET` command, read from
 * the system properties geo.lat, geo.lon, geo.province, geo.city, geo.district and geo.street
 * (tests set them too). With none set the device has no fix, and the listener gets an error code.
 * Each startLocation reports one result on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public AMapLocationListener listener;
    public AMapLocationClientOption option;
    public boolean started;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = readDevice();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation readDevice() {
        AMapLocation location = new AMapLocation();
        String lat = System.getProperty("geo.lat");
        String lon = System.getProperty("geo.lon");
        try {
            location.latitude = Double.parseDouble(lat);
            location.longitude = Double.parseDouble(lon);
        } catch (RuntimeException e) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            location.errorInfo = "no location fix";
            return location;
        }
        location.province = System.getProperty("geo.province", "");
        location.city = System.getProperty("geo.city", "");
        location.district = System.getProperty("geo.district", "");
        location.street = System.getProperty("geo.street", "");
        return location;
    }
}
