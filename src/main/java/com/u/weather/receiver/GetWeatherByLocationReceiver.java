/*
 * Refreshes the stored location and then the weather through LocationPrefs when the
 * location-success broadcast arrives while a network is available.
 */
package com.u.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.settings.LocationPrefs;

import app.util.NetworkUtil;
import app.util.StringUtils;

public class GetWeatherByLocationReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or different action, or no network, ends the call with no work done.
        if (!StringUtils.isEmpty(action) && action.equals("com.u.weather.action.location.success") && NetworkUtil.isNetworkAvailable(context)) {
            LocationPrefs locationPreference = new LocationPrefs(context);
            locationPreference.updateLocation();
            locationPreference.updateWeather();
        }
    }
}
