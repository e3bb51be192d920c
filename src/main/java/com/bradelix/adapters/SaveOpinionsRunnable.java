/*
 * Runnable that records the chosen answer for a news card and stores the card's opinions list,
 * using a separate NewsDao for each write.
 */
package com.bradelix.adapters;

import java.util.ArrayList;

import com.bradelix.analytics.NewsDao;

class SaveOpinionsRunnable implements Runnable {

    final NewsPagerAdapter owner;
    final long newsId;
    final long answerId;
    final ArrayList opinions;

    SaveOpinionsRunnable(NewsPagerAdapter owner, long newsId, long answerId, ArrayList opinions) {
        this.owner = owner;
        this.newsId = newsId;
        this.answerId = answerId;
        this.opinions = opinions;
    }

    @Override
    public void run() {
        // Stores answerId as the answer for newsId, then saves the opinions list.
        new NewsDao().updateAnswer(newsId, answerId);
        // If updateAnswer throws, the opinions list is not saved.
        new NewsDao().saveOpinions(newsId, opinions);
    }
}
