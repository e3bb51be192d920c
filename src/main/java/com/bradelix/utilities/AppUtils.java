/*
 * Static helpers: number parsing that returns a fallback instead of throwing, date text from the
 * device clock and time zone, PackageManager lookups, a table of action labels, and queuing a file
 * with the system DownloadManager. saveInstallDate stores getTodayDate through PreferenceUtils,
 * formatDate uses getMonthAbbrev, and downloadFile names its file with getFileName.
 */
package com.bradelix.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {
	 public static ArrayList<String> entries = new ArrayList<>();

	
	/**
	 * TelephonyManager may throw SecurityException when the app lacks phone-state permission.
	 */
	public static String getDeviceId2(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiNo = teleManager.getDeviceId();
		return imeiNo;
	}
	
	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns 0 when str is null or not a valid int, such as "12a" or "3000000000", so a parsed 0
	 * and a failure look the same; safeParseLong does the same with a boxed Long.
	 */
	public static int safeParseInt(String str) {
		int number = 0;
		try {
			number = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}

	public static Long safeParseLong(String str) {
		Long number = 0L;
		try {
			number = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}


	/**
	 * NameNotFoundException means not installed; any other exception propagates to the caller.
	 */
	public static boolean isPackageInstalled(Context context,String packageName){
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static String getTodayDate() {
		Date currentDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		return  format.format(currentDate);
	}

	/**
	 * Stores today's date as "install_date" on the first call; later calls keep it.
	 */
	public static void saveInstallDate(Context context) {
		if (PreferenceUtils.getString(context, "install_date", "").isEmpty())
			PreferenceUtils.putString(context, "install_date", getTodayDate());
	}

	/**
	 * Joins the decimal text of both values and parses it back: 12 and 34 give 1234. If the joined
	 * text is not a valid int, second is returned unchanged: 99999 and 99999 overflow int and give
	 * 99999, and 1 and -2 form "1-2" and give -2.
	 */
	public static int concatInts(int first, int second) {
		try {
			second = Integer.parseInt(first + "" +second);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return second;
	}

	/**
	 * Uses the device time zone. The day is not zero-padded, e.g. "7-Mar-2026".
	 */
	public static String formatDate(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return calendar.getTime().getDate()+"-"+getMonthAbbrev(timestamp)+"-"+calendar.get(Calendar.YEAR);
	}


	/**
	 * Date.getMonth is zero-based, so 11 is the only value that reaches the default.
	 */
	public static String getMonthAbbrev(long timestamp) {
		String month = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		switch(calendar.getTime().getMonth()) {
			case 0:
				month="Jan";
				break;
			case 1:
				month="Feb";
				break;
			case 2:
				month="Mar";
				break;
			case 3:
				month="Apr";
				break;
			case 4:
				month="May";
				break;
			case 5:
				month="Jun";
				break;
			case 6:
				month="Jul";
				break;
			case 7:
				month="Aug";
				break;
			case 8:
				month="Sep";
				break;
			case 9:
				month="Oct";
				break;
			case 10:
				month="Nov";
				break;
			default: month="Dec";

		}

		return month;
	}


	/**
	 * Logs one Base64 digest per signing certificate under the tag "hash key"; any failure is
	 * printed and swallowed.
	 */
	public static void logKeyHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // "SHA" selects SHA-1. Base64.DEFAULT appends a newline to the logged hash.
                String hash = new String(Base64.encode(md.digest(),Base64.DEFAULT));
                Log.d("hash key", hash);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


	}

	/**
	 * Returns the text after the last '/': "a/b/report.pdf" gives "report.pdf". With no '/',
	 * lastIndexOf gives -1 and the whole string comes back; a trailing '/' gives an empty name.
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1, url.length());
	}

	/**
	 * Codes "1" to "8" map to button labels and anything else maps to an empty string; a null code
	 * throws NullPointerException from the String switch.
	 */
	public static String getActionLabel(String actionType) {
		String actionString = "";
		switch (actionType) {
		case "1":
			actionString = "Send Email";
			break;
		case "2":
			actionString = "Call Now";
			break;
		case "3":
			actionString = "Book Now";
			break;
		case "4":
			actionString = "Enquire";
			break;
		case "5":
			actionString = "Explore More";
			break;
		case "6":
			actionString = "Install Now";
			break;
		case "7":
			actionString = "Plan My Trip";
			break;
		case "8":
			actionString = "Buy Now";
			break;
		default:
			actionString = "";
			break;
		}
		return actionString;
	}

	/**
	 * Returns as soon as the request is queued. The download may use Wi-Fi or mobile data, even
	 * when roaming, and is saved to the public Downloads folder under the URL's last segment,
	 * which is also its title.
	 */
	public static void downloadFile(Context context,String uri) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(uri);
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(true);
		request.setTitle(getFileName(uri));
		request.setDescription("Mynit");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName(uri));
		downloadManager.enqueue(request);
	}



}
