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
		// Any result that is not a Bounds is ignored.
		if (result == null || !(result instanceof Bounds)) {
			return;
		}
		// Each field is multiplied by 60 before saving, so a left of 5 is stored as 300; left,
		// top, right and bottom go to the plain, week, month and life keys.
		Bounds values = (Bounds) result;
		PreferenceUtils.saveInt(host.activity, 
				"time_saved", values.left * 60);
		PreferenceUtils.saveInt(host.activity, 
				"time_saved_week", values.top * 60);
		PreferenceUtils.saveInt(host.activity, 
				"time_saved_month", values.right * 60);
		PreferenceUtils.saveInt(host.activity, 
				"time_saved_life", values.bottom * 60);
		MynitApplication.visibleCount = values.left * 60;
		// The indicator gets the value before scaling.
		host.updateTimeIndicator(values.left);
	}

}
