package com.bradelix.adapters;

import java.util.ArrayList;

import com.bradelix.analytics.NewsDao;

class SaveRecordsRunnable implements Runnable {

    final NewsPagerAdapter owner;
    final long cugId;
    final long memberId;
    final ArrayList members;

    SaveRecordsRunnable(NewsPagerAdapter owner, long cugId, long memberId, ArrayList members) {
        this.owner = owner;
        this.cugId = cugId;
        this.memberId = memberId;
        this.members = members;
    }

    @Override
    public void run() {
        // Updates the answer for cugId and memberId, then saves the opinions list.
        new NewsDao().updateAnswer(cugId, memberId);
        new NewsDao().saveOpinions(cugId, members);
    }
}
