/*
 * Runnable holding a NewsPagerAdapter, a card id and a PollState; run writes the options first and
 * the disabled flag second, each through its own NewsDao.
 */
package com.bradelix.adapters;

import com.bradelix.analytics.NewsDao;
import com.bradelix.utilities.PollState;

/**
 * Persists a card's poll state by card id.
 */
class SavePollStateTask implements Runnable {
    final NewsPagerAdapter owner;
    final long id;
    final PollState pollState;

    SavePollStateTask(NewsPagerAdapter owner, long id, PollState pollState) {
        this.owner = owner;
        this.id = id;
        this.pollState = pollState;
    }

    @Override
    public void run() {
        // The options are saved whatever the disabled flag holds.
        new NewsDao().saveOpinions(id, pollState.options);
        // setDisabled is only reached with disabled true, so this task never writes a false value.
        if (pollState.disabled) {
            new NewsDao().setDisabled(id, pollState.disabled);
        }
    }
}
