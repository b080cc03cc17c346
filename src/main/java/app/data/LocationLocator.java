package app.data;

import android.app.Activity;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The city picker's locate button: one fix through the AMap location client, stored as the
 * located city like LocationManager2 does. The handler gets 1 when the city is stored in
 * LocationPrefs, 2 when the device gave no place of the city database.
 */
public class LocationLocator implements AMapLocationListener {
    public Activity activity;
    public Handler handler;
    public AMapLocationClient client;

    public LocationLocator(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void locate(Activity activity) {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        client = new AMapLocationClient(activity.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationOption(option);
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        client.stopLocation();
        client.onDestroy();
        String cityId = LocationManager2.saveLocation(activity, location);
        handler.sendEmptyMessage(cityId != null ? 1 : 2);
    }
}
