package com.zenvatix.DriftBottleReloaded;

import android.app.Application;
import android.content.Context;

/**
 * The application, named in the manifest. Its context serves the preferences and the date formats.
 */
public class DBApplication extends Application {
	private static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
