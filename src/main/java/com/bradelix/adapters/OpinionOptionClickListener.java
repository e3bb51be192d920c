/*
 * Handles a tap on one poll option. The voted flag is fixed when the row is built, so after a vote
 * the rows must be rebuilt, as refreshOpinions does, before a later tap shows the already-shared
 * message.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Story;
import com.bradelix.model.UserProfile;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.MessageUtils;

class OpinionOptionClickListener implements View.OnClickListener {
    final CugNewsAdapter adapter;
    final boolean voted;
    final PollOption option;
    final Story story;

    OpinionOptionClickListener(CugNewsAdapter adapter, boolean voted, PollOption option, Story story) {
        this.adapter = adapter;
        this.voted = voted;
        this.option = option;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        if (voted == false) {
            // The user id is read from the JSON stored under user_details, and the vote is sent
            // through the adapter.
            UserProfile user = UserProfile.fromJson(PreferenceUtils.getString(adapter.context, "user_details", ""), UserProfile.class);
            adapter.submitOpinion(user.userId, option.id, story);
        }
        else if (voted==true) {
            MessageUtils.showMessage(adapter.context, adapter.context.getString(R.string.opinion_already_shared));
        }
    }
}
