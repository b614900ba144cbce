/*
 * Titanium application that swaps in AuslottoAppInfo as its metadata once startup finishes.
 */
package com.dalvovex.auslotto;

import org.appcelerator.titanium.TiApplication;

public class AuslottoApplication extends TiApplication
{
	public void onCreate() {
		super.onCreate();
		appInfo = new AuslottoAppInfo(this);	
	}
}
