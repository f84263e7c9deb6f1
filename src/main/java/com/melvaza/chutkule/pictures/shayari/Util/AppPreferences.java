/*
 * Reads and writes int values in a private shared-preferences file named app_center and holds the
 * keys for screen height and width. A missing key reads as 0.
 */
package com.melvaza.chutkule.pictures.shayari.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static String prefsName = "app_center";

	public static int getIntPref(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getInt(key, 0);
	}

	private static SharedPreferences getPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs;
	}

	public static void putIntPref(Context context, String key, int value) {
		// commit writes synchronously and blocks the caller until the value is stored, unlike
		// apply.
		getPrefs(context).edit().putInt(key, value).commit();
	}
	public static String screenHeightKey = "screen_height";
	public static String screenWidthKey = "screen_width";

}
