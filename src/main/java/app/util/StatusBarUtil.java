/*
 * Groups static helpers used across the app. init stores the application context and display
 * metrics in static fields, which refresh rereads, and the other methods take a Context or
 * Activity per call and share no state. Size conversions go to DisplayUtil, and package queries go
 * through PackageManager and return "" or 0 on failure. The intent builders add
 * FLAG_ACTIVITY_NEW_TASK so they can start from non-activity contexts, and all the status bar
 * setters route to one window call.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Device, package and status bar helpers shared by the screens, widgets and services.
 */
public class StatusBarUtil {

    /**
     * Null until init runs, and it holds the application context so no activity is kept by this
     * static field.
     */
    public static Context appContext;
    /**
     * Null until init runs, and afterwards as of the last refresh call.
     */
    public static DisplayMetrics metrics;

    /**
     * Keeps the application context and the display metrics of the moment.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        refresh();
    }

    /**
     * Reads the display metrics again, e.g. after a rotation or a font change.
     */
    public static void refresh() {
        // Before init there is no context, so the call is skipped and metrics keeps its value.
        if (appContext != null) {
            metrics = appContext.getResources().getDisplayMetrics();
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScale(Context context) {
        return getDensity(context);
    }

    public static float getScaledDensity(Context context) {
        // Density multiplied by the user's font scale, the factor for sp sizes.
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation, which swaps with the height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, double dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, double dp) {
        return dp2px(context, dp);
    }

    /**
     * True while an automated test drives the device (monkey or a test lab), where no request is
     * sent.
     */
    public static boolean isTestMode(Context context) {
        // Either check is enough, and the setting counts only when its text is exactly "true".
        return ActivityManager.isUserAMonkey()
                || "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }

    public static boolean isOffline(Context context) {
        // A missing ConnectivityManager and no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * A string meta-data value of the application, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed, or metaData stays null and every key yields "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.get(key) != null) {
                // Non-string values come back as text, so an integer value 123 gives "123".
                return String.valueOf(data.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel(Context context) {
        // Reads the channel name from the manifest meta-data under this key.
        return getMetaData(context, "BaiduMobAd_CHANNEL");
    }

    /**
     * Base64 of the MD5 digest of the first signing certificate, "" when the package has none.
     */
    public static String getSignature(Context context) {
        try {
            // Only the first certificate is hashed. The 16-byte MD5 digest encodes to 24 Base64
            // characters, with no line break because of NO_WRAP.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            return Base64.encodeToString(md.digest(info.signatures[0].toByteArray()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The device id sent with requests. The IMEI itself is closed to apps since Android 10, so the
     * Android id stands for it.
     */
    public static String getImei(Context context) {
        // Settings may return null, and callers then get "" rather than null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Returns the same Android id as getImei, and no location is read.
     */
    public static String getLocation(Context context) {
        return getImei(context);
    }

    public static String getLocationName(Context context) {
        return getImei(context);
    }

    /**
     * Also the Android id, as above.
     */
    public static String getStorageMode(Context context) {
        return getImei(context);
    }

    public static String getRomName() {
        // Locale.ROOT keeps the lowercasing the same under every device language, so a Turkish
        // locale, for example, gives no dotless i.
        return (Build.MANUFACTURER + " " + Build.DISPLAY).toLowerCase(Locale.ROOT);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports, and the match below
        // is on the exact fully qualified class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when a calculator result is not a plain number (an error text such as "Infinity").
     */
    public static boolean isInvalidResult(String result) {
        // Accepts an optional minus sign, digits, an optional fraction and an optional exponent.
        // "-12.5" and "3e-4" count as numbers, while "Infinity", "NaN", ".5" and "+3" are invalid.
        // A null result throws NullPointerException.
        return !result.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");
    }

    public static void showMessage(Context context, String message) {
        ToastUtil.showShort(context, message);
    }

    /**
     * Opens this app's page in the app store.
     */
    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because the context may be a service or widget context, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When the device has no store app, a short toast shows instead of a crash.
            showMessage(context, "未找到应用市场");
        }
    }

    public static void openMarket(Context context) {
        goToMarket(context);
    }

    /**
     * Hands the "apkUrl" extra of the update screen to the system, which downloads and installs
     * it; without one the store page opens.
     */
    public static void installApk(Activity activity) {
        String url = activity.getIntent().getStringExtra("apkUrl");
        if (StringUtils.isEmpty(url)) {
            goToMarket(activity);
            return;
        }
        try {
            // Started from the activity itself, so no new-task flag is needed, and whichever app
            // handles the URL opens it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "无法下载更新");
        }
    }

    /**
     * Package of the app that handles the intent by default, "" when none or only the chooser.
     */
    public static String getDefaultPackage(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When several apps match and none is the default, resolution returns the system chooser,
        // whose package is "android", and that case reads as no app.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    public static String getClockPackage(Context context) {
        return getDefaultPackage(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static String getClockPackageName(Context context) {
        return getClockPackage(context);
    }

    public static String getCalendarPackage(Context context) {
        return getDefaultPackage(context, getCalendarIntent(context));
    }

    /**
     * The app opened from a widget's date: the calendar.
     */
    public static String getWeatherAppPackage(Context context) {
        return getCalendarPackage(context);
    }

    public static String getLauncherPackage(Context context) {
        // Always this app's own package, unlike the clock and calendar lookups.
        return context.getPackageName();
    }

    public static Intent getClockIntent(Context context) {
        return new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getCalendarIntent(Context context) {
        // A main intent whose selector picks the calendar app, so any app that declares the
        // calendar category can open.
        return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getDateIntent(Context context) {
        return getCalendarIntent(context);
    }

    public static Intent getLauncherIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // Fallback when the package has no launcher activity: a plain main intent limited to
            // this package.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        // Adds the flags a launcher uses, so an already running task is brought forward and reset
        // as needed.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * Colours the status bar; 0 (transparent) lets the window background show through it.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag overrides any bar colour, so it is cleared first, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint the bar itself. These calls need API
        // level 21 or later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        // setColor and the setters below it all only set the colour, and setTransparent uses
        // whatever colour it is given.
        setStatusBarColor(activity, color);
    }

    public static void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarMode(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarStyle(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setTransparent(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Dark status bar icons for a light bar.
     */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the flag in and keeps the other visibility flags, and it needs API level 23 or
        // later.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Space in pixels below each item of a list.
     */
    public static class SpaceDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read at each layout pass, so a changed value shows once the list lays out again.
         */
        public int space;

        public SpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom is set, so the last item gets the gap too and items get no top or
            // side space.
            outRect.bottom = space;
        }
    }
}
