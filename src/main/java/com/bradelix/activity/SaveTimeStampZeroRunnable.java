/*
 * Saves a batch of news cards, then records the time-stamp range for category 0 and sets
 * SplashActivity's isFirstRun.
 */
package com.bradelix.activity;

import com.bradelix.analytics.NewsDao;
import com.bradelix.model.NewsCard;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

/**
 * Runnable class that saves the new cards and the time stamps of category 0.
 *
 * @see SplashActivity
 */
class SaveTimeStampZeroRunnable implements Runnable{
    final SplashActivity activity;
    final Object data;
    final String timeStamp;

    SaveTimeStampZeroRunnable(SplashActivity activity, Object data, String timeStamp){
        this.activity = activity;
        this.data = data;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        NewsDao newsDao = new NewsDao();
        // data must be an ArrayList, or the cast throws ClassCastException before anything is
        // saved.
        newsDao.saveNews((ArrayList<NewsCard>) data);
        PreferenceUtils.putString(activity, "min_time_stamp_0", timeStamp);
        // The upper bound is the current time in milliseconds stored as a decimal string, not a
        // date taken from the saved cards.
        PreferenceUtils.putString(activity, "max_time_stamp_0", "" + AppUtils.getCurrentTimeMillis());
        activity.isFirstRun = true;
    }
}
