/*
 * Receives fresh poll counts for a story. The server result replaces the story's options, but the
 * user's own choice is carried over from the old options by id, because the reply's myVotes values
 * are overwritten. The page is then redrawn and the new options are saved on a background thread.
 * A null result, a result that is not an OpinionsResponse, and string updates are all ignored.
 */
package com.bradelix.adapters;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.Story;
import com.bradelix.utilities.OpinionsResponse;
import com.bradelix.utilities.PollOption;

class OpinionCountCallback implements ProgressCallback {
    final CugNewsAdapter adapter;
    final Story story;

    OpinionCountCallback(CugNewsAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onUpdate(Object result, int errorCode, int responseCode) {
        if (result != null && (result instanceof OpinionsResponse)) {
            // Stays 0 when no old option has myVotes 1.
            long optionId = 0; // user selected option id
            // find user selected option id
            for (PollOption option : story.meta.opinions) {
                if (option.myVotes == 1) {
                    optionId = option.id;
                    break;
                }
            }
            OpinionsResponse meta = (OpinionsResponse) result;
            for (PollOption option : meta.opinions) {
                if (option.id == optionId) {
                    option.myVotes = 1;
                } else {
                    option.myVotes = 0;
                }
            }
            // update model
            story.meta = meta;
            // refresh opinion views
            adapter.refreshOpinions(story);
            // add to db
            adapter.saveOpinions(story.id, meta);
        }
    }

    @Override
    public void onUpdate(String message, int errorCode, int responseCode) {
        // DO Nothing
    }
}
