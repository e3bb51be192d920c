package com.bradelix.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

class CircularRevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final OpinionActivity activity;

    CircularRevealLayoutListener(OpinionActivity activity){
        this.activity = activity;
    }

    /**
     * This runs on global layout, so the measured size is known. createCircularReveal needs API
     * 21.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onGlobalLayout() {
        //REQUIRED API 21

        // get the center for the clipping circle
        int cx = (activity.settingsLayout.getMeasuredWidth()) / 2;
        int cy = (activity.settingsLayout.getMeasuredHeight()) / 2;

        // get the final radius for the clipping circle
        int finalRadius = Math.max(activity.settingsLayout.getWidth(), activity.settingsLayout.getHeight()) / 2;

        // The reveal starts from a 30 px circle. For a 400x300 layout the centre is (200,150) and
        // the final radius is 200.
        int initialRadius = 30;

        // create the animator for this view
        Animator anim = ViewAnimationUtils.createCircularReveal(activity.settingsLayout, cx, cy, initialRadius, finalRadius);

        // make the view visible and start the animation
        activity.settingsLayout.setVisibility(View.VISIBLE);
        anim.start();
        // Removing the listener stops the reveal from restarting on every later layout pass.
        activity.settingsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
