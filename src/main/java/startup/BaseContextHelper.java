package startup;

import android.app.Application;

import java.io.File;

import app.common.Constants;

/**
 * Runs in Application.attachBaseContext, before any other app code: the place where a multi-dex
 * loader would install itself. The app ships as one dex for Android 5 and later, which load every
 * dex of an APK themselves, so there is nothing to install. What is done here is to point the
 * paths that depend on the app's data folder at the folder the system gave it.
 */
public class BaseContextHelper {

    public static void attach(Application app) {
        Constants.DATABASE_DIR = app.getDatabasePath("city").getParent() + File.separator;
    }
}
