/*
 * Reveals the bookmark screen's settingsLayout as a growing circle once layout has given it real
 * sizes. It is registered on the view tree as a global-layout listener because the measured sizes
 * it reads are zero before layout.
 */
package com.bradelix.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

/**
 * The activity is held only to reach its settingsLayout.
 */
class BookmarkRevealListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BookmarkActivity activity;

    BookmarkRevealListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    /**
     * createCircularReveal needs API 21. The annotation only silences the check, so the listener
     * must be registered only on such devices.
     */
    @TargetApi(21)
    @Override
    public void onGlobalLayout() {
        // Centred reveal: a 600x400 layout gives centre (300, 200) and final radius 300, growing
        // from radius 30.
        final int cx = activity.settingsLayout.getMeasuredWidth() / 2;
        final int cy = activity.settingsLayout.getMeasuredHeight() / 2;

        final int finalRadius = Math.max(activity.settingsLayout.getWidth(),
                activity.settingsLayout.getHeight()) / 2;
        Animator anim = ViewAnimationUtils.createCircularReveal(
                activity.settingsLayout, cx, cy, 30, finalRadius);
        // Made visible before start so the reveal can be seen.
        activity.settingsLayout.setVisibility(View.VISIBLE);
        anim.start();
        // Removed after the first pass so the reveal runs only once.
        activity.settingsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
