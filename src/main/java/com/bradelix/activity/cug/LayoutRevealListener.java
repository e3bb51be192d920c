/*
 * Runs after the settings layout has been laid out and plays a circular reveal on it, so the
 * animation uses real measured sizes rather than zeros.
 */
package com.bradelix.activity.cug;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

final class LayoutRevealListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final CugDataActivity activity;

        LayoutRevealListener(CugDataActivity activity1) {
            activity = activity1;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onGlobalLayout() {
            // The reveal is centred in the layout, so a 1080 by 1920 layout gives the centre (540,
            // 960).
            int cx = activity.settingsLayout.getMeasuredWidth() / 2;
            int cy = activity.settingsLayout.getMeasuredHeight() / 2;

            // Starts at radius 30 and grows to half the larger side, which is 960 for a 1080 by
            // 1920 layout, using integer division.
            Animator animator = ViewAnimationUtils.createCircularReveal(activity.settingsLayout, cx, cy, 30.0f, Math.max(activity.settingsLayout.getWidth(), activity.settingsLayout.getHeight()) / 2);
            activity.settingsLayout.setVisibility(View.VISIBLE);
            animator.start();
            // Removing itself stops later layout passes from replaying the animation.
            activity.settingsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
