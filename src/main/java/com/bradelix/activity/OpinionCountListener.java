/*
 * Handles the OPINION_COUNT_FOR_DEVICE_ID result requested by MainActivity.fetchOpinionCount.
 * Failure strings are ignored.
 */
package com.bradelix.activity;

import android.os.AsyncTask;

import com.bradelix.callback.ProgressCallback;

import java.util.ArrayList;

/**
 * On an ArrayList result, answers are saved in the serial save queue, after the news saves queued
 * before it. firstLoadDone is cleared at once, before that save ends.
 */
class OpinionCountListener implements ProgressCallback
{
    final MainActivity mainActivity;

    OpinionCountListener(MainActivity activity)
    {
        mainActivity = activity;
    }

    @Override
    public void onUpdate(Object obj, int i, int j) 
    {
		if (obj != null && obj instanceof ArrayList) 
		{
			AsyncTask.SERIAL_EXECUTOR.execute(new DataSaveRunnable(this, obj));
			// With the flag cleared, the next news or question result sets it again instead of
			// asking for another count.
			mainActivity.firstLoadDone = false;
		}
    }

    @Override
    public void onUpdate(String s, int i, int j) 
    {
    }
}
