/*
 * Touch handling is gated by one flag that starts false, so a new pager cannot be swiped until a
 * caller enables it.
 */
package com.bradelix.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping only works while paging is enabled.
 */
public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, the && short-circuits before super runs, so the pager neither consumes
		// nor intercepts the touch and child views still receive it.
		return this.pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.pagingEnabled && super.onInterceptTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
