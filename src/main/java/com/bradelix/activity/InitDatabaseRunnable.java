/*
 * Runs DatabaseHelper.initDatabase for the splash screen on whichever thread executes it. It logs
 * a marker before and after the call so the time spent can be read from the log.
 */
package com.bradelix.activity;

import android.util.Log;

import com.bradelix.database.DatabaseHelper;

/**
 * Runnable class that initialises the database.
 *
 * @see SplashActivity
 */
class InitDatabaseRunnable implements Runnable{
    final SplashActivity activity;

    InitDatabaseRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Log.e("time1copy", "time");

            // A new helper is created on each run, with the splash activity as its context.
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            // Any exception from initialisation is only printed, never rethrown.
            dbHelper.initDatabase();

            Log.e("time2copy", "time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
