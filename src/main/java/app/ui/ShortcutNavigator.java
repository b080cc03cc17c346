/*
 * Dispatches a tapped settings item by its symbol string. Most symbols log an analytics event and
 * open an activity with a slide-in animation. Two symbols open dialogs that save the theme or the
 * widget text colour and then broadcast the change. Others open bundled asset pages, the app
 * market or a feedback web form. Every branch that calls overridePendingTransition casts the
 * context to Activity, so callers must pass an Activity there.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.u.weather.App;
import com.u.weather.AutoUpdateSettingActivity;
import com.u.weather.CompassActivity;
import com.u.weather.HolidayJieQiActivity;
import com.u.weather.JieqiActivity1;
import com.u.weather.LocationSettingActivity;
import com.u.weather.R;
import com.u.weather.SightActivity;
import com.u.weather.WeatherListManagerActivity;
import com.u.weather.WebViewActivity;
import com.u.weather.WidgetManagerActivity;
import com.u.weather.WidgetSettingActivity;
import com.u.weather.game.GameMainActivity;
import com.u.weather.lifeServices.HoroscopeFortuneActivity;
import com.u.weather.lifeServices.HoroscopePairingActivity;
import com.u.weather.lifeServices.TaxExchangeActivity;
import com.u.weather.lifeServices.TodayHistoryActivity;
import com.u.weather.lifeServices.ZodiacPairingActivity;

import app.settings.WeatherPrefs;

import app.util.DeviceInfo;
import app.util.StatusBarUtil;

import app.dialog.ThemedDialog;

import app.dialog2.EventLogger;

import app.settings.WidgetSettings;

import app.ui.model.SettingItem;

public class ShortcutNavigator {

    /**
     * The symbol must be non-null because equals is called on it; a symbol that matches no branch
     * does nothing.
     */
    public static void navigate(Context context, SettingItem item) {
        String symbol = item.getSymbol();
        if (symbol.equals("lshjt")) {
            EventLogger.onEvent(context, "点击历史上今天", "点击历史上今天");
            // overridePendingTransition is called right after startActivity so the slide animation
            // applies to the activity just started.
            context.startActivity(new Intent(context, TodayHistoryActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("zhgjm") || symbol.equals("lhl")) {
            //不用跳转
        } else if (symbol.equals("xzysh")) {
            EventLogger.onEvent(context, "点击星座运势", "点击星座运势");
            context.startActivity(new Intent(context, HoroscopeFortuneActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("shxpd")) {
            // The zodiac and horoscope pairing screens open without logging an analytics event.
            context.startActivity(new Intent(context, ZodiacPairingActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("xzpd")) {
            context.startActivity(new Intent(context, HoroscopePairingActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("hl")) {
            EventLogger.onEvent(context, "点击汇率", "点击汇率");
            context.startActivity(new Intent(context, TaxExchangeActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("znz")) {
            EventLogger.onEvent(context, "点击指南针", "点击指南针");
            context.startActivity(new Intent(context, CompassActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("24dian")) {
            EventLogger.onEvent(context, "点击速算24点", "点击速算24点");
            context.startActivity(new Intent(context, GameMainActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("change_theme")) {
            // Builds a three-choice theme dialog; each choice writes preferences first and
            // broadcasts afterwards, so receivers read the new values.
            final WeatherPrefs prefs = new WeatherPrefs(context);
            final ThemedDialog dialog = new ThemedDialog(context, R.style.no_dim_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.night_model_dialog, null);
            TextView tv_dark = (TextView) view.findViewById(R.id.tv_nigth_model_dark);
            TextView tv_light = (TextView) view.findViewById(R.id.tv_nigth_model_light);
            TextView tv_auto = (TextView) view.findViewById(R.id.tv_nigth_model_auto);
            tv_dark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dark choice turns off following the system and stores theme type 1; the
                    // light choice below stores 0.
                    prefs.setSysTheme(false);
                    prefs.setThemeType(1);
                    context.sendBroadcast(new Intent("com.u.weather.action.update.theme"));
                }
            });
            tv_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.setSysTheme(false);
                    prefs.setThemeType(0);
                    dialog.dismiss();
                    context.sendBroadcast(new Intent("com.u.weather.action.update.theme"));
                }
            });
            tv_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The auto choice follows the system and also stores the theme type the system
                    // uses right now.
                    prefs.setSysTheme(true);
                    // The configuration is read from the application context. For example, a
                    // uiMode of 0x21 gives 0x21 & 0x20 = 0x20, which means night and theme type 1,
                    // while 0x11 & 0x20 = 0, which gives theme type 0.
                    boolean isNightMode = ((App.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES)
                            != 0);
                    if (isNightMode) {  //系统夜间模式
                        prefs.setThemeType(1);
                    } else {
                        prefs.setThemeType(0);
                    }
                    dialog.dismiss();
                    context.sendBroadcast(new Intent("com.u.weather.action.update.theme"));
                }
            });
            dialog.setContentView(view);
            // Tapping outside closes the dialog without changing any preference.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (symbol.equals("haoping")) {
            EventLogger.onEvent(context, "点击好评鼓励", "点击好评鼓励");
            StatusBarUtil.goToMarket(context);
        } else if (symbol.equals("user")) {
            String name = StatusBarUtil.getChannel(context);
            // getChannel must return non-null; the huawei channel loads different agreement pages
            // from the other channels.
            if (name.equals("huawei")) {
                WebViewActivity.start(context, "file:///android_asset/agereement.html", "用户协议");
            } else {
                WebViewActivity.start(context, "file:///android_asset/uAgereement.html", "用户协议");
            }
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("yszc")) {
            String name = StatusBarUtil.getChannel(context);
            if (name.equals("huawei")) {
                WebViewActivity.start(context, "file:///android_asset/privacyPolicy.html", "隐私政策");
            } else {
                WebViewActivity.start(context, "file:///android_asset/uPrivacyPolicy.html", "隐私政策");
            }
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("weathermanager")) {
            EventLogger.onEvent(context, "点击天气管理", "点击天气管理");
            context.startActivity(new Intent(context, WeatherListManagerActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("jieqi")) {
            EventLogger.onEvent(context, "点击24节气", "点击24节气");
            context.startActivity(new Intent(context, JieqiActivity1.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("feedback")) {
            EventLogger.onEvent(context, "点击意见反馈", "点击意见反馈");
            // Brand, model and system version are joined into one string and sent with the IMEI as
            // an ampersand-separated body in the POST.
            String clientInfo = DeviceInfo.getBrand() + "   " + DeviceInfo.getModel() + " " + DeviceInfo.getSystemVersion();
            WebViewActivity.startPost(context, "https://support.qq.com/product/YOUR_PRODUCT_ID", "意见反馈", true, "clientInfo=" + clientInfo + "&imei=" + StatusBarUtil.getImei(context));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("jiejiari")) {
            EventLogger.onEvent(context, "点击节假日", "点击节假日");
            context.startActivity(new Intent(context, HolidayJieQiActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("auto_update")) {
            EventLogger.onEvent(context, "点击自动更新天气", "点击自动更新天气");
            context.startActivity(new Intent(context, AutoUpdateSettingActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("location_setting")) {
            EventLogger.onEvent(context, "点击定位设置", "点击定位设置");
            context.startActivity(new Intent(context, LocationSettingActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (symbol.equals("sight")) {
            EventLogger.onEvent(context, "点击景区天气", "点击景区天气");
            context.startActivity(new Intent(context, SightActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if(symbol.equals("widget")){
            // Builds a two-choice dialog for the widget text colour; the choice is saved before
            // the update is broadcast.
            final WidgetSettings widgetSettings = new WidgetSettings(context);
            final ThemedDialog dialog = new ThemedDialog(context, R.style.no_dim_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.widget_text_color, null);
            // tv_dark is bound to the white-text option and tv_light to the black-text option.
            TextView tv_dark = (TextView) view.findViewById(R.id.tv_widget_text_color_white);
            TextView tv_light = (TextView) view.findViewById(R.id.tv_widget_text_color_black);
            tv_dark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    widgetSettings.setWidgetTextBlack(false);
                    // The same Intent is sent twice: first as an implicit broadcast for the
                    // action, then, after setComponent, addressed directly to the WidgetReceiver
                    // class.
                    Intent i = new Intent("com.u.weather.widget.font.color.update");
                    context.sendBroadcast(i);
                    // setComponent changes the Intent that was just sent, so this line must stay
                    // after the first sendBroadcast to keep that first send implicit.
                    i.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                    context.sendBroadcast(i);

                }
            });
            tv_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    widgetSettings.setWidgetTextBlack(true);
                    dialog.dismiss();
                    Intent i = new Intent("com.u.weather.widget.font.color.update");
                    context.sendBroadcast(i);
                    i.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
                    context.sendBroadcast(i);
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (symbol.equals("widgets")) {
            // Two items share the "widgets" symbol and are told apart by their title; any other
            // title does nothing.
            if (item.getTitle().equals("小工具")) {
                EventLogger.onEvent(context, "点击小工具", "点击小工具");
                context.startActivity(new Intent(context, WidgetManagerActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if (item.getTitle().equals("插件设置")) {
                EventLogger.onEvent(context, "点击插件设置", "点击插件设置");
                context.startActivity(new Intent(context, WidgetSettingActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        }
    }
}
