package com.bradelix.activity;

class AutoHideRunnable implements Runnable
{
	final MainActivity mainActivity;

	AutoHideRunnable(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void run()
	{
		// Sleeps 10 s on its own thread while the tab strip shows, then hides it on the UI thread.
		// When tabStripAutoHidden is already set it only sets its thread's interrupt flag.
		if (!mainActivity.tabStripAutoHidden)
			try
			{
				if (mainActivity.tabStrip.isShown())
				{
					Thread.sleep(10000L);
					mainActivity.runOnUiThread(new HideBarsRunnable(this));
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		else
			Thread.currentThread().interrupt();
	}
}
