package data;

import android.content.Context;

import app.data.WeatherLoadTask;
import app.data.WeatherResponse;

/**
 * The load task of app.data.WeatherLoadTask under the callback names the city detail screen
 * uses: a cancelled load is reported as onFailure.
 */
public class WeatherTask extends WeatherLoadTask {

    public interface WeatherCallback {
        void onResult(Boolean success, WeatherResponse weatherResponse);

        void onFailure();
    }

    public WeatherTask(Context context, final WeatherCallback callback) {
        super(context, new Callback() {
            @Override
            public void onCancelled() {
                callback.onFailure();
            }

            @Override
            public void onResult(Boolean success, WeatherResponse weatherResponse) {
                callback.onResult(success, weatherResponse);
            }
        });
    }
}
