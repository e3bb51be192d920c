/*
 * Handles the server's reply to a vote. A true result adds one vote to the chosen option, marks it
 * as the user's only choice, saves the options in the background, redraws the page and confirms
 * the vote; false shows the poll-closed message. The progress dialog opened by submitOpinion is
 * closed on a Boolean or string reply, so the context must be a BaseProgressActivity.
 */
package com.bradelix.adapters;

import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.Story;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.MessageUtils;

class OpinionVoteCallback implements ProgressCallback {
    final CugNewsAdapter adapter;
    final Story story;
    final long optionId;

    OpinionVoteCallback(CugNewsAdapter adapter, Story story, long optionId) {
        this.adapter = adapter;
        this.story = story;
        this.optionId = optionId;
    }

    @Override
    public void onUpdate(Object result, int errorCode, int responseCode) {
        if (result != null && (result instanceof Boolean)) {
            boolean success = (boolean) result;
            if (success) {
                // vote accepted: count it and mark the chosen option
                for (PollOption opt : story.meta.opinions) {
                    if (opt.id == optionId) {
                        // The local count goes up, so the redrawn percentages include this vote
                        // without asking the server again.
                        opt.votes += 1;
                        opt.myVotes = 1;
                    } else {
                        opt.myVotes = 0; // all other options are reset to 0
                    }
                }
                // save to DB
                adapter.saveOpinions(story.id, story.meta);
                // refresh opinion views
                adapter.refreshOpinions(story);
                MessageUtils.showMessage(adapter.context, adapter.context.getString(R.string.your_opinion_registered));
                ((BaseProgressActivity)adapter.context).dismissProgressDialog();
                return;
            } else {
                MessageUtils.showMessage(adapter.context, adapter.context.getString(R.string.opinion_closed));
                ((BaseProgressActivity)adapter.context).dismissProgressDialog();
            }
        }
    }

    @Override
    public void onUpdate(String message, int errorCode, int responseCode) {
        ((BaseProgressActivity)adapter.context).dismissProgressDialog();
    }
}
