package app.data;

import android.content.Context;
import android.os.AsyncTask;

import app.util.HttpUtil;
import app.util.StringUtils;

/**
 * Requests a URL in the background and hands the body to the callback: execute(url, params).
 * With post the params are sent as a form body, otherwise they are added to the URL of a GET.
 * An empty or failed answer is reported as onFailure.
 */
public class AqiRankingTask extends AsyncTask<String, Void, String> {

    public interface HttpCallback {
        void onSuccess(String result);

        void onFailure();
    }

    private final HttpCallback callback;
    private final boolean post;

    public AqiRankingTask(Context context, HttpCallback callback, boolean post) {
        this.callback = callback;
        this.post = post;
    }

    @Override
    protected String doInBackground(String... args) {
        return request(args[0], args.length > 1 ? args[1] : "", post);
    }

    static String request(String url, String params, boolean post) {
        if (post) {
            return HttpUtil.post(url, params);
        }
        return HttpUtil.get(StringUtils.isEmpty(params) ? url : url + "?" + params);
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
