/*
 * Shows a compass heading, the magnetic field strength, air pressure, altitude and the device
 * position. Accelerometer and magnetic readings reach onSensorChanged, which derives an azimuth
 * and passes it to updateDirectionText; that sets the label and targetAzimuth. animateRunnable
 * reposts itself on uiHandler while paused is false and eases displayedAzimuth toward the target,
 * rotating the CompassView. Position comes from two sources: an AMap network fix started in
 * onCreate, whose client is torn down on its first callback, and the platform provider chosen by
 * selectLocationProvider, which gpsListener polls between onResume and onPause. onCreate must bind
 * views before any sensor or location callback writes to them.
 */
package com.u.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.u.weather.view.CompassView;

import app.util.AltitudeTable;
import app.util.ThemeResources;
import app.util.StatusBarUtil;
import app.util.NetworkUtil;
import app.util.StringUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import app.data.WeatherResponse;
import app.data.WeatherRepository;

import app.dialog2.EventLogger;

/**
 * Serves as the SensorEventListener for every sensor it uses, so onSensorChanged dispatches on the
 * sensor type and onPause can drop every registration with one call.
 */
public class CompassActivity extends Activity implements SensorEventListener {

    private LocationManager locationManager;

    private ThemeResources themeManager;

    private SensorManager sensorManager;
    private Sensor magneticSensor;
    private Sensor orientationSensor;
    private Sensor pressureSensor;
    /**
     * Set in onCreate when the device has no magnetic-field sensor.
     */
    private boolean magneticFallback = false;
    /**
     * When true, onSensorChanged computes the heading itself from accelerometer and magnetic
     * readings. It is cleared when a TYPE_ORIENTATION event arrives, or in onResume when
     * orientationSensor is non-null.
     */
    private boolean orientationFallback = false;
    private Sensor accelerometer;

    /**
     * Last accepted heading in degrees. The fallback path maps negative angles into 0..360 before
     * storing them here. It feeds both the 1-degree change filter and the direction label.
     */
    private float lastAzimuth = 0f;
    /**
     * Copy of the accepted heading that updateDirectionText reads to set targetAzimuth.
     */
    private float rawAzimuth;

    private TextView altitudeText;
    private TextView pressureText;
    private TextView latitudeText;
    private TextView directionText;
    private TextView magneticLabel;
    private TextView magneticText;
    private TextView addressText;
    private TextView headerText;

    private TextView latitudeLabel;

    private double latitude, longitude, altitude;

    /**
     * Gates animateRunnable: bindViews and onPause set it true, and onResume sets it false before
     * posting the animation.
     */
    boolean paused;

    /**
     * Minimum heading change in degrees before a reading replaces lastAzimuth, so sub-degree
     * jitter does not redraw.
     */
    private static final float THRESHOLD = 1.0f;

    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;

    RelativeLayout warningLayout;
    ImageView warningIcon;
    TextView warningText;

    private AnimationDrawable frameAnimation;

    /**
     * displayedAzimuth is the angle currently drawn on the CompassView, and targetAzimuth is the
     * angle updateDirectionText wants. animateRunnable moves the first toward the second.
     */
    private float displayedAzimuth = 0f;
    private float targetAzimuth = 0f;
    private AccelerateInterpolator interpolator;

    private Location currentLocation;

    private FrameLayout latitudeLine;
    private ImageView gpsWarningIcon; // GPS警告图标

    // 指南针视图
    private CompassView compassView;

    // 指南针容器
    private RelativeLayout compassContainer;
    @BindView(R.id.compass_altitude_line)
    FrameLayout altitudeLine;
    @BindView(R.id.compass_longitude_line)
    FrameLayout longitudeLine;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.compass_title_layout)
    RelativeLayout titleLayout;

    // 声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    // 声明定位回调监听器
    public AMapLocationListener locationListener;
    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;
    /**
     * Street address from the AMap fix, read later by the posted runnable that fills addressText.
     */
    private String address;
    private RelativeLayout infoLayout;

    private void startAmapLocation() {

        // Without a network no AMap fix is requested, so position shown comes only from the
        // platform provider.
        if (!NetworkUtil.isNetworkAvailable(this)) return;

        // 声明定位回调监听器
        locationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(final AMapLocation amapLocation) {

                // The client is destroyed on its first callback, before the result is checked, so
                // only one AMap result is ever handled.
                locationClient.onDestroy();
                if (amapLocation != null) {
                    // Only a result with error code 0 is used; any other result leaves the views
                    // unchanged.
                    if (amapLocation.getErrorCode() == 0) {
                        // 解析定位结果
                        amapLocation.getDistrict();
                        final String city = amapLocation.getCity();
                        final String province = amapLocation.getProvince();
                        amapLocation.getStreet();
                        amapLocation.getAoiName();

                        // Both coordinates pass through a float cast before being stored in the
                        // double fields, so they keep only float precision.
                        longitude = (float) amapLocation.getLongitude();
                        latitude = (float) amapLocation.getLatitude();
                        address = amapLocation.getAddress();

                        // View updates are marshalled onto the UI thread, because the code does
                        // not rely on the thread this callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                                    // Altitude here comes from a lookup table keyed by province
                                    // and city, not from the fix. If the lookup is empty, the GPS
                                    // warning icon stays visible.
                                    String altitude = AltitudeTable.findAltitude(province, city);
                                    if (!StringUtils.isEmpty(altitude)) {
                                        gpsWarningIcon.setVisibility(View.GONE);
                                        altitudeText.setText(altitude + "m");
                                    }
                                }
                                // This nested post runs after the current UI work and reads the
                                // latitude, longitude and address fields as they are at that
                                // moment.
                                addressText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (address != null && !address.equals("")) {
                                            addressText.setText(address);
                                        }
                                        // Hemisphere goes into the label and the magnitude into
                                        // the value. For example, latitude -33.5 gives the south
                                        // label and formatCoordinate(33.5), which is "33°30'0\"".
                                        if (latitude < 0) {
                                            latitudeLabel.setText(getString(R.string.south_latitude));
                                            latitudeText.setText(formatCoordinate(-latitude));
                                        } else {
                                            latitudeLabel.setText(getString(R.string.north_latitude));
                                            latitudeText.setText(formatCoordinate(latitude));
                                        }
                                        if (longitude < 0) {
                                            longitudeLabel.setText(getString(R.string.west_longitude));
                                            longitudeText.setText(formatCoordinate(-longitude));
                                        } else {
                                            longitudeLabel.setText(getString(R.string.east_longitude));
                                            longitudeText.setText(formatCoordinate(longitude));
                                        }
                                    }
                                });
                                locationClient.stopLocation();
                            }
                        });

                    }
                }
            }
        };

        // 初始化定位
        locationClient = new AMapLocationClient(this);
        // 设置定位回调监听器
        locationClient.setLocationListener(locationListener);
        // 初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位

        locationClient.startLocation();
    }

    private String provider;

    // 一个GPS定位监听器
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // GPS定位改变时执行的方法。
            updateLocationInfo(location);

        }

        @Override
        @SuppressLint("MissingPermission")
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // GPS状态改变时执行的方法。
            if (status != 0) {
                // 如果GPS状态可用。
                Location location = locationManager
                        .getLastKnownLocation(CompassActivity.this.provider);
                // 将位置的各类信息初始化到界面上。
                updateLocationInfo(location);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // GPS开启时执行的方法。

        }

        @Override
        public void onProviderDisabled(String provider) {
            // GPS关闭时执行的方法。

        }
    };

    /**
     * Must run before checkGpsProvider and onResume, since it assigns locationManager and
     * provider, which both of them use.
     */
    private void selectLocationProvider() {
        // 选择最佳的定位提供者。
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // criteria是一个定位准则对象。Criteria对象可以帮助我们制定一套定位准则，然后Android系统会为我们自动选择最佳的定位方案。
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly set to true, only an enabled provider is returned. When none matches,
        // provider is null, and onResume and onPause then skip platform location entirely.
        provider = locationManager.getBestProvider(criteria, true);
    }

    // initialize the views and set the compass offset
    private void bindViews() {
        headerText = (TextView) findViewById(R.id.compass_header_text);
        pressureText = (TextView) findViewById(R.id.compass_current_pressure);
        latitudeLine = (FrameLayout) findViewById(R.id.compass_latitude_line);
        gpsWarningIcon = (ImageView) findViewById(R.id.compass_gps_warning_icon);
        // The icon starts visible and is hidden only once an altitude is shown, either from the
        // AMap table lookup or from a nonzero GPS altitude.
        gpsWarningIcon.setVisibility(View.VISIBLE);
        altitudeText = (TextView) findViewById(R.id.compass_current_altitude);
        directionText = (TextView) findViewById(R.id.compass_current_direction);
        latitudeText = (TextView) findViewById(R.id.compass_current_latitude);
        addressText = (TextView) findViewById(R.id.compass_current_address);
        longitudeText = (TextView) findViewById(R.id.compass_current_longitude);
        infoLayout = (RelativeLayout) findViewById(R.id.compass_info_layout);
        magneticLine = (FrameLayout) findViewById(R.id.compass_magnetic_line);
        magneticText = (TextView) findViewById(R.id.compass_current_magnetic);
        magneticLabel = (TextView) findViewById(R.id.compass_current_magnetic_label);
        warningLayout = (RelativeLayout) findViewById(R.id.compass_warning_layout);
        warningIcon = (ImageView) findViewById(R.id.compass_warning_icon);
        warningText = (TextView) findViewById(R.id.compass_warning_text);
        // Giving the warning layout a click listener makes it clickable, so taps on the warning
        // are consumed there instead of reaching views beneath it.
        warningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        latitudeLabel = (TextView) findViewById(R.id.compass_latitude_label);
        longitudeLabel = (TextView) findViewById(R.id.compass_longitude_label);

        latitudeLine.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

        // Seeds the pressure text from stored weather data until the pressure sensor reports its
        // first value.
        updatePressureText(this);
        paused = true;

        // initialize the compass target offset to 0.0
        displayedAzimuth = 0f;

        // initialize the compass target offset to 0.0
        targetAzimuth = 0f;

        interpolator = new AccelerateInterpolator();

        // start the app paused
        paused = true;

        compassView = (CompassView) findViewById(R.id.compass_webview);
        compassContainer = (RelativeLayout) findViewById(R.id.compass_content_layout);

        // 显示指南针容器
        compassContainer.setVisibility(View.VISIBLE);

        // Initial call with lastAzimuth and rawAzimuth both 0, so the label shows north at 0° and
        // the target is 0.
        updateDirectionText(lastAzimuth);
    }

    // updates the direction text and the compass target angle
    private void updateDirectionText(float azimuth) {
        // The target comes from the rawAzimuth field, not from the parameter. Every sensor caller
        // sets rawAzimuth to the same value first.
        targetAzimuth = normalizeDegrees(rawAzimuth);

        // Rounds to the nearest degree for display, e.g. 67.6 becomes 68.
        int deg = (int) Math.rint(azimuth);

        // Eight 45° sectors centred on the compass points. For example, 100 falls in 67.5..112.5
        // and shows the east string followed by "100°". A value outside 0..360 matches no branch
        // and leaves the text unchanged.
        if (azimuth > 22.5 && azimuth <= 67.5) { // 东北(度)
            try {
                directionText.setText(getResources().getString(
                        R.string.east_north)
                        + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (azimuth > 67.5 && azimuth <= 112.5) { // 东(度)
            try {
                directionText.setText(getResources().getString(
                        R.string.east) + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (azimuth > 112.5 && azimuth <= 157.5) { // 东南(度)
            try {
                directionText.setText(getResources().getString(
                        R.string.east_south)
                        + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (azimuth > 157.5 && azimuth <= 202.5) { // 南(度)

            try {
                directionText.setText(getResources().getString(
                        R.string.south)
                        + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (azimuth > 202.5 && azimuth <= 247.5) { // 西南(度)

            try {
                directionText.setText(getResources().getString(
                        R.string.west_south)
                        + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (azimuth > 247.5 && azimuth <= 292.5) { // 西(度)

            try {
                directionText.setText(getResources().getString(
                        R.string.west) + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (azimuth > 292.5 && azimuth <= 337.5) { // 西北(度)

            try {
                directionText.setText(getResources().getString(
                        R.string.west_north)
                        + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (azimuth > 337.5 && azimuth <= 360 || azimuth >= 0
                && azimuth <= 22.5) { // 北(度)

            try {
                directionText.setText(getResources().getString(
                        R.string.north) + deg + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Shared throttle timestamp for both heading paths in onSensorChanged.
     */
    private long lastUpdateTime = 0; // 时间控制变量
    /**
     * Runs once per main-loop pass while not paused, stepping displayedAzimuth toward
     * targetAzimuth by a fraction of the remaining gap.
     */
    private Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                if (displayedAzimuth != targetAzimuth) {
                    // 计算角度差（考虑环形优化）
                    float to = targetAzimuth;
                    // Takes the short way round the circle. With displayed 350 and target 10,
                    // 10-350 = -340 is below -180, so to becomes 370 and the gap is +20 instead of
                    // -340.
                    if (to - displayedAzimuth > 180) {
                        to -= 360;
                    } else if (to - displayedAzimuth < -180) {
                        to += 360;
                    }

                    float difference = to - displayedAzimuth;

                    // After this clamp the magnitude is at most 1, so the expression below passes
                    // 0.3 to the interpolator.
                    if (Math.abs(difference) > 1.0f) {
                        if (difference > 0) {
                            difference = 1.0f;
                        } else {
                            difference = -1.0f;
                        }
                    }
                    // AccelerateInterpolator with its default factor returns t squared, so 0.3
                    // gives 0.09 and each pass moves 9% of the wrapped gap. From 350 toward 370
                    // that is 350 + 20 × 0.09 = 351.8, which is then normalized into 0..360.
                    displayedAzimuth = normalizeDegrees(displayedAzimuth
                            + (to - displayedAzimuth)
                            * interpolator.getInterpolation(Math.abs(difference) > 1.0f ? 0.4f : 0.3f));
                    if (compassView != null) {
                        compassView.setCompassRotation(displayedAzimuth);
                    }
                }
                // Zero delay reposts the runnable on every loop pass. It stops only when paused
                // becomes true or when onDestroy clears uiHandler.
                uiHandler.postDelayed(animateRunnable, 0);
            }
        }
    };

    {
        // 接收器只被创建，未注册
        new CompassRunReceiver();
    }

    /**
     * On a "compass_run" broadcast it re-registers the orientation sensor and shows the compass
     * container.
     */
    public class CompassRunReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("compass_run")) {
                // Unregistering first keeps a repeated broadcast from stacking a second
                // registration of the same sensor.
                sensorManager.unregisterListener(CompassActivity.this,
                        orientationSensor);
                if (orientationSensor != null) {
                    sensorManager.registerListener(CompassActivity.this,
                            orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                // 显示指南针容器
                compassContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, 0);

        setContentView(R.layout.compass_activity);
        // ButterKnife binding has to follow setContentView, because the bound views are looked up
        // in the inflated layout.
        ButterKnife.bind(this);
        themeManager = new ThemeResources(this);

        // initialize your android device sensor capabilities
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Clearing the reference makes orientationFallback true below whenever an accelerometer
        // exists, so the heading is computed from accelerometer and magnetic readings.
        orientationSensor = null;
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        bindViews();

        if (magneticSensor == null && !magneticFallback) {
            magneticFallback = true;
        }
        orientationFallback = false;
        if (orientationSensor == null && accelerometer != null) {
            orientationFallback = true;
        }

        // The accelerometer is registered at game rate here, while the magnetic sensor is
        // registered only in onResume.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        if (pressureSensor != null) {
            sensorManager.registerListener(this, pressureSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Both fades last 500 ms. fadeIn callers set the layout VISIBLE at once, while fadeOut
        // hides it only when the animation ends.
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Because the layout stays VISIBLE through the fade-out, the GONE checks before each
            // fadeIn do not restart a fade-in during those 500 ms.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (warningLayout != null) {
                    warningLayout.setVisibility(View.GONE);
                }
            }
        });

        // Order matters: the AMap request is independent, but checkGpsProvider needs the
        // locationManager that selectLocationProvider assigns.
        startAmapLocation();
        selectLocationProvider();
        checkGpsProvider();

        // Needs both the ButterKnife fields and the views cached by bindViews, so it runs after
        // both.
        applyThemeColors();

        frameAnimation = new AnimationDrawable();

        TextView title = findViewById(R.id.compass_btn_back);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping AMap and clearing both handler queues ends the animation loop and any pending
        // address message after the activity is gone.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
        }

        if (compassHandler != null) {
            // A null token removes every pending callback and message on that handler.
            compassHandler.removeCallbacksAndMessages(null);
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (frameAnimation != null) {
            recycleAnimation(frameAnimation);
        }
    }

    /**
     * Converts a non-negative decimal degree to degrees, minutes and seconds. 39.9042 gives 39°,
     * then 0.9042 × 3600 = 3255 seconds, which is 54' 15", so the result is "39°54'15\"". Callers
     * pass absolute values and put the hemisphere in the label.
     */
    private static String formatCoordinate(double coordinate) {
        int degrees = (int) coordinate;
        // 小数部分换算成总秒数
        int totalSeconds = (int) ((coordinate - degrees) * 3600.0);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        final String d = String.valueOf(degrees) + "°";
        final String m = String.valueOf(minutes) + "'";
        final String s = String.valueOf(seconds) + "\"";
        return d + m + s;
    }

    /**
     * This only ever shows the icon; hiding it is left to the altitude updates.
     */
    private void checkGpsProvider() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsWarningIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the latest platform fix and refreshes altitude and coordinates from it. A null
     * location changes nothing except currentLocation.
     */
    private void updateLocationInfo(Location location) {
        currentLocation = location;
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            double altitude = location.getAltitude();
            this.altitude = altitude;
            // An altitude of exactly 0.0 is treated as having no altitude. The whole view update,
            // coordinates included, is skipped for that fix.
            if (this.altitude != 0.0d) {
                altitudeMeters = (int) altitude;
                try {
                    gpsWarningIcon.setVisibility(View.GONE);
                    altitudeText.setText(altitudeMeters + "m");
                    // the hemisphere goes into the label, as for the network fix
                    latitudeLabel.setText(getString(latitude < 0 ? R.string.south_latitude : R.string.north_latitude));
                    latitudeText.setText(formatCoordinate(Math.abs(latitude)));
                    longitudeLabel.setText(getString(longitude < 0 ? R.string.west_longitude : R.string.east_longitude));
                    longitudeText.setText(formatCoordinate(Math.abs(longitude)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int altitudeMeters;
    private TextView longitudeText;
    private TextView longitudeLabel;

    private FrameLayout magneticLine;


    private CompassHandler compassHandler = new CompassHandler(this);

    /**
     * Message 0 carries a geocoded address string in obj and writes it to addressText; message 1
     * does nothing.
     */
    public class CompassHandler extends Handler {
        private WeakReference<CompassActivity> activityRef;

        public CompassHandler(CompassActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CompassActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                switch (msg.what) {
                    case 0:
                        String geo = (String) msg.obj;
                        // The address is shown with four leading spaces.
                        addressText.setText("    " + geo);
                        break;
                    case 1:
                        break;
                }
            }
        }

    }

    /**
     * Applies the theme colors to the background, the title bar, the value texts and the divider
     * lines.
     */
    private void applyThemeColors() {
        layout.setBackgroundColor(themeManager.getErrorColor(this));
        titleLayout.setBackground(themeManager.getOverlayDrawable(this));

        altitudeText.setTextColor(themeManager.getWarningColor(this));
        latitudeText.setTextColor(themeManager.getWarningColor(this));
        pressureText.setTextColor(themeManager.getWarningColor(this));
        longitudeText.setTextColor(themeManager.getWarningColor(this));

        longitudeLine.setBackgroundColor(themeManager.getCardColor(this));
        altitudeLine.setBackgroundColor(themeManager.getCardColor(this));
        latitudeLine.setBackgroundColor(themeManager.getCardColor(this));
        magneticLine.setBackgroundColor(themeManager.getCardColor(this));

    }

    /**
     * 更新压力文字显示 结果
     *
     * @param context
     */
    public void updatePressureText(Context context) {

        // Reads the first stored weather record; nothing is shown when the record or its current
        // conditions are missing.
        WeatherResponse weather = WeatherRepository.getFirstWeather(this);

        // show the pressure
        if ((pressureText != null) && (weather != null)
                && (weather.getCurrentConditions() != null)) {

            String temp = weather.getCurrentConditions().getPressure() + "hPa";
            pressureText.setText(temp);
        }
    }

    /**
     * 清理动画
     *
     * @param animation
     */
    private void recycleAnimation(AnimationDrawable animation) {
        // Stops the animation and detaches the drawable callbacks from each frame and from the
        // animation itself, so none of them keeps a reference back to a view.
        if (animation != null) {
            animation.stop();
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                    if (bitmap != null) {
                        bitmap.isRecycled();
                    }
                }
                frame.setCallback(null);
            }
            animation.setCallback(null);
        }
    }

    private boolean alertEnabled = true;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // check to see if we are reporting bad magnetic accuracy
        alertEnabled = true;
        // Any accuracy change but UNRELIABLE fades out a visible warning and re-enables field
        // warnings. UNRELIABLE shows the red warning and disables field-driven alerts.
        if (warningLayout != null && warningIcon != null
                && warningText != null) {
            if (warningLayout.getVisibility() == View.VISIBLE && accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE) {
                warningIcon.clearAnimation();
                warningIcon.startAnimation(fadeOut);
            }

            // Accurate readings need nothing beyond the fade-out above; only UNRELIABLE turns the
            // warning on.
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH
                    || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW
                    || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            } else if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                alertEnabled = false;
                if (warningLayout.getVisibility() == View.GONE) {
                    warningIcon.clearAnimation();
                    warningIcon.startAnimation(fadeIn);
                    warningLayout.setVisibility(View.VISIBLE);
                }

                // Red warning text marks an unreliable sensor.
                warningText.setTextColor(Color.parseColor("#e81919"));
            }
        }
    }

    /**
     * Timestamp of the latest linear-acceleration event, read by rotationHandler.
     */
    private Long sensorTimestamp;
    private float[] rotationMatrix = new float[9];
    /**
     * gravity and geomagnetic stay null until their first events arrive, and rotationHandler does
     * nothing until both are set.
     */
    private float[] gravity = null;
    private float[] geomagnetic = null;
    private float[] inclinationMatrix = new float[9];

    private Double lastSensorValue;

    /**
     * Dispatches on the sensor type. The accelerometer and magnetic cases share one block, which
     * checks the field strength and then, in fallback mode, derives the heading.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_ACCELEROMETER:
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    accelerometerValues = event.values;
                }
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    magneticValues = event.values;
                    geomagnetic = magneticValues;
                    try {
                        // Field strength is the vector magnitude in μT. For example, readings (30,
                        // 0, 40) give 50.
                        double s = Math.sqrt(magneticValues[0]
                                * magneticValues[0] + magneticValues[1]
                                * magneticValues[1] + magneticValues[2]
                                * magneticValues[2]);
                        int i = (int) Math.rint(s);

                        // Rounded strengths of 20..70 are normal. 10..19 and 71..90 raise an amber
                        // warning. Anything else, such as 5 or 120, raises a red warning and turns
                        // the magnetic texts red.
                        if (i <= 90 && i >= 10) {
                            if (i <= 70 && i >= 20) {
                                if (alertEnabled
                                        && warningLayout.getVisibility() == View.VISIBLE) {
                                    warningIcon.clearAnimation();
                                    warningIcon.startAnimation(fadeOut);
                                }
                            } else if (alertEnabled) {
                                if (warningLayout.getVisibility() == View.GONE) {
                                    warningIcon.clearAnimation();
                                    warningIcon.startAnimation(fadeIn);
                                    warningLayout.setVisibility(View.VISIBLE);
                                }
                                warningText.setTextColor(Color
                                        .parseColor("#ecb00d"));
                            }
                        } else {
                            magneticLabel
                                    .setTextColor(Color.parseColor("#e81919"));
                            magneticText
                                    .setTextColor(Color.parseColor("#e81919"));
                            if (alertEnabled) {
                                if (warningLayout.getVisibility() == View.GONE) {
                                    warningIcon.clearAnimation();
                                    warningIcon.startAnimation(fadeIn);
                                    warningLayout.setVisibility(View.VISIBLE);
                                }
                                warningText.setTextColor(Color
                                        .parseColor("#e81919"));
                            }
                        }

                        // Label colours follow the same bands: white for normal, amber for
                        // borderline, red otherwise.
                        if (i <= 90 && i >= 10) {
                            if (i <= 70 && i >= 20) {
                                magneticLabel.setTextColor(Color
                                        .parseColor("#ffffff"));
                                magneticText.setTextColor(Color
                                        .parseColor("#ffffff"));
                            } else {
                                magneticLabel.setTextColor(Color
                                        .parseColor("#ecb00d"));
                                magneticText.setTextColor(Color
                                        .parseColor("#ecb00d"));
                            }
                        } else {
                            magneticLabel
                                    .setTextColor(Color.parseColor("#e81919"));
                            magneticText
                                    .setTextColor(Color.parseColor("#e81919"));
                        }

                        // Math.rint returns a double, so a strength of 50 displays as "50.0μT".
                        magneticText.setText(Math.rint(s) + "μT");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without fallback mode the heading comes from TYPE_ORIENTATION events, so this
                // block stops after the field check.
                if (!orientationFallback) {
                    break;
                }

                // get the angle around the z-axis rotated
                float[] R = new float[9];
                float[] orientation = new float[3];
                // The inclination matrix is not requested. Until both sensors have reported, one
                // of the inputs is still the zero-filled initial array.
                SensorManager.getRotationMatrix(R, null, accelerometerValues,
                        magneticValues);
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is the azimuth in radians in -π..π, so this yields -180..180
                // degrees.
                float azimuth = (float) Math.toDegrees(orientation[0]); // orientation
                if (Math.abs(azimuth - lastAzimuth) > THRESHOLD) {
                    lastAzimuth = azimuth;

                    // Negative angles are mapped onto the full circle: -90 becomes 270.
                    if (azimuth < 0) { // Negative degree to 360˚
                        lastAzimuth = 360 + azimuth;
                    }

                    // update the compass direction
                    rawAzimuth = lastAzimuth * 1.0f;
                    long currentTime = System.currentTimeMillis();
                    // Readings inside the 100 ms window still update lastAzimuth and rawAzimuth,
                    // but not the label or targetAzimuth.
                    if (currentTime - lastUpdateTime > 100) { // 最多每100ms刷新一次
                        updateDirectionText(lastAzimuth);
                        lastUpdateTime = currentTime;
                    }
                }
                break;
            // Records the event time and triggers rotationHandler, which recomputes the rotation
            // matrix from the latest gravity and magnetic arrays.
            case Sensor.TYPE_LINEAR_ACCELERATION:
                float[] linearAcceleration = event.values;
                sensorTimestamp = event.timestamp;

                rotationHandler.sendEmptyMessage(0); // 发送空消息触发相关Handler处理器进行数据处理
                break;

            // Stores the latest gravity reading for rotationHandler.
            case Sensor.TYPE_GRAVITY:
                gravity = event.values;
                break;

            case Sensor.TYPE_ORIENTATION:

                // A real orientation event turns off the computed heading, so the two paths do not
                // both update lastAzimuth.
                orientationFallback = false;
                // Switch cases share one scope, so this assigns the azimuth local declared in the
                // accelerometer case.
                azimuth = event.values[0]; // Raw value from the sensor

                // Check if the angle is significant enough to redraw
                if (Math.abs(azimuth - lastAzimuth) > THRESHOLD) {
                    lastAzimuth = azimuth;

                    // Update the compass direction
                    rawAzimuth = azimuth * 1.0f;
                    long currentTime = System.currentTimeMillis();

                    // refresh at most every 100ms
                    if (currentTime - lastUpdateTime > 100) {
                        updateDirectionText(lastAzimuth);
                        lastUpdateTime = currentTime;
                    }
                }
                break;

            case Sensor.TYPE_PRESSURE:
                // The value is shown with one decimal place, e.g. 1013.26 displays as "1013.3hPa".
                float mbar = event.values[0]; // pressure in millibars
                String res = String.valueOf(mbar);
                DecimalFormat df = new DecimalFormat("0.0");
                df.getRoundingMode();
                res = df.format(mbar);
                pressureText.setText(res + "hPa");

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventLogger.logEvent(this, "指南针", "指南针");
        // This unregisters every sensor held by this listener, including the accelerometer
        // registered in onCreate; onResume registers them again.
        sensorManager.unregisterListener(this);

        // stop location updates and unregister our listeners
        if (provider != null) {
            // Stops the platform updates that onResume requested.
            locationManager.removeUpdates(gpsListener);
        }

        // The next run of animateRunnable sees this flag and does not repost itself.
        paused = true;
    }

    /**
     * on resume of the activity we get the last known position of the user and
     * start counting the position of the sensor for the compass
     */
    @Override
    @SuppressLint("MissingPermission")
    protected void onResume() {
        super.onResume();

        final CompassActivity compassActivity = this;
        // Sensors are registered on a new thread, so onResume returns without waiting for
        // registration.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (orientationSensor != null) {
                    orientationFallback = false;

                }

                // onPause let go of the accelerometer that onCreate registered
                if (accelerometer != null) {
                    sensorManager.registerListener(compassActivity, accelerometer,
                            SensorManager.SENSOR_DELAY_GAME);
                }

                // The magnetic sensor is registered only here, so field checks and fallback
                // headings start after the first resume.
                sensorManager.registerListener(compassActivity,
                        magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(compassActivity,
                        orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);

                if (pressureSensor != null) {
                    sensorManager.registerListener(compassActivity,
                            pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }

                // The linear-acceleration and gravity sensors are looked up on each resume and
                // feed rotationHandler.
                Sensor linearAccelerationSensor = sensorManager
                        .getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
                sensorManager.registerListener(compassActivity,
                        linearAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
                Sensor gravitySensor = sensorManager
                        .getDefaultSensor(Sensor.TYPE_GRAVITY);
                sensorManager.registerListener(compassActivity, gravitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL);


            }
        }.start();

        paused = false;

        // Restarts the animation loop that onPause stopped.
        uiHandler.postDelayed(animateRunnable, 0);

        // we now want to get the last known position for the compass
        try {
            if (provider != null) {
                // Shows the last known fix right away, then asks for updates at most every 1000 ms
                // with no minimum distance. Any exception, such as a missing permission, is
                // printed and leaves the location views as they were.
                updateLocationInfo(locationManager
                        .getLastKnownLocation(provider));
                locationManager.requestLocationUpdates(provider, 1000l, 0,
                        gpsListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Created with the activity on the main thread, so animateRunnable runs there and can touch
     * views.
     */
    private final Handler uiHandler = new Handler();

    /**
     * 重力加速度*
     */
    private float[] accelerometerValues = new float[3];

    /**
     * 地磁场
     */
    private float[] magneticValues = new float[3];

    // 返回时结束当前页面
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    // handling the activity transitions
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * 将角度规范到 0~360 之间
     *
     * @param degrees
     *            要转换的角度
     *
     * @return The normalized degree value.
     */
    private float normalizeDegrees(float degrees) {
        // Maps any angle from -720 upward into 0..360. For example, -30 gives 690 % 360 = 330, and
        // 370 gives 1090 % 360 = 10.
        return (degrees + 720) % 360;
    }

    /**
     * Initial timestamp used in rotationHandler's interval calculation.
     */
    protected Long previousTimestamp = 0L; // 上一个传感器时间

    /**
     * Runs on the thread that created the activity and recomputes rotationMatrix and
     * inclinationMatrix from the latest gravity and magnetic readings.
     */
    protected Handler rotationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 没有重力和地磁数据时不处理
            if (geomagnetic == null || gravity == null)
                return;
            lastSensorValue = (sensorTimestamp - previousTimestamp) * 0.01;
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    gravity, geomagnetic);
        }
    };

}
