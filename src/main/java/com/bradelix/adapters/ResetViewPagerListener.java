/*
 * Completion callback that scrolls the owner's pager to page 1 with animation, if a pager exists,
 * and then clears the shared static flag that hides the card indicator.
 */
package com.bradelix.adapters;

import com.bradelix.activity.CompletionCallback;
import com.bradelix.doubleviewpager.CardPagerAdapter;

class ResetViewPagerListener implements CompletionCallback {

    final NewsPagerAdapter owner;

    ResetViewPagerListener(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        if (owner.pager != null)
            owner.pager.setCurrentItem(1, true);
        CardPagerAdapter.indicatorHidden = false;
    }
}
