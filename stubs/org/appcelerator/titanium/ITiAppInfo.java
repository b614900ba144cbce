package org.appcelerator.titanium;

/**
 * Stand-in for Titanium's app info interface, which can't be had here: the app's fixed metadata.
 */
public interface ITiAppInfo
{
	String getId();
	String getName();
	String getVersion();
	String getPublisher();
	String getUrl();
	String getCopyright();
	String getDescription();
	String getIcon();
	boolean isAnalyticsEnabled();
	String getGUID();
	boolean isFullscreen();
	boolean isNavBarHidden();
}
