/*
 * Reads and writes typed values in the app's default SharedPreferences. Every method reaches that
 * file through one helper, so all callers share a single file. Writes use apply, so the new value
 * is visible to readers at once while the disk write happens later. The save and set aliases
 * simply forward to the put methods.
 */
package com.bradelix.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences file. The put, save and set forms of
 * a type do the same thing.
 */
public class PreferenceUtils {

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns defaultValue when the key is absent. A key stored under another type makes the
	 * getter throw ClassCastException, so each key must always be read and written with one type.
	 */
	public static String getString(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return preferences(context).getInt(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return preferences(context).getBoolean(key, defaultValue);
	}

	public static float getFloat(Context context, String key, float defaultValue) {
		return preferences(context).getFloat(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		// apply reports no result, so a caller cannot tell from here when or whether the value
		// reached disk.
		preferences(context).edit().putString(key, value).apply();
	}

	public static void saveString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void setString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void save(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).apply();
	}

	public static void saveInt(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}
}
