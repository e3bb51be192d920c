/*
 * Progress callback for the top-news request that unpacks the result pair and queues
 * TopNewsSaveRunnable on AsyncTask's serial executor to store the cards and time stamps. When
 * items holds exactly one entry, the first such result only marks the first load done and later
 * ones ask MainActivity for the opinion count. The save runnable reads this callback's activity
 * and timeStamp, so both are fixed at construction.
 */
package com.bradelix.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.bradelix.callback.ProgressCallback;

class TopNewsLoadCallback implements ProgressCallback {

    final MainActivity activity;
    final long timeStamp;
    final ArrayList items;

    TopNewsLoadCallback(MainActivity activity, long timeStamp, ArrayList items) {
        this.activity = activity;
        this.timeStamp = timeStamp;
        this.items = items;
    }

    /**
     * String updates are ignored; only the Object form carries the result.
     */
    @Override
    public void onUpdate(String status, int arg1, int arg2) {

    }

    @Override
    public void onUpdate(Object result, int arg1, int arg2) {

        // The result must be an Object array: index 0 is the minimum time stamp and index 1 the
        // news response.
        Object temp[] = (Object[]) result;
        String minTimeStamp = temp[0].toString();
        Object response = temp[1];
        // Saves run one after another, so the opinion count's refresh comes after them.
        AsyncTask.SERIAL_EXECUTOR.execute(
                new TopNewsSaveRunnable(this, response, minTimeStamp));
        // With exactly one item, the first such result only sets firstLoadDone; any later one
        // fetches the opinion count.
        if (items.size() == 1) {
            if (activity.firstLoadDone) {
                activity.fetchOpinionCount();
            } else {
                activity.firstLoadDone = true;
            }
        }
    }
}
