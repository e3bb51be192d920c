/*
 * Plays a circular reveal of the settings container once its size is measured, then unregisters
 * itself so the reveal runs once per registration.
 */
package com.bradelix.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

class CircularRevealListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final MainActivity mainActivity;

	CircularRevealListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	@TargetApi(21)
	public void onGlobalLayout()
	{
		// The reveal grows from the center, from 30 px to half the larger side: a 1080×1920
		// container gives center (540, 960) and radius 960.
		int x = mainActivity.settingsContainer.getMeasuredWidth() / 2;
		int y = mainActivity.settingsContainer.getMeasuredHeight() / 2;

		int startRadius = 30;
		int finishRadius = Math.max(mainActivity.settingsContainer.getWidth(), mainActivity.settingsContainer.getHeight()) / 2;

		Animator anim = ViewAnimationUtils.createCircularReveal(mainActivity.settingsContainer, x, y,
				startRadius, finishRadius);
		mainActivity.settingsContainer.setVisibility(View.VISIBLE);
		anim.start();
		mainActivity.settingsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
