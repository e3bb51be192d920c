/*
 * Mirrors the ViewPager's selected page into OpinionActivity; scroll callbacks are ignored.
 */
package com.bradelix.activity;

import android.support.v4.view.ViewPager;

class OpinionPageChangeListener implements ViewPager.OnPageChangeListener {
    final OpinionActivity activity;

    OpinionPageChangeListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int currentIndex) {
        // The static index is set first, so it already holds the new page when updateFromFragment
        // runs.
        OpinionActivity.selectedIndex = currentIndex;
        activity.updateFromFragment(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
