/*
 * Click handler that resets the news pager when one is present. It clears the web-card flag,
 * reattaches the adapter, smooth-scrolls to page 0, clears two global flags and reports false to
 * the adapter's listener.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.mynit.MynitApplication;

class ResetPagerClick implements View.OnClickListener {
    final NewsPagerAdapter owner;

    ResetPagerClick(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.pager == null)
            return;
        owner.hasWebCard = false;
        owner.setViewPager(owner.pager);
        // Setting the adapter again makes the pager rebuild its pages from the adapter's current
        // state.
        owner.pager.setAdapter(owner);
        owner.pager.setCurrentItem(0, true);
        MynitApplication.locationSent = false;
        CardPagerAdapter.indicatorHidden = false;
        owner.listener.onResult(false);
    }
}
