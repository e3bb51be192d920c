/*
 * Background step queued by TopNewsLoadCallback that makes category 0 the only active and selected
 * category, saves the fetched news cards, and then records the minimum and maximum time stamps for
 * category 0 in preferences.
 */
package com.bradelix.activity;

import java.util.ArrayList;

import com.bradelix.analytics.CategoryStore;
import com.bradelix.analytics.NewsDao;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.PreferenceUtils;

class TopNewsSaveRunnable implements Runnable {

    final TopNewsLoadCallback callback;
    final Object data;
    final String minTimeStamp;

    TopNewsSaveRunnable(TopNewsLoadCallback callback, Object data, String minTimeStamp) {
        this.callback = callback;
        this.data = data;
        this.minTimeStamp = minTimeStamp;
    }

    @Override
    public void run() {
        // Only category 0 is activated and selected before the news is saved, all on this
        // background thread.
        ArrayList<Integer> categories = new ArrayList<>();
        categories.add(0);
        new CategoryStore().setActiveCategories(
                categories, true);
        // selectCards receives the same list object that was just passed to setActiveCategories.
        MynitApplication.selectCards(categories);
        // The cast is unchecked, so data's elements are not checked against NewsCard at this line.
        new NewsDao().saveNews((ArrayList<NewsCard>) data);
        // Both time stamps use category 0 keys: the minimum comes from the response, the maximum
        // from the callback, e.g. 1500 is saved as "1500".
        PreferenceUtils.saveString(callback.activity, "min_time_stamp_0",
                minTimeStamp);
        PreferenceUtils.saveString(callback.activity,
                "max_time_stamp_0", callback.timeStamp + "");
    }
}
