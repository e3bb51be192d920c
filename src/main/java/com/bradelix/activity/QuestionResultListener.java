/*
 * Handles the GET_LATEST_QUESTION result started in MainActivity.onCategoriesPicked. It saves any
 * question list on a new thread and shares firstLoadDone with NewsLoadCallback.
 */
package com.bradelix.activity;

import com.bradelix.callback.ProgressCallback;

import java.util.ArrayList;

class QuestionResultListener implements ProgressCallback
{
	final MainActivity mainActivity;

	QuestionResultListener(MainActivity activity)
	{
		this.mainActivity = activity;
	}

	@Override
	public void onUpdate(Object obj, int i, int j)
	{
		// A String result is skipped. Anything else must be an Object array, and only an ArrayList
		// first element is handled.
		if(!(obj instanceof String))
        {
            Object results[] = (Object[])obj;
            Object questions = results[0];
            if(questions instanceof ArrayList)
            {
                // A plain thread is used, not the serial executor, so question saves may run
                // alongside the news and opinion saves.
                Thread thread = new Thread(new QuestionSaveRunnable(this, questions));
                thread.start();
                // The first such result only sets firstLoadDone; later ones fetch the opinion
                // count until OpinionCountListener clears the flag.
                if(mainActivity.firstLoadDone)
                {
                    mainActivity.fetchOpinionCount();
                } else
                {
                    mainActivity.firstLoadDone = true;
				}
            }
        }
	}

	@Override
    public void onUpdate(String s, int i, int j)
    {
    }
}
