/*
 * Receives a card's poll state and feeds it back into NewsPagerAdapter: the options are sorted,
 * the card's opinions view is redrawn, and the state is written to storage in the background.
 */
package com.bradelix.adapters;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.NewsCard;
import com.bradelix.utilities.PollState;

class CardOpinionCountCallback implements ProgressCallback {

    final NewsPagerAdapter owner;
    final NewsCard opinion;

    CardOpinionCountCallback(NewsPagerAdapter owner, NewsCard opinion) {
        this.owner = owner;
        this.opinion = opinion;
    }
    
    @Override
    public void onUpdate(Object result, int index, int total) {
        // Only PollState results are used. Vote percents are updated before the options are
        // applied to the item and to its tab.
        if (result instanceof PollState) {
            PollState poll = (PollState) result;
            owner.sortOptions(poll.options);
            owner.updateOpinionsView(opinion.newsId, poll.options, poll.disabled);
            owner.savePollStateInBackground(opinion.newsId, poll);
        }
    }

    /**
     * String responses carry no poll data and are ignored.
     */
    @Override
    public void onUpdate(String result, int index, int total) {

    }
}
