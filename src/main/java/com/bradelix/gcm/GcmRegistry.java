/*
 * Caches a push registration ID in private shared preferences together with the app version code
 * it was saved under. saveRegistrationId writes both values in one commit. getRegistrationId
 * returns the ID only while the installed version code still matches, so after an app update it
 * returns an empty string and the caller must register again.
 */
package com.bradelix.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bradelix.activity.SplashActivity;

/**
 * Cache for a GCM push notification registration ID.
 * <p>
 * This information is stored on the shared preferences.
 * 
 */
public class GcmRegistry {

	private static final String LOG_TAG = GcmRegistry.class.getName();

	private static final String PROPERTY_REG_ID = "gcm_reg_id";

	private static final String PROPERTY_APP_VERSION = "appVersion";

	public static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// A missing version defaults to Integer.MIN_VALUE so it fails the comparison below; e.g.
		// an ID saved under code 5 with code 6 installed gives an empty string.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(SplashActivity.class
				.getSimpleName(), Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void saveRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i(LOG_TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously, so a following getRegistrationId sees both the ID and its
		// version.
		editor.commit();
	}

}
