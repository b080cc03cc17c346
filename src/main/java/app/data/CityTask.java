package app.data;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Fetches the weather of followed cities in the background and stores it with the followed
 * cities (WeatherRepository.addCollectedCities). The screens listen under different names, so
 * every callback has an empty default and each caller overrides the ones it needs.
 */
public class CityTask extends AsyncTask<List<String>, Void, WeatherResponse> {

    public interface CollectCallback {
        default void onResult(Boolean result, WeatherResponse weatherResponse) {
        }

        default void onComplete(Boolean result, WeatherResponse weatherResponse) {
        }

        default void onFailure() {
        }

        default void onFailed() {
        }

        default void onFinish() {
        }
    }

    private final Context context;
    private final CollectCallback callback;

    public CityTask(Context context, CollectCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @SafeVarargs
    @Override
    protected final WeatherResponse doInBackground(List<String>... cityIds) {
        return WeatherRepository.addCollectedCities(context, cityIds[0], System.currentTimeMillis());
    }

    @Override
    protected void onPostExecute(WeatherResponse weatherResponse) {
        Boolean success = weatherResponse != null;
        callback.onResult(success, weatherResponse);
        callback.onComplete(success, weatherResponse);
        if (!success) {
            callback.onFailure();
            callback.onFailed();
        }
        callback.onFinish();
    }
}
