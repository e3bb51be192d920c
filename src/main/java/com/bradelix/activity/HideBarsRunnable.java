/*
 * Hides the action bar and the main tab strip. It reaches the activity through the
 * AutoHideRunnable that created it, and reaches the bar through MainActivity's static field.
 */
package com.bradelix.activity;

import android.view.View;

class HideBarsRunnable implements Runnable
{
	final AutoHideRunnable parent;

	HideBarsRunnable(AutoHideRunnable autoHideRunnable)
	{
		parent = autoHideRunnable;
	}

	@Override
	public void run()
	{
		// Only when this check passes is the strip hidden and tabStripAutoHidden set, which stops
		// later AutoHideRunnable runs.
		if (MainActivity.actionBar.isShowing())
		{
			MainActivity.actionBar.hide();
			parent.mainActivity.tabStrip.setVisibility(View.GONE);
			parent.mainActivity.tabStripAutoHidden = true;
		}
	}
}
