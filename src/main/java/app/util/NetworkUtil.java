package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state, and a background check whether a URL exists.
 */
public class NetworkUtil {

    private static Context appContext;

    /** Keeps the application context for isOffline-style checks made without one. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) (context != null ? context : appContext)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /**
     * Asks for the URL's headers on a background thread and sends message 1 to the handler when
     * it exists (status 200), message 2 when it does not or cannot be reached.
     */
    public static void checkUrl(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what = 2;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        what = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                handler.sendEmptyMessage(what);
            }
        }).start();
    }
}
