package com.bradelix.activity;

import com.bradelix.callback.ProgressCallback;

import java.util.ArrayList;

/**
 * On an ArrayList result, answers are saved on a new thread. firstLoadDone is cleared at once,
 * before that save ends.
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
			Thread thread = new Thread(new DataSaveRunnable(this, obj));
			thread.start();
			mainActivity.firstLoadDone = false;
		}
    }

    @Override
    public void onUpdate(String s, int i, int j) 
    {
    }
}
