package com.bradelix.activity;

import com.bradelix.analytics.NewsDao;
import com.bradelix.model.NewsCard;

import java.util.ArrayList;

/**
 * Runnable calss that handles the saving of new cards data into database.
 *
 * @see SplashActivity
 */
class SaveDataRunnable implements Runnable{
    final SplashActivity activity;
    final Object data;

    SaveDataRunnable(SplashActivity activity, Object data){
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        NewsDao newsDao = new NewsDao();
        newsDao.saveNews((ArrayList<NewsCard>)data);
        // Shares firstLoadDone with SaveTimeStampsRunnable. Only a run that finds it already set
        // calls fetchOpinionCount.
        activity.loadDone();
    }
}
