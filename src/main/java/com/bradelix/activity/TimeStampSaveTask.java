/*
 * Stores freshly loaded news and records time stamps per category. It saves the news list and
 * marks callback.items as the active and selected categories, and only then drops id 0. For each
 * remaining id it writes a min time stamp taken from timeStamps and a max time stamp from the
 * newest date stored for that id.
 */
package com.bradelix.activity;

import com.bradelix.analytics.CategoryStore;
import com.bradelix.analytics.NewsDao;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;

class TimeStampSaveTask implements Runnable
{
    final Object data;
    final ArrayList timeStamps;
    final NewsLoadCallback callback;
    
    TimeStampSaveTask(NewsLoadCallback callback, Object data, ArrayList timeStamps)
    {
        this.callback = callback;
        this.data = data;
        this.timeStamps = timeStamps;
    }

    @Override
    public void run()
    {
        NewsDao dao = new NewsDao();

        dao.saveNews((ArrayList) this.data);

        CategoryStore activeStore = new CategoryStore();
        activeStore.setActiveCategories(this.callback.items, true);

        MynitApplication.selectCards(this.callback.items);
        // removes the value 0, not the element at index 0
        this.callback.items.remove(Integer.valueOf(0));

        // timeStamps is read by position in the list after the removal: with items [0, 3, 5], id 3
        // gets timeStamps[0] and id 5 gets timeStamps[1]. Fewer stamps than remaining ids throws.
        for (int i = 0; i < this.callback.items.size(); i++) {
            PreferenceUtils.putString(this.callback.activity, "min_time_stamp_" + this.callback.items.get(i),
                    (String) this.timeStamps.get(i));

            String maxTimeStamp = dao.getLatestDate(((Integer) this.callback.items.get(i)).intValue());

            PreferenceUtils.putString(this.callback.activity, "max_time_stamp_" + this.callback.items.get(i), maxTimeStamp);
        }
    }
	
}
