/*
 * Click handler for a poll option that lets an opinion be shared only once. If the poll is closed
 * or the item is already answered, it only shows a toast. For an unanswered item, it submits this
 * option's id through the owner adapter and swaps the pending layout for the shared one.
 */
package com.bradelix.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PollOption;

class OpinionShareClickListener implements View.OnClickListener {

    final NewsPagerAdapter owner;
    final NewsCard item;
    final PollOption option;
    final LinearLayout pendingLayout;
    final RelativeLayout sharedLayout;

    OpinionShareClickListener(NewsPagerAdapter owner, NewsCard item, PollOption option, LinearLayout pendingLayout, RelativeLayout sharedLayout) {
        this.owner = owner;
        this.item = item;
        this.option = option;
        this.pendingLayout = pendingLayout;
        this.sharedLayout = sharedLayout;
    }

    @Override
    public void onClick(View view) {
        if (item.opinionDisabled)
            ((BaseProgressActivity) owner.activity).showToast(owner.context.getString(R.string.opinion_closed));
        else if (item.answerId == 0) {
            owner.submitOpinion(item, option.id);
            // The layouts switch at once, before the submit result comes back.
            pendingLayout.setVisibility(View.INVISIBLE);
            sharedLayout.setVisibility(View.VISIBLE);
        } else
            ((BaseProgressActivity) owner.activity).showToast(owner.context.getString(R.string.opinion_already_shared));
    }
}
