/*
 * Stores time-saved figures from a Bounds result in preferences for day, week, month and life,
 * sets MynitApplication.visibleCount and refreshes the fragment's time indicator. String messages
 * and results that are not Bounds change nothing.
 */
package com.bradelix.newsfeed;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.Bounds;
import com.bradelix.utilities.PreferenceUtils;

class TimeStatsCallback implements ProgressCallback {
	final NewsFragment host;
	
	TimeStatsCallback(NewsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onUpdate(String message, int requestType, int responseCode) {
		
	}

	@Override
	public void onUpdate(Object result, int requestType, int responseCode) {
		if (result == null || !(result instanceof Bounds)) {
			return;
		}
		// Each field is multiplied by 60 before saving, so a day of 5 is stored as 300; day goes
		// to the plain key.
		Bounds values = (Bounds) result;
		PreferenceUtils.saveInt(host.activity, 
				"time_saved", values.day * 60);
		PreferenceUtils.saveInt(host.activity, 
				"time_saved_week", values.week * 60);
		PreferenceUtils.saveInt(host.activity, 
				"time_saved_month", values.month * 60);
		PreferenceUtils.saveInt(host.activity, 
				"time_saved_life", values.life * 60);
		MynitApplication.visibleCount = values.day * 60;
		// The indicator gets the raw day value, not the multiplied one: a day of 5 passes 5.
		host.updateTimeIndicator(values.day);
	}

}
