/*
 * Stand-in for the AMap location SDK (com.amap.api:location, not served by any registry), which
 * stands in for the device's positioning and the AMap location server: see AMapLocationClient.
 * One fix: coordinates and the place names of the reverse geocoding, or an error code and no fix.
 */
package com.amap.api.location;

public class AMapLocation {
    /** Error code when the device reports no position. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    public int errorCode;
    public String errorInfo = "success";
    public double latitude;
    public double longitude;
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String aoiName = "";

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return errorCode != 0 ? "" : province + (city.equals(province) ? "" : city) + district + street + aoiName;
    }
}
