package org.appcelerator.titanium;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Titanium's properties, which can't be had here: string values kept in
 * SharedPreferences.
 */
public class TiProperties
{
	private final SharedPreferences preferences;

	public TiProperties(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The only method here, while Titanium's properties also offer getString and typed getters and
	 * setters.
	 */
	public void setString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
