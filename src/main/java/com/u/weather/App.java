/*
 * Application class that runs before any screen. It keeps a static application Context, applies
 * the chosen font scale, moves the stored widget style and size to new values once, and runs the
 * integrity check. getAppContext returns null until onCreate has set appContext.
 */
package com.u.weather;

import android.app.Application;
import android.content.Context;

import app.settings.WeatherPrefs;
import app.settings.WidgetSettings;

import app.util.AppIntegrityChecker;
import app.util.ScreenScaleUtils;

import startup.BaseContextHelper;

public class App extends Application {

	public static Context appContext;

	public WeatherPrefs settings;
	public WidgetSettings weatherSettings;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		BaseContextHelper.attach(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();

		settings = new WeatherPrefs(appContext);
		// The font scale is applied only while getShowAgreement is false. Font size 1 gives 1.1, 2
		// gives 1.2, and any other value gives 1.0.
		if (!settings.getShowAgreement()){
			if (settings.getFontSizeBig() == 1){
				ScreenScaleUtils.setScale(getResources(), 1.1f);
			} else if(settings.getFontSizeBig() == 2){
				ScreenScaleUtils.setScale(getResources(), 1.2f);
			} else {
				ScreenScaleUtils.setScale(getResources(), 1.0f);
			}
		}

		weatherSettings = new WidgetSettings(this);
		int styleOld = weatherSettings.getWidgetStyle();
		int sizeOld = weatherSettings.getWidgetSize();
		if (settings.getShowAgreement() && !weatherSettings.isWidgetInitialized()){
			// The flag is set before the remapping so it runs at most once. The branches are
			// tested in order, so style 3 with size 1 takes the first branch: it only becomes
			// style 2 and keeps its size.
			weatherSettings.setWidgetInitialized(true);

			if (styleOld == 1 || sizeOld == 1){
				weatherSettings.setWidgetStyle(2);
			}else if (styleOld == 2 || sizeOld == 2){
				weatherSettings.setWidgetStyle(0);
				weatherSettings.setWidgetSize(20);
			}else if (styleOld == 3 || sizeOld == 3){
				weatherSettings.setWidgetStyle(1);
				weatherSettings.setWidgetSize(20);
			}else if (styleOld == 4 || sizeOld == 4){
				weatherSettings.setWidgetStyle(1);
				weatherSettings.setWidgetSize(100);
			}else {
				weatherSettings.setWidgetStyle(1);
				weatherSettings.setWidgetSize(0);
			}
		}

		//验证
		if (!AppIntegrityChecker.checkDebuggable(appContext)){
			AppIntegrityChecker.verifySignature(appContext);
		}
	}

	public static Context getAppContext(){
		return appContext;
	}
}
