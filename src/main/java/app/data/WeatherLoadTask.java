package app.data;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.util.StatusBarUtil;

/**
 * Loads one city's weather in the background. Arguments: city name, (unused), city id, whether it
 * is the location city, and whether to fetch only (true: shown, not stored). A stored location
 * city is fetched in location mode, overlaid with the realtime data and saved again; any other
 * city is fetched and stored with the local cities.
 */
public class WeatherLoadTask extends AsyncTask<Object, Void, WeatherResponse> {

    public interface Callback {
        void onCancelled();

        void onResult(Boolean success, WeatherResponse weatherResponse);
    }

    private final Context context;
    private final Callback callback;

    public WeatherLoadTask(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected WeatherResponse doInBackground(Object... params) {
        List<String> cityIds = new ArrayList<>();
        cityIds.add((String) params[2]);
        boolean location = Boolean.TRUE.equals(params[3]);
        if (Boolean.TRUE.equals(params[4])) {
            return WeatherRepository.fetchWeather(context, cityIds);
        }
        if (!location) {
            return WeatherRepository.addFetchedCities(context, cityIds, System.currentTimeMillis());
        }
        WeatherResponse weather = WeatherRepository.addLocationCities(context, cityIds, System.currentTimeMillis());
        if (weather != null) {
            WeatherRepository.updateRealtimeWeather(context, weather, StatusBarUtil.getLocation(context));
            WeatherRepository.saveLocationCity(context, weather);
        }
        return weather;
    }

    @Override
    protected void onPostExecute(WeatherResponse weatherResponse) {
        callback.onResult(weatherResponse != null, weatherResponse);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled();
    }
}
