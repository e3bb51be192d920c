/*
 * Runnable that stores an answers list through a new NewsDao and then asks the SplashActivity to
 * open MainActivity, both on whichever thread runs it.
 */
package com.bradelix.activity;

import com.bradelix.analytics.NewsDao;

import java.util.ArrayList;

class SaveAnswersRunnable implements Runnable{
    final SplashActivity activity;
    final ArrayList list;

    SaveAnswersRunnable(SplashActivity activity, ArrayList list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // Answers are saved before MainActivity opens, so they are stored when it starts.
        new NewsDao().saveAnswers(list);
        activity.openMainActivity();
    }
}
