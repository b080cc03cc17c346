/*
 * Draws and refreshes a 4x1 home-screen weather widget from locally stored weather data.
 * Broadcasts come in through onReceive and onUpdate, and both lead to buildViews. buildViews loads
 * settings, picks a light or dark layout, fills text, icons and background through refreshViews,
 * and attaches click intents. A tap on the refresh button sets refreshRequested, so the next build
 * shows a loading view and starts a RefreshTask thread. That thread fetches new weather and posts
 * message 4 to the handler, which redraws every widget. The fields context, settings and
 * weatherInfo are shared state set during a build and read by later steps, so buildViews must run
 * before the view and click helpers.
 */
package com.u.weather.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.u.weather.AlertActivity;
import com.u.weather.R;
import com.u.weather.StartActivity;

import app.settings.WidgetSettings;

import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.DrawableUtils;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.TimeUtils;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherCodes;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

public class WeatherWidget4x1 extends AppWidgetProvider {
	/**
	 * Set by buildViews and onUpdate; the handler reads it to redraw after a background fetch.
	 */
	public Context context;
	/**
	 * Reloaded from WeatherRepository by updateWeatherViews and fetchWeather; bindClickIntents
	 * reads its city id, and updateBackground reads its weather code.
	 */
	public WeatherResponse weatherInfo = null;
	/**
	 * Set by onReceive for the refresh action and cleared by refreshViews on first use. When
	 * updateAllWidgets loops over several widget ids, only the first one processed gets the
	 * loading view and starts a fetch thread.
	 */
	public boolean refreshRequested = false;
	public int backgroundMode = 2;
	/**
	 * Package of the launcher found by StatusBarUtil; the logo tap opens it, or the fallback
	 * launcher intent when it is empty.
	 */
	public String app = "";
	/**
	 * True only while onReceive handles the default-city action, which skips the redraw in that
	 * call.
	 */
	public boolean changeCity = false;
	public WidgetSettings settings;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this provider.
	 * Message 4 is sent by RefreshTask after a fetch and redraws all widgets on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				updateAllWidgets(getContext(WeatherWidget4x1.this));
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Static accessors that give RefreshTask and the handler access to the outer instance's method
	 * and fields.
	 */
	public static void fetchWeatherOf(WeatherWidget4x1 weatherWidget4x1, Context context) {
		weatherWidget4x1.fetchWeather(context);
	}

	public static Handler getHandler(WeatherWidget4x1 weatherWidget4x1) {
		return weatherWidget4x1.handler;
	}

	public static Context getContext(WeatherWidget4x1 weatherWidget4x1) {
		return weatherWidget4x1.context;
	}

	/**
	 * Mode 2 sets a weather-dependent background resource. Modes 0, 1 and 3 draw a rounded bitmap
	 * in black, white or the user colour. Any other mode leaves only what mode 2 set. The alpha
	 * setting is a percentage: 50 gives 50*255/100.0f = 127.5, truncated to 127.
	 */
	@SuppressLint("WrongConstant") public final void updateBackground(RemoteViews rv, Context context) {
		backgroundMode = settings.getBackgroundMode();

		final int alpha = (int) (settings.getBackgroundAlpha() * 255 / 100.0f);
		if (backgroundMode == 2) {
			if (weatherInfo != null && weatherInfo.getCurrentWeather() != null && !StringUtils.isEmpty(weatherInfo.getCurrentWeather().getWeatherCode())) {
				boolean dark = WeatherUtils.isDark(weatherInfo);
				// Falls back to the square launcher background when there is no current weather or
				// its code is empty.
				rv.setInt(R.id.icon_widget_bg, "setBackgroundResource", WeatherUtils.getWeatherBackground(context, weatherInfo.getCurrentWeather().getWeatherCode(), dark));
			} else {
				rv.setInt(R.id.icon_widget_bg, "setBackgroundResource", R.drawable.ic_widget_launcher_bg_square);
			}
		}

		if (backgroundMode == 0 || backgroundMode == 1 || backgroundMode == 3) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			drawable.setCornerRadius(20.0f);
			// Drawable size is the screen width by 90 dp converted to pixels, so the bitmap
			// matches the widget strip.
			drawable.setSize(StatusBarUtil.getScreenWidth(context), (int) (StatusBarUtil.getDensity(context) * 90));
			int color = settings.getBackgroundColor();
			if (backgroundMode == 0) {
				color = Color.BLACK;
			} else if (backgroundMode == 1) {
				color = Color.WHITE;
			}
			// Only the RGB of the chosen colour is kept; its own alpha is replaced by the
			// setting-derived alpha.
			drawable.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
			rv.setImageViewBitmap(R.id.icon_widget_bg, DrawableUtils.getRoundedBitmap(DrawableUtils.drawableToBitmap(drawable), 20.0f));
		} else {
			// Clears the image so a previously drawn bitmap does not cover the resource background
			// set for mode 2.
			rv.setImageViewResource(R.id.icon_widget_bg, 0);
		}
	}

	/**
	 * With no stored weather, shows only the hint view. With a city name, fills current
	 * conditions, icon, city, first alert and today's range, then swaps the hint for the content.
	 * With an empty city name, nothing is changed and the layout's defaults remain.
	 */
	public final void updateWeatherViews(RemoteViews rv, Context context) {
		weatherInfo = WeatherRepository.getCurrentWeather(context);
		if (weatherInfo == null) {
			rv.setViewVisibility(R.id.widget_hint, View.VISIBLE);
			rv.setViewVisibility(R.id.widget_content, View.GONE);
			rv.setViewVisibility(R.id.widget_refresh, View.GONE);
			return;
		}
		if (weatherInfo != null && !StringUtils.isEmpty(weatherInfo.getCityName())) {
			CurrentWeather now = weatherInfo.getCurrentWeather();
			int weatherCode = 1;
			if (now != null) {
				if (settings.isShowUpdateTime()) {
					rv.setViewVisibility(R.id.widget_updatetime, View.VISIBLE);
					// The update time is multiplied by 1000, so it is stored in seconds; the label
					// reads "更新" plus the time as HH:mm.
					rv.setTextViewText(R.id.widget_updatetime, "更新" + TimeUtils.formatTime(Long.valueOf(now.getUpdateTime()) * 1000L, "HH:mm"));
				} else {
					rv.setViewVisibility(R.id.widget_updatetime, View.GONE);
				}
				if (settings.isShowDescription()) {
					rv.setViewVisibility(R.id.widget_desc, View.VISIBLE);
					String rainDesc = now.getForecastDescription();
					// When the text has one of these three phrases and a 不, the snow text is set
					// when it mentions 雪, else the rain text.
					if (!StringUtils.isEmpty(rainDesc) && rainDesc.contains("不") && (rainDesc.contains("彩云") || rainDesc.contains("口罩") || rainDesc.contains("未来两小时"))) {
						if (now.getForecastDescription().contains("雪")) {
							rv.setTextViewText(R.id.widget_desc, "未来两个小时不会下雪，放心出门吧");
						} else {
							rv.setTextViewText(R.id.widget_desc, "未来两个小时不会下雨，放心出门吧");
						}
					} else {
						rv.setTextViewText(R.id.widget_desc, now.getForecastDescription());
					}
				} else {
					rv.setViewVisibility(R.id.widget_desc, View.GONE);
				}
				rv.setViewVisibility(R.id.widget_pc, View.GONE);
				if (settings.isShowAqi() && !StringUtils.isEmpty(now.getAqi())) {
					rv.setViewVisibility(R.id.widget_pc, View.VISIBLE);
					// Integer.parseInt throws on a non-numeric AQI, which propagates out of the
					// build. An AQI of 0 shows an empty, transparent badge. A value such as 75
					// shows the level text with "污染" removed, followed by " 75".
					int aqi = Integer.parseInt(now.getAqi());
					if (aqi == 0) {
						rv.setTextViewText(R.id.widget_pc, "");
						rv.setInt(R.id.widget_pc, "setBackgroundColor", Color.TRANSPARENT);
					} else {
						String aqiString = WeatherUtils.getAqiLevel(context, aqi).replace("污染", "") + " " + aqi;
						rv.setTextViewText(R.id.widget_pc, aqiString);
						rv.setInt(R.id.widget_pc, "setBackgroundResource", WeatherUtils.getAqiBackground(aqi));
					}
				}
				rv.setTextViewText(R.id.widget_now, now.getWeatherText());
				rv.setTextViewText(R.id.widget_temperature, now.getTemperature());
				rv.setTextViewText(R.id.widget_wet_txt, context.getResources().getString(R.string.widget_wet) + now.getHumidity() + "%");
				rv.setTextViewText(R.id.widget_wind_txt, now.getWindDirection() + now.getWindPower() + context.getResources().getString(R.string.widget_wind));
				// Codes missing or above 32 fall back to 1, so the icon lookup only receives
				// values up to 32.
				weatherCode = StringUtils.isEmpty(now.getWeatherCode()) ? weatherCode : Integer.parseInt(now.getWeatherCode());
				if (weatherCode > 32) {
					weatherCode = 1;
				}
			}
			rv.setInt(R.id.widget_icon, "setBackgroundResource", WeatherCodes.getIconResource(weatherCode));
			if (weatherInfo.isLocation()) {
				rv.setTextViewText(R.id.widget_city, DisplayTextHelper.getLocationCityName(context));
				rv.setViewVisibility(R.id.widget_location, View.VISIBLE);
			} else {
				rv.setTextViewText(R.id.widget_city, weatherInfo.getCityName());
				rv.setViewVisibility(R.id.widget_location, View.GONE);
			}
			if (weatherInfo.getAlerts() != null && weatherInfo.getAlerts().size() > 0) {
				rv.setViewVisibility(R.id.widget_warn, View.VISIBLE);
				// Only the first alert is shown; its type plus "预警" becomes the badge text, and
				// its background comes from WeatherUtils.
				WeatherResponse.WeatherAlert warn = (WeatherResponse.WeatherAlert) weatherInfo.getAlerts().get(0);
				rv.setTextViewText(R.id.widget_warn, warn.getAlertType() + "预警");
				rv.setInt(R.id.widget_warn, "setBackgroundResource", WeatherUtils.getAlertBackground(warn));
			} else {
				rv.setViewVisibility(R.id.widget_warn, View.GONE);
			}
			List<DailyForecast> daily = weatherInfo.getDailyForecasts();
			if (daily != null) {
				for (int i = 0; i < daily.size(); i++) {
					DailyForecast day = daily.get(i);
					String date = day.getDate();

					// Dates are expected as year-month-day split on "-". The month is reduced by 1
					// because Calendar months start at 0. Only a day whose daysBetween today is 0
					// writes the low ~ high range, so if no entry matches, the previous text
					// stays.
					if (!StringUtils.isEmpty(date) && date.contains("-")) {
						String[] dates = date.split("-");
						if (dates.length > 2) {
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.YEAR, Integer.parseInt(dates[0]));
							calendar.set(Calendar.MONTH, Integer.parseInt(dates[1]) - 1);
							calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dates[2]));
							if (DateUtils.daysBetween(Calendar.getInstance(), calendar) == 0) {
								rv.setTextViewText(R.id.widget_temperature_day, day.getLowTemperature() + " ~ " + day.getHighTemperature() + "℃");
							}
						}
					}
				}
			} else {
				rv.setTextViewText(R.id.widget_temperature_day, "");
			}
			rv.setViewVisibility(R.id.widget_content, View.VISIBLE);
			rv.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
			rv.setViewVisibility(R.id.widget_hint, View.GONE);
		}
	}

	/**
	 * Entry point for every redraw. Creates fresh WidgetSettings, marks the widget enabled, and
	 * chooses the dark layout when dark mode is on. It then fills views, binds clicks, and finally
	 * broadcasts a restart request to ServiceReceiver on each build.
	 */
	public final RemoteViews buildViews(Context context) {
		RemoteViews rv;
		this.context = context;
		settings = new WidgetSettings(context);
		settings.setWidgetEnabled(true);

		if (settings != null && settings.isDarkMode()) {
			rv = new RemoteViews(context.getPackageName(), R.layout.widget4x1_dark);
		} else {
			rv = new RemoteViews(context.getPackageName(), R.layout.widget4x1);
		}

		app = StatusBarUtil.getLauncherPackage(context);
		refreshViews(rv, context);

		bindClickIntents(rv, context);

		Intent intent = new Intent("com.u.weather.action.Restart_Service");
		intent.setComponent(new ComponentName(context, "com.u.weather.receiver.ServiceReceiver"));
		context.sendBroadcast(intent);
		return rv;
	}

	/**
	 * Attaches an activity PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, then pushes
	 * the views to every widget of this provider. Intents that differ only in extras share one
	 * PendingIntent, and the flag replaces its extras, so the latest city id wins.
	 */
	public final void setClickActivity(Context context, Class<?> _class, Intent intent, RemoteViews rv, int id) {
		ComponentName remoteComponentName = new ComponentName(context, _class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		rv.setOnClickPendingIntent(id, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		manager.updateAppWidget(remoteComponentName, rv);
	}

	public final void bindClickIntents(RemoteViews rv, Context context) {
		Intent intent = new Intent();
		if (!StringUtils.isEmpty(app)) {
			// When the package has no launch intent, the logo gets no click action at all rather
			// than the fallback.
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app);
			if (launchIntent != null) {
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				setClickActivity(context, WeatherWidget4x1.class, launchIntent, rv, R.id.icon_logo);
			}
		} else {
			setClickActivity(context, WeatherWidget4x1.class, StatusBarUtil.getLauncherIntent(context), rv, R.id.icon_logo);
		}

		// One intent opening StartActivity with the current city id is reused for six tap areas;
		// each setClickActivity call also pushes a full widget update.
		Intent mainIntent = new Intent(context, StartActivity.class);
		mainIntent.setAction("widget.main");
		mainIntent.putExtra("from_widget_in", true);
		if (weatherInfo != null) {
			mainIntent.putExtra("cityid", weatherInfo.getCityId());
		}
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		setClickActivity(context, WeatherWidget4x1.class, mainIntent, rv, R.id.widget_icon);
		setClickActivity(context, WeatherWidget4x1.class, mainIntent, rv, R.id.widget_hint);
		setClickActivity(context, WeatherWidget4x1.class, mainIntent, rv, R.id.widget_center_layout);
		setClickActivity(context, WeatherWidget4x1.class, mainIntent, rv, R.id.widget_weather_layout);
		setClickActivity(context, WeatherWidget4x1.class, mainIntent, rv, R.id.widget_desc);
		setClickActivity(context, WeatherWidget4x1.class, mainIntent, rv, R.id.city_layout);
		Intent alertIntent = new Intent(context, AlertActivity.class);
		alertIntent.setAction("widget.main");
		if (weatherInfo != null) {
			alertIntent.putExtra("cityid", weatherInfo.getCityId());
		}
		alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		setClickActivity(context, WeatherWidget4x1.class, alertIntent, rv, R.id.widget_warn);
		// The refresh button sends an explicit broadcast back to this provider, which onReceive
		// recognises by this action string.
		setClickBroadcast(context, WeatherWidget4x1.class, "com.u.weather.widget.WeatherWidget4x1.refresh", rv, R.id.widget_refresh);
	}

	public static void setClickBroadcast(Context context, Class<?> cls, String action, RemoteViews rv, int id) {
		Intent refreshIntent = new Intent();
		refreshIntent.setComponent(new ComponentName(context, cls));
		refreshIntent.setAction(action);
		rv.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, 0, refreshIntent, 0));
	}

	/**
	 * Replaces the refresh container's children with the loading layout, tinted for dark mode, and
	 * sets the update-time text to "正在更新数据...". It then starts the background fetch. It runs after
	 * updateWeatherViews, so it overrides the update-time text set there.
	 */
	public final void showLoading(RemoteViews rv, Context context) {
		RemoteViews rv2 = new RemoteViews(context.getPackageName(), R.layout.widget4x1_load);
		rv.removeAllViews(R.id.widget_refresh);
		if (settings.isDarkMode()) {
			rv2.setImageViewResource(R.id.widget_refresh_image, R.drawable.bt_refresh_dark);
		} else {
			rv2.setImageViewResource(R.id.widget_refresh_image, R.drawable.bt_refresh);
		}
		rv.addView(R.id.widget_refresh, rv2);
		rv.setTextViewText(R.id.widget_updatetime, "正在更新数据...");
		Thread thread = new Thread(new RefreshTask(context, rv));
		thread.start();
	}

	/**
	 * Builds views for one widget id; the null checks guard only the manager and result, not
	 * failures inside buildViews.
	 */
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
		RemoteViews views = buildViews(context);
		if (appWidgetManager != null && views != null) {
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}

	/**
	 * Both branches draw weather and background first. The refresh branch clears the flag before
	 * showing the loading view, so the redraw the handler triggers after the fetch takes the
	 * normal branch and restores the refresh button.
	 */
	public final void refreshViews(RemoteViews rv, Context context) {
		boolean z = refreshRequested;
		if (z) {
			refreshRequested = false;
			updateWeatherViews(rv, context);
			updateBackground(rv, context);
			showLoading(rv, context);
		} else if (!z) {
			updateWeatherViews(rv, context);
			updateBackground(rv, context);
			RemoteViews refreshBtnView = new RemoteViews(context.getPackageName(), R.layout.widget4x1_refresh);
			rv.removeAllViews(R.id.widget_refresh);
			if (settings.isDarkMode()) {
				refreshBtnView.setImageViewResource(R.id.widget_refresh_image, R.drawable.bt_refresh_dark);
			} else {
				refreshBtnView.setImageViewResource(R.id.widget_refresh_image, R.drawable.bt_refresh);
			}
			rv.addView(R.id.widget_refresh, refreshBtnView);
		}
	}

	/**
	 * Records the update time before fetching, then refreshes only the current city. Location
	 * cities also get realtime data for the device location and are saved. A non-null result is
	 * broadcast three times with one intent: implicitly, then to WidgetReceiver, then to
	 * WeatherReceiver. Any exception is printed and swallowed.
	 */
	public final void fetchWeather(Context context) {
		if (context == null) {
			return;
		}
		try {
			UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
			weatherInfo = WeatherRepository.getCurrentWeather(context);
			if (weatherInfo != null) {
				List<String> cityIds = new ArrayList<>();
				cityIds.add(weatherInfo.getCityId());
				if (weatherInfo.isLocation()) {
					weatherInfo = WeatherRepository.addLocationCities(context, cityIds, System.currentTimeMillis());
					if (weatherInfo != null) {
						WeatherRepository.updateRealtimeWeather(context, weatherInfo, StatusBarUtil.getLocation(context));
						WeatherRepository.saveWeather(context, weatherInfo);
					}
				} else {
					weatherInfo = WeatherRepository.addFetchedCities(context, cityIds, System.currentTimeMillis());
				}
				if (weatherInfo != null) {
					Intent intent = new Intent("com.u.weather.action.weather.update");
					intent.putExtra("cityid", weatherInfo.getCityId());
					context.sendBroadcast(intent);
					intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WidgetReceiver"));
					context.sendBroadcast(intent);
					intent.setComponent(new ComponentName(context, "com.u.weather.receiver.WeatherReceiver"));
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws every placed instance of this provider, looked up by the package name plus
	 * ".widget.WeatherWidget4x1". Returns true only when at least one widget id exists, and false
	 * on a missing manager, null ids or any exception.
	 */
	public boolean updateAllWidgets(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ComponentName cn = new ComponentName(context, context.getPackageName() + ".widget.WeatherWidget4x1");
			AppWidgetManager wm = AppWidgetManager.getInstance(context);
			if (wm == null) {
				return false;
			}
			int[] appIds = wm.getAppWidgetIds(cn);
			if (appIds == null) {
				return false;
			}
			final int appIdSize = appIds.length;
			for (int appId : appIds) {
				updateWidget(context, wm, appId);
			}
			return appIdSize > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onDisabled(Context context) {
		// Called when the last widget is removed: disables the WidgetReceiver component without
		// killing the app, and resets the stored widget id to -1.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver"), 2, 1);
		WidgetSettings widgetSettings = new WidgetSettings(context);
		widgetSettings.setWidgetId(-1);
		widgetSettings.setWidgetEnabled(false);
	}

	@Override
	public void onEnabled(Context context) {
		Calendar calendar = Calendar.getInstance();
		EventLogger.logEvent(context, "添加widget4x1", "添加widget4x1");
		// Called when the first widget is placed: logs the event, enables WidgetReceiver and marks
		// the widget enabled.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.u.weather", "com.u.weather.receiver.WidgetReceiver"), 1, 1);
		WidgetSettings widgetSettings = new WidgetSettings(context);
		widgetSettings.setWidgetEnabled(true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast resets changeCity, so only the default-city action suppresses the
		// redraw. For that action the repository switches city, and the redraw is left to later
		// broadcasts.
		changeCity = false;
		String action = intent.getAction();
		if (action != null && action.equals("com.u.weather.widget.WeatherWidget4x1.refresh")) {
			refreshRequested = true;
			EventLogger.logEvent(context, "widget4x1点击刷新", "widget4x1点击刷新");
		} else if (action != null && action.equals("com.u.weather.WeatherWidget4x1.update.default.city")) {
			refreshRequested = false;
			changeCity = true;
			WeatherRepository.switchCity(context);
		} else {
			refreshRequested = false;
		}
		if (!changeCity) {
			updateAllWidgets(context);
		}
		// For standard widget actions, super.onReceive then dispatches to onUpdate, onEnabled or
		// onDisabled, so an update broadcast builds the views twice.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		this.context = context;
		RemoteViews views = buildViews(context);
		// One RemoteViews built from shared state is applied to all ids in this update.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	// Waits briefly, fetches fresh weather, then asks the handler to redraw all widgets.
	public class RefreshTask implements Runnable {
		public Context context;

		public RefreshTask(Context context, RemoteViews rv) {
			this.context = context;
		}

		@Override
		public void run() {
			// Prepares a looper for this worker thread if it has none before the fetch runs on it.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				// Waits three seconds so the loading view stays visible before the fetch starts;
				// interruption only prints and continues.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			fetchWeatherOf(WeatherWidget4x1.this, context);
			Message msg = new Message();
			msg.what = 4;
			// Hands the redraw to the handler's thread, where message 4 calls updateAllWidgets
			// with the stored context.
			getHandler(WeatherWidget4x1.this).sendMessage(msg);

		}

	}

}
