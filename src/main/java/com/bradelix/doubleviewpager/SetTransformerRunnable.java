/*
 * Posted by CardPagerAdapter after a page is added; when run, it installs a ZoomOutTransformer on
 * one nested ViewPager, and the true argument requests reverse drawing order.
 */
package com.bradelix.doubleviewpager;

import android.support.v4.view.ViewPager;

import com.bradelix.animation.ZoomOutTransformer;

class SetTransformerRunnable implements Runnable {
    final CardPagerAdapter owner;
    final ViewPager pager;

    SetTransformerRunnable(CardPagerAdapter owner, ViewPager pager) {
        this.owner = owner;
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setPageTransformer(true, new ZoomOutTransformer());

    }
}
