/*
 * Handles the server's answer to leaving a circle. True removes cugId locally and confirms, false
 * shows the server error string, and a null or non-Boolean result does nothing.
 */
package com.bradelix.newsfeed;

import android.app.Activity;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.R;
import com.bradelix.utilities.MessageUtils;

class CircleRemovalCallback implements ProgressCallback {
	final CugContentFragment owner;
	final long cugId;
	/**
	 * The activity is captured at construction and used for the messages, rather than read from
	 * the fragment later.
	 */
	final Activity activity;

	CircleRemovalCallback(CugContentFragment parent, long paramLong, Activity paramActivity) {
		owner = parent;
		cugId = paramLong;
		activity = paramActivity;
	}

	@Override
	public void onUpdate(Object paramObject, int paramInt1, int paramInt2) {
		if ((paramObject != null) && ((paramObject instanceof Boolean))) {
			if (((Boolean) paramObject).booleanValue()) {
				owner.removeCircleLocally(cugId);
				MessageUtils.showMessage(activity, "You have been removed from the Circle");
			} else {
				// getString needs the fragment to still be attached to an activity.
				MessageUtils.showMessage(activity, owner.getString(R.string.server_error));
			}
		}
	}

	@Override
	public void onUpdate(String paramString, int paramInt1, int paramInt2) {
	}
}
