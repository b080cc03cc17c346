/*
 * Renders a 4x1 home-screen weather widget from the locally stored current weather and wires its
 * tap targets. onReceive records whether the broadcast was a refresh or a city switch.
 * updateAllWidgets then rebuilds every instance through updateWidget, buildViews, populateViews
 * (fillWeatherViews, applyBackground, refresh area) and bindClickIntents. On refresh, showLoading
 * shows a loading view while a background thread waits three seconds, calls fetchWeather, then
 * posts message 4 so the handler redraws all widgets. The fields weather, settings, widgetStyle
 * and refresh are instance state set by these calls, so fillWeatherViews must run before
 * applyBackground and bindClickIntents read weather.
 */
package com.u.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.u.weather.AlertActivity;
import com.u.weather.R;
import com.u.weather.StartActivity;

import app.settings.WidgetSettings;

import app.util.DateUtils;
import app.util.StringUtils;
import app.util.WeatherUtils;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.TimeUtils;
import app.data.UpdateAlarmScheduler;
import app.data.WeatherRepository;
import app.data.WeatherResponse;

import app.dialog2.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @descrip 桌面四乘1的widget
 * 
 */
public class WeatherWidget4x11 extends AppWidgetProvider {

	/**
	 * Set by buildViews and read by the handler, so messages must only arrive after at least one
	 * build on this instance.
	 */
	public Context context;

	/**
	 * Null until fillWeatherViews or fetchWeather loads it; applyBackground and bindClickIntents
	 * read whatever the last of those left here.
	 */
	public WeatherResponse weather = null;
	public WidgetSettings settings;
	/**
	 * Set true by onReceive for the refresh action and cleared by populateViews, so only the next
	 * render shows the loading view.
	 */
	public boolean refresh = false;
	public int widgetStyle = 0;
	public boolean updateDefaultCity = false;

	/**
	 * Built without a Looper argument, so it dispatches on the looper of the thread that creates
	 * the provider. Message 1 stores a location city from bundle extras, 2 and 3 refetch weather,
	 * and 4 redraws every widget.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String city = msg.getData().getString("city");
				String cityid = msg.getData().getString("cityid");
				boolean isLocation = msg.getData().getBoolean("isLocation",
						false);
				boolean hasLocation = msg.getData().getBoolean("hasLocation",
						false);

				WeatherResponse weather_ = new WeatherResponse();
				weather_.setCityName(city);
				weather_.setCityId(cityid);
				weather_.setCurrentDateTime(System.currentTimeMillis());
				// The isLocation extra becomes the loaded flag of the saved response, which
				// carries only name, id and current time.
				weather_.setLoaded(isLocation);
				WeatherRepository.saveLocationCity(context, weather_);
				break;
			case 2:
			case 3:// 更新错误时，也要返回到之前的界面，否则用户可能停在本提示界面
				fetchWeather(context);
				break;
			case 4:
				updateAllWidgets(context);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 为控件绑定发送广播的点击事件
	 */
	public static void bindBroadcastClick(Context context, Class<?> cls,
			String action, RemoteViews view, int id) {
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(context, cls);
		intent.setComponent(componentName);
		intent.setAction(action);
		// All broadcasts here use request code 0, and PendingIntent matching compares action and
		// component but not extras. The refresh and city-switch bindings therefore stay distinct
		// only because their actions differ.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent,
				0);
		view.setOnClickPendingIntent(id, pIntent);
	}

	/**
	 * 更新Widget背景
	 * 
	 * @param view
	 *            源RemoteViews
	 * @param context
	 *            Context
	 */
	public final void applyBackground(RemoteViews view, Context context) {
		// Reloads settings and widgetStyle on each call. The background changes only when a
		// weather type is present; otherwise the layout keeps its current background. The icon
		// depends on both the type and WeatherUtils.isDaytime.
		settings = new WidgetSettings(context);
		widgetStyle = settings.getWidgetStyle();
		if (weather != null && weather.getCurrentWeather() != null
				&& !StringUtils.isEmpty(weather.getCurrentWeather().getWeatherType())) {
			view.setInt(
					R.id.main_bg,
					"setBackgroundResource",
					WeatherUtils.getWeatherIconId(context,
							weather.getCurrentWeather().getWeatherType(), WeatherUtils.isDaytime(weather)));
		}
	}

	/**
	 * 更新Widget天气视图
	 * 
	 * @param view
	 *            源RemoteViews
	 * @param context
	 *            Context
	 */
	public final void fillWeatherViews(RemoteViews view, Context context) {
		// A null result shows the error layout and hides the main and refresh areas. An empty city
		// name or a missing current block returns without touching visibility, so the views keep
		// their inflated state.
		weather = WeatherRepository.getCurrentWeather(context);
		if (weather == null) {
			view.setViewVisibility(R.id.layout_data_error, View.VISIBLE);
			view.setViewVisibility(R.id.layout_main, View.GONE);
			view.setViewVisibility(R.id.refresh, View.GONE);
			return;
		}
		if (weather != null && !StringUtils.isEmpty(weather.getCityName())) {
			CurrentWeather current = weather.getCurrentWeather();
			List<DailyForecast> listForecast = weather.getDailyForecasts();
			if (current == null) {
				return;
			}
			// Only the first alert is shown. The badge text is its type plus a fixed suffix, and
			// the background comes from getPlateBadgeId.
			if (weather.getAlerts() != null && weather.getAlerts().size() > 0) {
				view.setViewVisibility(R.id.badge, View.VISIBLE);
				WeatherResponse.WeatherAlert alert = weather.getAlerts().get(0);
				view.setTextViewText(R.id.badge, alert.getAlertType() + "预警");
				view.setInt(
						R.id.badge,
						"setBackgroundResource",
						WeatherUtils.getPlateBadgeId(alert));
			} else {
				view.setViewVisibility(R.id.badge, View.GONE);
			}

			view.setTextViewText(R.id.txt_city_name, weather.getCityName());
			// updateTime is in seconds and is scaled to milliseconds, so 3600 becomes 3,600,000.
			// Long.valueOf throws if the value is not numeric.
			view.setTextViewText(R.id.txt_weather_time, "更新" + TimeUtils.formatDate(Long.valueOf(current.getUpdateTime()) * 1000L, "HH:mm"));
			view.setTextViewText(R.id.txt_weather_temperature, current.getTemperature());
			view.setTextViewText(
					R.id.tv_today_humidity,
					context.getResources().getString(R.string.tv_today_humidity)
							+ current.getHumidity() + "%");
			view.setTextViewText(R.id.tv_today_wind_direction, current.getWindDirection()
					+ current.getWindPower()
					+ context.getResources().getString(R.string.tv_today_wind));

			/**
			 * 天气描述
			 */
			if (!StringUtils.isEmpty(current.getDescription())) {
				// A description containing 彩云 but neither 雪 nor 雨 sets no text here; the next
				// block may then fill it from the hourly forecast.
				if (current.getDescription().contains("彩云")) {
					if (current.getDescription().contains("雪")) {
						view.setTextViewText(R.id.today_weather_description,
								"未来两个小时不会下雪，放心出门吧");
					} else if (current.getDescription().contains("雨")) {
						view.setTextViewText(R.id.today_weather_description,
								"未来两个小时不会下雨，放心出门吧");
					}
				} else {
					view.setTextViewText(R.id.today_weather_description,
							current.getDescription());
				}
			}
			// When the description is empty or holds either marker phrase, a non-empty description
			// from the first hourly forecast overwrites whatever was set above.
			if (StringUtils.isEmpty(current.getDescription())
					|| current.getDescription().contains("未来两小时不会")
					|| current.getDescription().contains("彩云")) {
				if (weather.getHourlyForecasts() != null && weather.getHourlyForecasts().size() > 0) {
					WeatherResponse.HourlyForecast tweenForecast = weather.getHourlyForecasts().get(0);
					if (tweenForecast != null
							&& !StringUtils.isEmpty(tweenForecast.getDescription())) {
						view.setTextViewText(R.id.today_weather_description,
								tweenForecast.getDescription());
					}
				}
			}

			if (!StringUtils.isEmpty(current.getAqi())) {
				// parseInt throws on non-numeric AQI text. A value of 0 clears the label and sets
				// a transparent background. Other values take both label and badge from
				// WeatherUtils.
				int aqiRes = Integer.parseInt(current.getAqi());
				if (aqiRes == 0) {
					view.setTextViewText(R.id.aqi_desc, "");
					view.setInt(R.id.aqi_desc, "setBackgroundColor", 0);
				} else {
					String aqiWord = WeatherUtils.getAqiLabel(context, aqiRes);
					view.setTextViewText(R.id.aqi_desc, aqiWord);
					int aqiPic = WeatherUtils.getSeverityIconId(aqiRes);
					view.setInt(R.id.aqi_desc, "setBackgroundResource", aqiPic);
				}
			}

			if (weather.isLocationCity()) {
				view.setViewVisibility(R.id.iv_location, View.VISIBLE);
			} else {
				view.setViewVisibility(R.id.iv_location, View.GONE);
			}

			// 显示当天的最高温度和最低温度
			if (listForecast != null) {
				// Takes the first entry whose date has at least two dashes and is today by
				// DateUtils.daysBetween. A date like Y-M-D splits into three parts, and 1 is
				// subtracted from the month because Calendar months start at 0. Without a match,
				// the range text is left as it was.
				for (int i = 0; i < listForecast.size(); i++) {
					DailyForecast f = listForecast.get(i);
					String dateTime = f.getDate();
					if (StringUtils.isEmpty(dateTime) || !dateTime.contains("-")) {
						continue;
					}
					String[] datas = dateTime.split("-");
					if (datas.length > 2) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, Integer.parseInt(datas[0]));
						calendar.set(Calendar.MONTH,
								Integer.parseInt(datas[1]) - 1);
						calendar.set(Calendar.DAY_OF_MONTH,
								Integer.parseInt(datas[2]));
						Calendar nowC = Calendar.getInstance();

						// 当天的预报
						if (DateUtils.daysBetween(nowC, calendar) == 0) {
							view.setTextViewText(
									R.id.tv_today_temp_range,
									f.getTemperatureHigh() + "/" + f.getTemperatureLow() + "℃");
							break;
						}
					}
				}
			}
			// Reached only when weather, city name and current block are all present.
			view.setViewVisibility(R.id.layout_main, View.VISIBLE);
			view.setViewVisibility(R.id.refresh, View.VISIBLE);
			view.setViewVisibility(R.id.layout_data_error, View.GONE);

		}
	}

	/**
	 * 构造Widget的RemoteViws
	 */
	public final RemoteViews buildViews(Context context) {
		// Stores the context for the handler and marks the widget enabled on every build. Style
		// -1, written by onDisabled, makes this return null, and updateWidget then pushes nothing.
		this.context = context;
		WidgetSettings settings = new WidgetSettings(context);
		settings.setWidgetEnabled(true);
		widgetStyle = settings.getWidgetStyle();
		if (widgetStyle == -1) {
			return null;
		}
		final RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.weather_widget4x1);
		// populateViews must run first because it loads weather, whose city id bindClickIntents
		// puts into the intents.
		populateViews(views, context);
		bindClickIntents(views, context);
		return views;
	}

	/**
	 * 添加activity
	 */
	public final void bindActivityClick(Context context, Class<?> cls, Intent it,
			RemoteViews views, int id) {
		// Besides binding one view, each call pushes the whole RemoteViews to every instance of
		// this provider. Request code 0 with FLAG_UPDATE_CURRENT makes intents to the same
		// activity and action share one PendingIntent, with extras replaced by the latest call.
		ComponentName componentName = new ComponentName(context, cls);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		views.setOnClickPendingIntent(id, PendingIntent.getActivity(context, 0,
				it, PendingIntent.FLAG_UPDATE_CURRENT));
		manager.updateAppWidget(componentName, views);
	}

	/**
	 * 添加点击事件
	 */
	public final void bindClickIntents(RemoteViews views, Context context) {
		// 跳转主页：城市温度、天气描述、风向、湿度
		Intent it = new Intent(context, StartActivity.class);
		it.setAction("widget.main");
		it.putExtra("from_widget_in", true);
		if (weather != null) {
			it.putExtra("cityid", weather.getCityId());
		}
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		bindActivityClick(context, WeatherWidget4x11.class, it, views,
				R.id.city_temp_layout);
		bindActivityClick(context, WeatherWidget4x11.class, it, views,
				R.id.today_weather_description);
		bindActivityClick(context, WeatherWidget4x11.class, it, views,
				R.id.tv_today_wind_direction);
		bindActivityClick(context, WeatherWidget4x11.class, it, views,
				R.id.tv_today_humidity);

		// 数据错误时点击进入首页
		Intent intent = new Intent(context, StartActivity.class);
		intent.setAction("widget.main");
		intent.putExtra("from_widget_in", true);
		if (weather != null) {
			intent.putExtra("cityid", weather.getCityId());
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		bindActivityClick(context, WeatherWidget4x11.class, intent, views,
				R.id.layout_data_error);

		// Opens the alert screen from the badge; unlike the other two intents, it carries no
		// from_widget_in extra.
		Intent intent_alert = new Intent(context, AlertActivity.class);
		intent_alert.setAction("widget.main");
		if (weather != null) {
			intent_alert.putExtra("cityid", weather.getCityId());
		}
		intent_alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		bindActivityClick(context, WeatherWidget4x11.class, intent_alert, views,
				R.id.badge);

		// 四乘1的刷新
		bindBroadcastClick(context, WeatherWidget4x11.class,
				"com.u.weather.widget.WeatherWidget4x1.refresh", views, R.id.refresh);
		// Tapping the city name broadcasts the city-switch action, which onReceive handles by
		// switching city without redrawing here.
		bindBroadcastClick(context, WeatherWidget4x11.class,
				"com.u.weather.WeatherWidget4x1.update.default.city", views,
				R.id.city_name_layout);
	}

	/**
	 * 显示正在更新数据
	 */
	public final void showLoading(final RemoteViews views, final Context context) {
		final RemoteViews msgView = new RemoteViews(context.getPackageName(),
				R.layout.weather_widget4x1_msg);
		// Clears the refresh container before adding the loading layout, so repeated calls do not
		// stack children.
		views.removeAllViews(R.id.refresh);
		msgView.setImageViewResource(R.id.refresh_img, R.drawable.refresh);
		views.addView(R.id.refresh, msgView);
		Toast.makeText(context, "正在更新天气数据", Toast.LENGTH_LONG).show();
		// 开启新线程获取实时天气
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The worker thread gets a Looper if it lacks one. It then sleeps 3000 ms and
				// fetches synchronously. Message 4 makes the handler call updateAllWidgets on the
				// handler's thread.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				fetchWeather(context);
				// 发送消息更新数据
				Message msg = new Message();
				msg.what = 4;
				msg.obj = views;
				handler.sendMessage(msg);
			}
		}).start();
	}

	public void updateWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {
		// views is null when the stored style is -1, and then nothing is sent to the manager.
		RemoteViews views = buildViews(context);
		if (appWidgetManager != null && views != null) {
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * 向RemoteViews中填充数据
	 */
	public final void populateViews(RemoteViews views, Context context) {
		// The refresh flag is consumed here, so a later build without a new refresh broadcast
		// takes the normal path.
		if (refresh) {
			refresh = false;
			fillWeatherViews(views, context);
			applyBackground(views, context);
			showLoading(views, context);
		} else if (!refresh) {
			fillWeatherViews(views, context);
			applyBackground(views, context);
			final RemoteViews refreshView = new RemoteViews(
					context.getPackageName(),
					R.layout.weather_widget4x1_refresh);
			// Clears the container first, so a rebuild replaces the refresh layout instead of
			// adding a second copy.
			views.removeAllViews(R.id.refresh);
			if (widgetStyle == 2) {
				refreshView.setImageViewResource(R.id.refresh_img,
						R.drawable.refresh);
			} else {
				refreshView.setImageViewResource(R.id.refresh_img,
						R.drawable.refresh);
			}
			views.addView(R.id.refresh, refreshView);
		}
	}

	/**
	 * 获取当前城市的实时天气
	 */
	public final void fetchWeather(Context context) {
		// The update time is saved before the fetch, so it advances even when the fetch fails.
		UpdateAlarmScheduler.saveLastUpdateTime(context, System.currentTimeMillis());
		try {
			weather = WeatherRepository.getCurrentWeather(context);

			if (weather != null) {
				List<String> cityIds = new ArrayList<String>();
				cityIds.add(weather.getCityId());
				// 获取天气数据
				// 是否是本地定位的数据
				if (weather.isLocationCity()) {
					// A location city is fetched through addLocationCities and any other city
					// through addFetchedCities, each with a one-element id list.
					weather = WeatherRepository.addLocationCities(context, cityIds,
							System.currentTimeMillis());
				} else {
					weather = WeatherRepository.addFetchedCities(context, cityIds,
							System.currentTimeMillis());
				}
				if (weather != null) {
					// 发送广播更新本地视图和widget
					Intent intent = new Intent("com.u.weather.action.weather.update");
					intent.putExtra("cityid", weather.getCityId());
					context.sendBroadcast(intent);
					intent.setComponent(new ComponentName(context,
							"com.u.weather.receiver.WidgetReceiver"));
					context.sendBroadcast(intent);
					intent.setComponent(new ComponentName(context,
							"com.u.weather.receiver.WeatherReceiver"));
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 更新所有Widget
	 */
	public boolean updateAllWidgets(Context context) {
		if (context == null) {
			return false;
		}
		try {
			// The class name is built from the package name, so it resolves to this provider only
			// when the package is com.u.weather.
			ComponentName me = new ComponentName(context, context
					.getPackageName() + ".widget.WeatherWidget4x11");
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			if (appWidgetManager == null) {
				return false;
			}
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(me);
			if (appWidgetIds == null) {
				return false;
			}
			int N = appWidgetIds.length;
			for (int i : appWidgetIds) {
				updateWidget(context, appWidgetManager, i);
			}

			// Returns true only when at least one instance exists and no exception occurred; an
			// empty id array returns false.
			if (N > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	@Override
	public void onDisabled(Context context) {
		PackageManager pm = context.getPackageManager();
		// Runs when the last instance is removed. It sets WidgetReceiver to enabled, and the -1
		// style makes later buildViews calls return null until a style is saved again.
		pm.setComponentEnabledSetting(new ComponentName("com.u.weather",
				"com.u.weather.receiver.WidgetReceiver"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		WidgetSettings settings = new WidgetSettings(context);
		settings.setWidgetStyle(-1);
		settings.setWidgetEnabled(false);
	}

	@Override
	public void onEnabled(Context context) {
		EventLogger.logEvent(context, "添加widget4x1", "添加widget4x1");

		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.u.weather",
				"com.u.weather.receiver.WidgetReceiver"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		WidgetSettings settings = new WidgetSettings(context);
		settings.setWidgetEnabled(true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The city-switch action calls WeatherRepository.switchCity and skips the redraw. Every
		// other action redraws all widgets, with the loading view only for the refresh action.
		// super.onReceive still dispatches the standard widget callbacks such as onUpdate.
		updateDefaultCity = false;
		if (intent.getAction().equals(
				"com.u.weather.widget.WeatherWidget4x1.refresh")) {
			refresh = true;
			// 设置user Action 刷新点击
			EventLogger.logEvent(context, "widget4x1点击刷新", "widget4x1点击刷新");
		} else if (intent
				.getAction()
				.equals("com.u.weather.WeatherWidget4x1.update.default.city")) {
			refresh = false;
			updateDefaultCity = true;
			WeatherRepository.switchCity(context);
		} else {
			refresh = false;
		}
		if (!updateDefaultCity) {
			updateAllWidgets(context);
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// One RemoteViews built from the current state is applied to all given ids at once.
		RemoteViews views = buildViews(context);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
