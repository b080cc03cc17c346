/*
 * Shows an update prompt as an activity sized like a dialog. It reads the update log from the
 * starting intent, displays it, and sets the window to 85% of the screen width. Confirm logs an
 * event, asks StatusBarUtil to install the package and closes. Cancel logs a different event and
 * closes, and back also closes the screen.
 */
package com.u.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.StatusBarUtil;

import app.dialog2.EventLogger;

/**
 * APP更新弹窗
*/
public class UpdateDialog extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only messages whose what is 12 are shown, as text built from msg.obj, and every message is
     * reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 12) {
                StatusBarUtil.showMessage(UpdateDialog.this, String.valueOf(msg.obj));
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局
        setContentView(R.layout.update_dialog);
        // 配置信息
        int screenWidth;
        Intent intent = getIntent();
        String apkUrl = intent.getStringExtra("apkUrl");
        String version = intent.getStringExtra("highVersion");
        String updateLog = intent.getStringExtra("updateLog");

        Window win = this.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            screenWidth = (int) (getResources().getDisplayMetrics().widthPixels);
            // On a screen 1080 pixels wide this gives 918 pixels; the cast drops any fraction.
            lp.width = (int) (screenWidth * 0.85);
            win.setAttributes(lp);
        }

        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.dialog_content);
        textView.setText(updateLog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen and returns false instead of passing the key on.
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
    public void onClick(View v) {
        // Ids other than the two buttons reach default and do nothing.
        switch (v.getId()) {
            case R.id.sure: {
                EventLogger.logEvent(this, "版本更新确定", "版本更新确定");
                StatusBarUtil.installApk(this);
                finish();
                break;
            }
            case R.id.cancel: {
                EventLogger.logEvent(this, "版本更新取消", "版本更新取消");
                finish();
                break;
            }
            default:
                break;
        }
    }
}
