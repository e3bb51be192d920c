/*
 * Returning true consumes every touch on the view this is set on, so that view's own touch and
 * click handling never runs.
 */
package com.bradelix.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener
{
	final MainActivity mainActivity;

	TouchConsumeListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		return true;
	}
}
