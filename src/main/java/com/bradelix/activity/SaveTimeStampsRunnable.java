/*
 * Saves fetched news cards, stores min and max time stamps for each selected category other than
 * 0, and finally calls SplashActivity's loadDone.
 */
package com.bradelix.activity;

import com.bradelix.analytics.NewsDao;
import com.bradelix.model.NewsCard;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

class SaveTimeStampsRunnable implements Runnable{
    final SplashActivity activity;
    final Object data;
    final ArrayList timeStamps;

    SaveTimeStampsRunnable(SplashActivity activity, Object data, ArrayList timeStamps){
        this.activity = activity;
        this.data = data;
        this.timeStamps = timeStamps;
    }

    @Override
    public void run() {
        NewsDao newsDao = new NewsDao();
        newsDao.saveNews((ArrayList<NewsCard>)data);
        // timeStamps is read in step with selectedCategoryIds, so it needs at least as many
        // entries, each a String, at matching indexes.
        for (int index = 0; index < activity.selectedCategoryIds.size(); index++) {
            if (activity.selectedCategoryIds.get(index) != 0) {
                PreferenceUtils.putString(activity, "min_time_stamp_" + activity.selectedCategoryIds.get(index), (String) timeStamps.get(index));
                // The max stamp comes from newsDao.getLatestDate, called only after the cards
                // above were saved.
                String latestDate = newsDao.getLatestDate(activity.selectedCategoryIds.get(index));
                PreferenceUtils.putString(activity, "max_time_stamp_" + activity.selectedCategoryIds.get(index), latestDate);
            }
        }
        activity.loadDone();
    }
}
