/*
 * Wraps Toast so callers can show a short message with one call.
 */
package com.bradelix.utilities;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

	/**
	 * Shows a short toast; call it on the main thread.
	 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
