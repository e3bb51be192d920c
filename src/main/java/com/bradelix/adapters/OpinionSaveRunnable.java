/*
 * Runnable holding a CugNewsAdapter, a story id and its opinions response; run writes the response
 * into that story's stored record and touches nothing on screen.
 */
package com.bradelix.adapters;

import com.bradelix.analytics.CugDao;
import com.bradelix.utilities.OpinionsResponse;

/**
 * Runs off the UI thread. It stores opinions under newsId, which is the story's id, through
 * a new CugDao.
 */
class OpinionSaveRunnable implements Runnable {
    final CugNewsAdapter adapter;
    final long newsId;
    final OpinionsResponse opinions;

    OpinionSaveRunnable(CugNewsAdapter adapter, long newsId, OpinionsResponse opinions) {
        this.adapter = adapter;
        this.newsId = newsId;
        this.opinions = opinions;
    }

    @Override
    public void run() {
        new CugDao().updateNewsOpinions(newsId, opinions);
    }
}
