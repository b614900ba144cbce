/*
 * Fixed application metadata handed to the Titanium runtime. Every getter returns a constant, so
 * identity, publisher details, icon name, analytics and window flags can only change by editing
 * this class. The constructor also writes a deploy-type system property, so building an instance
 * changes application state.
 */
package com.dalvovex.auslotto;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public class AuslottoAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	public AuslottoAppInfo(TiApplication app) {
		// Runs on each construction and marks the app's system properties as a production
		// deployment, so runtime code reading "ti.deploytype" sees that value.
		app.getSystemProperties().setString("ti.deploytype", "production");
	}

	public String getId() {
		return "com.dalvovex.auslotto";
	}
	public String getName() {
		return "AusLotto";
	}
	public String getVersion() {
		return "1.0";
	}
	public String getPublisher() {
		return "Example Publisher";
	}
	public  String getUrl() {
		return "http://publisher.example";
	}
	public  String getCopyright() {
		return "2010 by Example Publisher";
	}
	public  String getDescription() {
		return "Australian Lottery Results";
	}
	public  String getIcon() {
		return "appicon.png";
	}
	public boolean isAnalyticsEnabled() {
		return true;
	}
	public  String getGUID() {
		return "00000000-0000-0000-0000-000000000000";
	}

	public boolean isFullscreen() {
		return false;
	}

	public boolean isNavBarHidden() {
		return false;
	}
}
