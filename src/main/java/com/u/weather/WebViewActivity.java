/*
 * Displays a web page in a WebView under a title bar with a progress bar. The static start and
 * startPost methods set the class-wide postMode and postData fields, then launch with the URL and
 * title as intent extras. onCreate reads both the extras and those static fields, configures the
 * WebView, and loads the page by GET or POST. Because postMode and postData are static, they carry
 * over from one launch to the next: start resets postMode but leaves postData as it was. If no
 * network is available, the page view is hidden and a tip is shown instead.
 */
package com.u.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.NetworkUtil;
import app.util.StringUtils;

public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * 是否用POST方式加载
     */
    public static boolean postMode;

    /**
     * 发送给POST目标服务器的信息
     */
    public static String postData = "";

    public WebView webView;
    public ProgressBar progressBar;
    public View titleBar;
    public TextView titleText;
    public String pageTitle = "";
    /**
     * Plain GET launch. It clears postMode so that an earlier startPost does not turn this load
     * into a POST.
     */
    public static void start(Context context, String url, String title) {
        postMode = false;
        launch(context, url, false, -1, title);
    }

    /**
     * postData is stored in every case but is sent only when isPost is true.
     */
    public static void startPost(Context context, String url, String title, boolean isPost, String data) {
        postMode = isPost;
        postData = data;
        launch(context, url, false, -1, title);
    }

    /**
     * The title and URL travel as intent extras. The context is cast to Activity to apply the
     * push-up transition, so callers must pass an Activity.
     */
    public static void launch(Context context, String url, boolean canFullScreen, int targetId, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
    }

    /**
     * The bar is shown only while a load is in progress. With max set to 100 in onCreate, a
     * progress of 40 shows it at 40, while 0 or 100 hides it.
     */
    public void updateProgress(int newProgress) {
        if (newProgress == progressBar.getMax() || newProgress == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_out_exit, R.anim.alpha_in_enter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        String url = intent.getStringExtra("KEY_URL");
        // When the title extra is empty, the title bar is filled later from the page's own title
        // in onReceivedTitle.
        pageTitle = intent.getStringExtra("KEY_TITLE");

        titleBar = findViewById(R.id.title_view);
        View mClose = titleBar.findViewById(R.id.back_btn);
        mClose.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.title);
        if (!StringUtils.isEmpty(pageTitle)) {
            titleText.setText(pageTitle);
        }

        progressBar = (ProgressBar)findViewById(R.id.webViewProgressBar);
        // A max of 100 matches the 0 to 100 range that WebChromeClient reports, so updateProgress
        // can test for completion against getMax.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);

        webView = (WebView)findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Local file access is turned off, both directly and from file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode exists only from Lollipop on, so it is guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // refuse pages whose certificate does not validate
                handler.cancel();
            }

            // Loads each navigated URL in this same WebView, and returning true tells WebView the
            // navigation was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                return true;
            }
        });

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app can take
        // it, the exception is caught and the download is dropped.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // nothing can open the link; ignore
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the bar text only when no title was passed in the intent.
                if (StringUtils.isEmpty(pageTitle)) {
                    getTitleText(WebViewActivity.this).setText(title);
                }
            }
        });

        // The POST body is postData encoded with the platform default charset.
        if (!postMode) {
            this.webView.loadUrl(url);
        } else {
            this.webView.postUrl(url, postData.getBytes());
        }

        // The network check runs after the load has already been started, and it only toggles
        // which views are visible.
        if (NetworkUtil.isNetworkAvailable(this)) {
            this.webView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.webView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.start_and_no_net_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.start_and_no_net_text_tip)).setText("请检查网络状态");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets the anonymous WebChromeClient reach the title view of the enclosing activity.
     */
    public static TextView getTitleText(WebViewActivity activity) {
        return activity.titleText;
    }
}
