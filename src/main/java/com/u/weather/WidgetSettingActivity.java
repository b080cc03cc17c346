/*
 * Lets the user set how the home-screen weather widget looks, and shows a live preview of each
 * choice. The settings are background mode, background opacity, font color, and whether the
 * air-quality, update-time and rain-tip lines appear. onCreate binds the views and calls
 * initViews, which colors this screen, loads the stored settings into the pending fields and
 * paints the preview. After that, the dialogs, the seek bar and the color picker change those
 * fields and repaint through updateThemeBackground, updateFontLayout or inline code. Mode, color,
 * font and opacity reach WidgetSettings only on confirm, which also sends an update broadcast. The
 * three display switches are written the moment they are tapped, so leaving by close or back keeps
 * them but drops the other changes.
 */
package com.u.weather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.WidgetSettings;

import app.util.ThemeResources;
import app.util.WeatherUtils;
import app.util.StatusBarUtil;

import app.dialog.ThemedDialog;
import colorpicker.ColorPickerDialog;

/**
 * Holds the pending choices in public fields, which the anonymous dialog listeners, the seek-bar
 * listener and the static forwarders at the bottom all read and write.
 */
public class WidgetSettingActivity extends AppCompatActivity {

    @BindView(R.id.toolTitle)
    public TextView toolTitle;

    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.bottom)
    public LinearLayout bottomLayout;
    @BindView(R.id.titleLayout)
    public RelativeLayout titleLayout;

    @BindView(R.id.progress_text)
    public TextView progressText;
    @BindView(R.id.seekbar)
    public SeekBar seekBar;

    @BindView(R.id.widget_theme)
    public TextView widgetTheme;
    @BindView(R.id.theme_text)
    public TextView themeText;
    @BindView(R.id.theme_color)
    public TextView themeColor;

    @BindView(R.id.widget_font)
    public TextView widgetFont;
    @BindView(R.id.font_text)
    public TextView fontText;

    @BindView(R.id.white_layout)
    public RelativeLayout whiteLayout;
    @BindView(R.id.black_layout)
    public RelativeLayout blackLayout;
    @BindView(R.id.setting_theme_layout)
    public LinearLayout settingThemeLayout;
    @BindView(R.id.setting_alpha_layout)
    public RelativeLayout settingAlphaLayout;
    @BindView(R.id.widget_bg)
    public RelativeLayout widgetBg;
    @BindView(R.id.tipText)
    public TextView tipText;
    @BindView(R.id.toolTitleDes)
    public TextView toolTitleDes;

    @BindView(R.id.widget_sytle)
    public RelativeLayout widgetSytle;

    @BindView(R.id.line)
    public FrameLayout line;
    @BindView(R.id.line1)
    public FrameLayout line1;
    @BindView(R.id.line2)
    public FrameLayout line2;
    @BindView(R.id.line3)
    public FrameLayout line3;

    @BindView(R.id.aqi_switch)
    public ImageView aqiSwitch;
    @BindView(R.id.updateTime_switch)
    public ImageView updateTimeSwitch;
    @BindView(R.id.rainTip_switch)
    public ImageView rainTipSwitch;
    @BindView(R.id.aqi_layout)
    public RelativeLayout aqi_layout;
    @BindView(R.id.hitLayout)
    public TextView hitLayout;
    @BindView(R.id.qualityText)
    public TextView qualityText;
    @BindView(R.id.updateTime)
    public TextView updateTime;

    @BindView(R.id.blackHitLayout)
    public TextView blackHitLayout;
    @BindView(R.id.blackQualityText)
    public TextView blackQualityText;
    @BindView(R.id.blackUpdateTime)
    public TextView blackUpdateTime;

    @BindView(R.id.aqi_text)
    public TextView aqiText;
    @BindView(R.id.updateTime_text)
    public TextView updateTimeText;
    @BindView(R.id.rainTip_text)
    public TextView rainTipText;


    /**
     * Persistent store for the widget settings, created in initViews; anything that touches it
     * must run after initViews, because it stays null until then.
     */
    public WidgetSettings widgetPrefs;
    /**
     * App theme palette used only to color this screen's own chrome, never the widget preview.
     */
    public ThemeResources themeColors;
    /**
     * Pending font choice; initViews replaces this default with the stored value, and it reaches
     * storage only on confirm.
     */
    public boolean isWhiteFont = true;
    // 0 = black, 1 = white, 2 = follow weather, 3 = custom color
    public int themeMode = 2;
    /**
     * One rounded rectangle reused as the preview background in modes 0, 1 and 3; each change
     * resets its color instead of building a new drawable.
     */
    public GradientDrawable backgroundDrawable;
    /**
     * Opacity in percent, turned into an 8-bit alpha as alphaPercent * 255 / 100 wherever the
     * preview is painted; in integer math 50 gives 12750 / 100 = 127, and 100 gives 255.
     */
    public int alphaPercent = 100;
    /**
     * Custom background color; only its red, green and blue parts reach the preview, because every
     * paint step rebuilds the color with an alpha taken from alphaPercent.
     */
    public int customColor = Color.BLACK;


    /**
     * Confirm, close and back all leave through this override, so every exit uses the same slide
     * animation; overridePendingTransition must follow super.finish to apply to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarStyle(this, 0);
        // The layout must be inflated before ButterKnife.bind looks up its views, and bind must
        // run before initViews, which uses every bound field.
        setContentView(2131427536);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * One handler for every tappable control, dispatched by the id of the tapped view.
     */
    @OnClick({R.id.confirm, R.id.close, R.id.select_theme, R.id.select_font, R.id.aqi_switch, R.id.updateTime_switch, R.id.rainTip_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Confirm stores the pending mode, font and opacity; the custom color is stored
                // only in mode 3, so choosing black or white keeps the previously saved custom
                // color.
                widgetPrefs.setThemeMode(themeMode);
                if (themeMode == 3) {
                    widgetPrefs.setCustomColor(customColor);
                }
                widgetPrefs.setWhiteFont(isWhiteFont);
                widgetPrefs.setAlpha(alphaPercent);

                // The same intent is sent twice: first by action alone to any receiver registered
                // for it, then with its component set so it goes straight to the named receiver
                // class.
                Intent startIntent = new Intent("com.u.weather.widget.font.color.update");
                sendBroadcast(startIntent);

                startIntent.setComponent(new ComponentName(this,"com.u.weather.receiver.WidgetReceiver"));
                sendBroadcast(startIntent);

                finish();
                break;
            // Close leaves without storing mode, color, font or opacity; switch changes already
            // written by the branches below stay.
            case R.id.close:
                finish();
                break;
            case R.id.select_theme:
                showThemeDialog();
                break;
            case R.id.select_font:
                showFontDialog();
                break;
            // Each switch writes the flipped value straight to storage, then reads it back to pick
            // the switch's background resource and to show or hide the matching line in both the
            // white-font and black-font previews, so whichever preview is visible stays in step.
            case R.id.aqi_switch:
                widgetPrefs.setShowAqi(!widgetPrefs.isShowAqi());
                if (widgetPrefs.isShowAqi()) {
                    aqiSwitch.setBackgroundResource(2131166192);
                    qualityText.setVisibility(View.VISIBLE);
                    blackQualityText.setVisibility(View.VISIBLE);
                } else {
                    aqiSwitch.setBackgroundResource(2131166191);
                    qualityText.setVisibility(View.GONE);
                    blackQualityText.setVisibility(View.GONE);
                }
                break;
            case R.id.updateTime_switch:
                widgetPrefs.setShowUpdateTime(!widgetPrefs.isShowUpdateTime());
                if (widgetPrefs.isShowUpdateTime()) {
                    updateTime.setVisibility(View.VISIBLE);
                    blackUpdateTime.setVisibility(View.VISIBLE);
                    updateTimeSwitch.setBackgroundResource(2131166192);
                } else {
                    updateTime.setVisibility(View.GONE);
                    blackUpdateTime.setVisibility(View.GONE);
                    updateTimeSwitch.setBackgroundResource(2131166191);
                }
                break;
            case R.id.rainTip_switch:
                widgetPrefs.setShowRainTip(!widgetPrefs.isShowRainTip());
                if (widgetPrefs.isShowRainTip()) {
                    hitLayout.setVisibility(View.VISIBLE);
                    blackHitLayout.setVisibility(View.VISIBLE);
                    rainTipSwitch.setBackgroundResource(2131166192);
                } else {
                    blackHitLayout.setVisibility(View.GONE);
                    hitLayout.setVisibility(View.GONE);
                    rainTipSwitch.setBackgroundResource(2131166191);
                }
                break;
        }
    }

    /**
     * The order matters here: the stored values load before the preview paints, the drawable
     * exists before updateThemeBackground uses it, and the seek bar gets its value before its
     * listener is attached.
     */
    @SuppressLint("WrongConstant")
    public final void initViews() {
        //初始化配置
        widgetPrefs = new WidgetSettings(this);
        themeColors = new ThemeResources(this);

        // Screen chrome takes its colors from the app theme and does not depend on any stored
        // widget setting.
        layout.setBackgroundColor(themeColors.getBackgroundColor(this));
        bottomLayout.setBackgroundColor(themeColors.getBackgroundColor(this));
        titleLayout.setBackground(themeColors.getTitleBackground(this));

        themeText.setTextColor(themeColors.getSecondaryTextColor(this));
        fontText.setTextColor(themeColors.getSecondaryTextColor(this));
        progressText.setTextColor(themeColors.getSecondaryTextColor(this));
        widgetTheme.setTextColor(themeColors.getPrimaryTextColor(this));
        widgetFont.setTextColor(themeColors.getPrimaryTextColor(this));
        toolTitle.setTextColor(themeColors.getPrimaryTextColor(this));
        tipText.setTextColor(themeColors.getSecondaryTextColor(this));
        toolTitleDes.setTextColor(themeColors.getSecondaryTextColor(this));
        aqiText.setTextColor(themeColors.getPrimaryTextColor(this));//质量
        updateTimeText.setTextColor(themeColors.getPrimaryTextColor(this));
        rainTipText.setTextColor(themeColors.getPrimaryTextColor(this));

        settingThemeLayout.setBackground(themeColors.getCardBackground(this));
        settingAlphaLayout.setBackground(themeColors.getCardBackground(this));

        line.setBackgroundColor(themeColors.getLineColor(this));
        line1.setBackgroundColor(themeColors.getLineColor(this));
        line2.setBackgroundColor(themeColors.getLineColor(this));
        line3.setBackgroundColor(themeColors.getLineColor(this));

        // The stored settings load into the pending fields before anything paints, because the
        // paint methods read these fields, not the store.
        themeMode = widgetPrefs.getThemeMode();
        alphaPercent = widgetPrefs.getAlpha();
        isWhiteFont = widgetPrefs.isWhiteFont();
        customColor = widgetPrefs.getCustomColor();

        // These are the same three show-or-hide branches as in onClick, run once from the stored
        // values so that the switches and the preview start out matching storage.
        if (widgetPrefs.isShowAqi()) {
            aqiSwitch.setBackgroundResource(2131166192);
            qualityText.setVisibility(View.VISIBLE);
            blackQualityText.setVisibility(View.VISIBLE);
        } else {
            aqiSwitch.setBackgroundResource(2131166191);
            qualityText.setVisibility(View.GONE);
            blackQualityText.setVisibility(View.GONE);
        }
        if (widgetPrefs.isShowUpdateTime()) {
            updateTime.setVisibility(View.VISIBLE);
            blackUpdateTime.setVisibility(View.VISIBLE);
            updateTimeSwitch.setBackgroundResource(2131166192);
        } else {
            updateTime.setVisibility(View.GONE);
            blackUpdateTime.setVisibility(View.GONE);
            updateTimeSwitch.setBackgroundResource(2131166191);
        }
        if (widgetPrefs.isShowRainTip()) {
            hitLayout.setVisibility(View.VISIBLE);
            blackHitLayout.setVisibility(View.VISIBLE);
            rainTipSwitch.setBackgroundResource(2131166192);
        } else {
            blackHitLayout.setVisibility(View.GONE);
            hitLayout.setVisibility(View.GONE);
            rainTipSwitch.setBackgroundResource(2131166191);
        }

        // The drawable must exist before updateThemeBackground, which sets its color in modes 0, 1
        // and 3; the corner radius of 20 is in pixels.
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setGradientType(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(20);

        updateThemeBackground();
        updateFontLayout();

        // setProgress runs before the listener is attached, so this initial value does not fire
        // onProgressChanged; the preview was already painted above.
        progressText.setText(alphaPercent + "%");
        seekBar.setProgress(alphaPercent);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("WrongConstant")
            public synchronized void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // alphaPercent follows the bar in every mode, so the value stored on confirm is
                // always the one shown in the label.
                alphaPercent = progress;
                progressText.setText(progress + "%");
                // Mode 2 shows a resource image rather than backgroundDrawable, so opacity has no
                // visible effect there; the final else covers mode 3 and any other value.
                if (themeMode != 2) {
                    int opacity;
                    if (themeMode == 0) {
                        opacity = Color.argb(alphaPercent * 255 / 100, 0, 0, 0);
                    } else if (themeMode == 1) {
                        opacity = Color.argb(alphaPercent * 255 / 100, 255, 255, 255);
                    } else {
                        opacity = Color.argb(alphaPercent * 255 / 100, Color.red(customColor), Color.green(customColor), Color.blue(customColor));
                    }
                    backgroundDrawable.setColor(opacity);
                    widgetBg.setBackground(backgroundDrawable);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Both storage permissions must already be granted, and this screen never asks for them.
        // When they are, the system wallpaper becomes the background of the main layout so the
        // preview sits over it; a null wallpaper leaves the themed color in place.
        boolean hasStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (hasStoragePermission) {
            try {
                Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
                if (wallpaperDrawable != null) {
                    layout.setBackground(wallpaperDrawable);
                }
            }catch (Exception e){
                // If reading the wallpaper throws, or permission is missing, the preview area gets
                // a fixed color resource instead.
                widgetSytle.setBackgroundColor(getResources().getColor(2131034263));
            }
        } else {
            widgetSytle.setBackgroundColor(getResources().getColor(2131034263));
        }

    }

    /**
     * Repaints the preview background and the mode label from themeMode and alphaPercent; the
     * swatch is hidden first and shown again only in mode 3.
     */
    public final void updateThemeBackground() {
        themeColor.setVisibility(View.GONE);
        int opacity;
        if (themeMode == 0) {
            themeText.setText("黑色背景");
            opacity = Color.argb(alphaPercent * 255 / 100, 0, 0, 0);
            backgroundDrawable.setColor(opacity);
            widgetBg.setBackground(backgroundDrawable);
        } else if (themeMode == 1) {
            themeText.setText("白色背景");
            opacity = Color.argb(alphaPercent * 255 / 100, 255, 255, 255);
            backgroundDrawable.setColor(opacity);
            widgetBg.setBackground(backgroundDrawable);
        } else if (themeMode == 3) {
            // Mode 3 rereads the stored custom color, so an unsaved color from the picker would be
            // replaced here. Of the shown callers, only initViews reaches this branch, because the
            // dialog's custom option goes through the color picker instead.
            customColor = widgetPrefs.getCustomColor();
            themeText.setText("自定义颜色");
            themeColor.setVisibility(View.VISIBLE);
            themeColor.setBackgroundColor(customColor);
            opacity = Color.argb(alphaPercent * 255 / 100, Color.red(customColor), Color.green(customColor), Color.blue(customColor));
            backgroundDrawable.setColor(opacity);
            widgetBg.setBackground(backgroundDrawable);
        } else {
            themeText.setText("跟随天气");
            int weatherIconId = WeatherUtils.getWeatherIconId(this, "1", true);
            widgetBg.setBackgroundResource(weatherIconId);
        }
    }

    /**
     * Two preview copies exist, one laid out for white text and one for black; exactly one is made
     * visible, and the label is set to match.
     */
    public final void updateFontLayout() {
        if (isWhiteFont) {
            fontText.setText("白色字体");
            whiteLayout.setVisibility(View.VISIBLE);
            blackLayout.setVisibility(View.GONE);
        } else {
            fontText.setText("黑色字体");
            whiteLayout.setVisibility(View.GONE);
            blackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each option sets isWhiteFont, repaints through refreshFontLayout and closes the dialog;
     * nothing is stored until confirm, and tapping outside closes it with no change.
     */
    public final void showFontDialog() {
        final ThemedDialog dialog = new ThemedDialog(this, 2131624297);
        View contentView = LayoutInflater.from(this).inflate(2131427529, null);
        TextView black = contentView.findViewById(R.id.black);
        TextView white = contentView.findViewById(R.id.white);
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWhiteFont = false;
                WidgetSettingActivity.refreshFontLayout(WidgetSettingActivity.this);
                dialog.dismiss();
            }
        });
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWhiteFont = true;
                WidgetSettingActivity.refreshFontLayout(WidgetSettingActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The black, white and weather options set themeMode and repaint at once. The custom option
     * closes the dialog first and opens the color picker, whose color callback sets mode 3 itself.
     */
    public final void showThemeDialog() {
        final ThemedDialog dialog = new ThemedDialog(this, 2131624297);
        View contentView = LayoutInflater.from(this).inflate(2131427528, null);
        TextView black = contentView.findViewById(R.id.black);
        TextView white = contentView.findViewById(R.id.white);
        TextView theme = contentView.findViewById(R.id.theme);
        // This local shadows the int field customColor, so inside this method the name refers to
        // the TextView.
        TextView customColor = contentView.findViewById(R.id.customColor);
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeMode = 0;
                WidgetSettingActivity.refreshThemeBackground(WidgetSettingActivity.this);
                dialog.dismiss();
            }
        });
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeMode = 1;
                WidgetSettingActivity.refreshThemeBackground(WidgetSettingActivity.this);
                dialog.dismiss();
            }
        });
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeMode = 2;
                WidgetSettingActivity.refreshThemeBackground(WidgetSettingActivity.this);
                dialog.dismiss();
            }
        });
        customColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WidgetSettingActivity.openColorPicker(WidgetSettingActivity.this);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The picker starts at the current custom color, with a brightness slider but no alpha slider,
     * since opacity comes from the seek bar.
     */
    public final void showColorPicker() {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this);
        builder.setInitialColor(customColor);
        builder.setBrightnessSliderEnabled(true);
        builder.setAlphaSliderEnabled(false);
        builder.setPositiveText("确定");
        builder.setNegativeText("取消");
        builder.setIndicatorVisible(true);
        builder.setValueVisible(false);
        builder.build().show(themeText, new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // This sets the color and mode 3, then repaints the swatch and preview inline the
                // same way as updateThemeBackground's mode 3 branch, but without rereading
                // storage; the choice is stored only on confirm.
                WidgetSettingActivity.this.customColor = color;
                themeMode = 3;
                themeText.setText("自定义颜色");
                themeColor.setVisibility(View.VISIBLE);
                WidgetSettingActivity.this.themeColor.setBackgroundColor(WidgetSettingActivity.this.customColor);

                int opacity = Color.argb(alphaPercent * 255 / 100, Color.red(WidgetSettingActivity.this.customColor), Color.green(WidgetSettingActivity.this.customColor), Color.blue(WidgetSettingActivity.this.customColor));
                backgroundDrawable.setColor(opacity);
                widgetBg.setBackground(backgroundDrawable);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish so that back leaves with the same slide animation as close.
        super.onBackPressed();
        finish();
    }

    /**
     * Static forwarders that the anonymous listeners call with the activity; each one just runs
     * the matching instance method.
     */
    public static void refreshThemeBackground(WidgetSettingActivity activity) {
        activity.updateThemeBackground();
    }

    public static void refreshFontLayout(WidgetSettingActivity activity) {
        activity.updateFontLayout();
    }

    public static void openColorPicker(WidgetSettingActivity activity) {
        activity.showColorPicker();
    }
}
