/*
 * Runs the launch screen. While the stored agreement flag is set, it shows a non-cancelable
 * privacy dialog; otherwise it waits 500 ms and opens the main screen. Accepting the dialog clears
 * the flag and moves on, and declining closes the screen. openMainActivity forwards this start's
 * extras to MainActivity, marks the case of no stored weather, and finishes the splash. The back
 * key is swallowed throughout.
 */
package com.u.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.data.WeatherResponse;
import app.data.WeatherRepository;
import app.dialog.LinkSpan;
import app.dialog.ThemedDialog;
import app.settings.WeatherPrefs;
import app.util.StatusBarUtil;

import java.util.List;

/**
 * <p>启动页</p>
 */

public class StartActivity extends AppCompatActivity {
    public WeatherPrefs settings;
    /**
     * Only created on the delayed path, and stays null while the dialog is showing.
     */
    public Handler delayHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局
        setContentView(R.layout.activity_start);
        // 配置信息
        settings = new WeatherPrefs(this);

        // With the flag set, nothing moves on until one of the dialog buttons is pressed.
        if (settings.getShowAgreement()) {
            showPrivacyDialog(this);
        } else {
            delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                public void run() {
                    proceedToMain(StartActivity.this);
                }
            }, 500);
        }

    }

    public final void showPrivacyDialog(final Context context) {
        final ThemedDialog dialog = new ThemedDialog(context, R.style.ThemedDialog_Compat);
        // 内容
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        dialog.setContentView(view);
        // Outside touches and back are both disabled, so the user must choose agree or disagree.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // 设置内容
        TextView contentTv = view.findViewById(R.id.content);
        SpannableString spannableString = new SpannableString("欢迎使用天气APP。我们非常重视您的个人信息和隐私保护，在您使用“U天气”服务之前，请您务必审慎阅读《隐私政策》和《用户协议》，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        // The two spans cover characters 50 to 56 and 57 to 63 of the text above, so changing the
        // wording means moving these offsets to keep each link on its title. Each link opens a
        // local asset page in WebViewActivity, picking one of two pages by whether the channel
        // from StatusBarUtil equals one fixed value.
        spannableString.setSpan(new LinkSpan(this) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                if (StatusBarUtil.getChannel(context).equals("huawei")) {
                    WebViewActivity.start(StartActivity.this, "file:///android_asset/privacyPolicy.html", "隐私政策");
                } else {
                    WebViewActivity.start(StartActivity.this, "file:///android_asset/uPrivacyPolicy.html", "隐私政策");
                }
            }
        }, 50, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new LinkSpan(this) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                if (StatusBarUtil.getChannel(context).equals("huawei")) {
                    WebViewActivity.start(StartActivity.this, "file:///android_asset/agereement.html", "用户协议");
                } else {
                    WebViewActivity.start(StartActivity.this, "file:///android_asset/uAgereement.html", "用户协议");
                }
            }
        }, 57, 63, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        contentTv.setText(spannableString);
        // LinkMovementMethod makes the spans respond to taps, and the transparent highlight hides
        // the pressed-state colour.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());  //设置超链接可点击
        contentTv.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // 同意
        TextView okBtn = view.findViewById(R.id.dialog_ok);
        // Agreeing stores the flag as false, so later starts take the 500 ms path.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新不再提示
                settings.setShowAgreement(false);
                dialog.dismiss();
                proceedToMain(StartActivity.this);
            }
        });
        // 不同意
        TextView cancelBtn = view.findViewById(R.id.dialog_cancel);
        // Declining closes the splash without reaching the main screen. The flag stays set, so the
        // dialog shows again on the next start.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Passes on the extras this start was given, and location_fail=true when there is no stored
     * weather at all, whether the list is null or empty. It then finishes the splash so that back from the main screen does not return
     * here.
     */
    public final void openMainActivity() {
        List<WeatherResponse> models = WeatherRepository.getAllWeather(this);
        Intent intent = new Intent(this, MainActivity.class);
        // A widget or notification start carries cityid and from_widget_in: hand them on.
        intent.putExtras(getIntent());
        if (models == null || models.size() == 0) {
            intent.putExtra("location_fail", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Static entry used by both the delayed runnable and the agree button; it only calls
     * openMainActivity on the given instance.
     */
    public static void proceedToMain(StartActivity startActivity) {
        startActivity.openMainActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user on the splash until it moves on by itself or through the
        // dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
