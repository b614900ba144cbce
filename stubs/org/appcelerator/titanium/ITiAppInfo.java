package org.appcelerator.titanium;

/**
 * Stand-in for Titanium's app info interface, which can't be had here: how the app's window
 * starts.
 */
public interface ITiAppInfo
{
	boolean isFullscreen();
	boolean isNavBarHidden();
}
