/*
 * Receives the GET_NEWS_BEFORE result started by MainActivity.onCategoriesPicked. It saves
 * returned news in the background and, on failure, sends the screen back to the first tab.
 */
package com.bradelix.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.R;

import java.util.ArrayList;

/**
 * Shares firstLoadDone with QuestionResultListener. After onCategoriesPicked clears it, the first
 * of the two results sets it, the second calls fetchOpinionCount, and OpinionCountListener clears
 * it again.
 */
class NewsLoadCallback implements ProgressCallback {

    final MainActivity activity;
    final ArrayList items;

    NewsLoadCallback(MainActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onUpdate(String arg0, int arg1, int arg2) {
        // The string variant means failure: a server error toast is shown, the screen goes back to
        // home, then the error handling runs.
        Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        activity.resetToHome();
        activity.handleLoadError();
    }

    @Override
    public void onUpdate(Object result, int arg1, int arg2) {
        // Null results, non-list responses and empty lists are ignored; only a non-empty news list
        // is saved, in the serial save queue.
        if (result != null) {
            // The result is expected as a two-element array: the category list first and the
            // server response second.
            Object[] temp = (Object[]) result;
            ArrayList categories = (ArrayList) temp[0];
            Object response = temp[1];
            if (response instanceof ArrayList<?>) {
                ArrayList<Object> newsResponse = (ArrayList<Object>) response;
                if (newsResponse.size() > 0) {
                    // The serial executor runs these saves one at a time, in the order they were
                    // queued.
                    AsyncTask.SERIAL_EXECUTOR.execute(
                            new TimeStampSaveTask(this, response, categories));
                    // The first successful result only sets firstLoadDone; any later one fetches
                    // the opinion count.
                    if (activity.firstLoadDone) {
                        activity.fetchOpinionCount();
                    } else {
                        activity.firstLoadDone = true;
                    }
                }
            }
        }
    }
}
