/*
 * Loads all stored CUGs on whatever thread runs it, then posts them to the UI thread, where
 * DataReadyRunnable passes them to the activity's adapter.
 */
package com.bradelix.activity.cug;

import java.util.ArrayList;

import com.bradelix.analytics.CugDao;
import com.bradelix.model.Cug;

final class LoadDataRunnable implements Runnable {
    final CugDataActivity activity;

    LoadDataRunnable(CugDataActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        ArrayList<Cug> cugs = (new CugDao()).getAllCugs();
        activity.runOnUiThread(new DataReadyRunnable(this, cugs));
    }
}
