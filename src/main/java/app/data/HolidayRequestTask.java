package app.data;

import android.content.Context;
import android.os.AsyncTask;

import app.util.StringUtils;

/**
 * Requests the holiday list in the background: execute(url, params), sent as a POST form when
 * post is set, else as a GET. An empty or failed answer is reported as onFailure.
 */
public class HolidayRequestTask extends AsyncTask<String, Void, String> {

    public interface OnHolidayResponseCallback {
        void onSuccess(String result);

        void onFailure();
    }

    private final boolean post;
    private final OnHolidayResponseCallback callback;

    public HolidayRequestTask(Context context, boolean post, OnHolidayResponseCallback callback) {
        this.post = post;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        return AqiRankingTask.request(args[0], args.length > 1 ? args[1] : "", post);
    }

    @Override
    protected void onPostExecute(String result) {
        if (StringUtils.isEmpty(result)) {
            callback.onFailure();
        } else {
            callback.onSuccess(result);
        }
    }
}
