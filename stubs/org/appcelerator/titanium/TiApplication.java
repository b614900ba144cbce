package org.appcelerator.titanium;

import android.app.Application;

/**
 * Stand-in for Titanium's application class, which can't be had here: it holds the app's info and
 * hands out the system properties.
 */
public class TiApplication extends Application
{
	protected ITiAppInfo appInfo;

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	public TiProperties getSystemProperties() {
		return new TiProperties(this, "titanium");
	}
}
