/*
 * Shows how much reading time the user has saved today, this week, this month and overall.
 * onCreate first fills the eight text views from seconds cached in preferences. loadTimeSaved then
 * asks the server for fresh figures when a network is available. The answer comes back through
 * onUpdate(Object, ...) as a Bounds in minutes, which redraws the views and writes the values back
 * to preferences in seconds. formatMinutes and unitFor turn each minute count into a number and a
 * unit label.
 */
package com.bradelix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.Bounds;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.SelectableItem;

public class TimeSavedActivity extends android.support.v7.app.AppCompatActivity implements ProgressCallback
{
	TextView savedTodayText;

	TextView savedWeekText;

	TextView savedMonthText;

	TextView savedLifeText;

	TextView timeTodayText;

	TextView timeWeekText;

	TextView timeMonthText;

	TextView timeLifeText;

	/**
	 * Holds minutes, not seconds.
	 */
	Bounds timeSavedStats;

	ImageView timeIndicator;

	String shareText = "Wow! mynit is true time saver!!";

	RelativeLayout voiceLayout;

	RelativeLayout timeSavedLayout;

	LinearLayout shareLayout;

	LinearLayout settingsLayout;

	LinearLayout appMenuLayout;

	LinearLayout brandingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This slide-in pairs with the reversed animations in onOptionsItemSelected.
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		setContentView(R.layout.time_saved_layout);

		AnalyticsLogger.logTimeSavedView();

		timeIndicator = (ImageView) findViewById(R.id.timeIndicator);
		timeIndicator.setImageResource(R.drawable.timesaved_selected);

		savedTodayText = (TextView) findViewById(R.id.timeSavedToday);
		savedWeekText = (TextView) findViewById(R.id.timeSavedWeek);
		savedMonthText = (TextView) findViewById(R.id.timeSavedMonth);
		savedLifeText = (TextView) findViewById(R.id.timeSavedLife);

		timeTodayText = (TextView) findViewById(R.id.timeToday);
		timeWeekText = (TextView) findViewById(R.id.timeWeek);
		timeMonthText = (TextView) findViewById(R.id.timeMonth);
		timeLifeText = (TextView) findViewById(R.id.timeLife);

		timeSavedLayout = (RelativeLayout) findViewById(R.id.timeSavedLayout);
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		settingsLayout = (LinearLayout) findViewById(R.id.settings_layout_a);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		brandingLayout = (LinearLayout) findViewById(R.id.branding);

		appMenuLayout = (LinearLayout) findViewById(R.id.llAppMenu);

		voiceLayout.setOnClickListener(new OpenOpinionFromTimeSavedListener(this));

		timeSavedLayout.setOnClickListener(new TimeSavedCloseListener(this));

		shareLayout.setOnClickListener(new TimeSavedShareListener(this));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		timeSavedStats = new Bounds();

		// stored in seconds, shown in minutes
		timeSavedStats.day = PreferenceUtils.getInt(this, "time_saved", 0) / 60;
		// Integer division drops the remainder, so 119 seconds becomes 1 minute.
		timeSavedStats.week = PreferenceUtils.getInt(this, "time_saved_week", 0) / 60;
		timeSavedStats.month = PreferenceUtils.getInt(this, "time_saved_month", 0) / 60;
		timeSavedStats.life = PreferenceUtils.getInt(this, "time_saved_life", 0) / 60;

		savedTodayText.setText(formatMinutes(timeSavedStats.day));
		savedWeekText.setText(formatMinutes(timeSavedStats.week));
		savedMonthText.setText(formatMinutes(timeSavedStats.month));
		savedLifeText.setText(formatMinutes(timeSavedStats.life));

		timeTodayText.setText(unitFor(timeSavedStats.day));
		timeWeekText.setText(unitFor(timeSavedStats.week));
		timeMonthText.setText(unitFor(timeSavedStats.month));
		timeLifeText.setText(unitFor(timeSavedStats.life));

		// visibleCount receives today's figure in seconds, not minutes, which matches what
		// onUpdate stores.
		MynitApplication.visibleCount = PreferenceUtils.getInt(this, "time_saved", 0);

		// Runs after the cached values are shown, so the screen is filled even offline or before
		// the reply arrives.
		loadTimeSaved();

		// Rewrites the stored time_indicator item: selected turns on enabled, and visible turns on
		// pinned. An empty string means nothing is stored, and then nothing is written.
		String value = PreferenceUtils.getString(this, "time_indicator", "");
		if (!value.isEmpty())
		{
			SelectableItem item = SelectableItem.fromJson(value, SelectableItem.class);
			if (item.selected)
			{
				item.enabled = true;
			}
			if (item.visible)
			{
				item.pinned = true;
			}

			PreferenceUtils.putString(this, "time_indicator", item.toJson());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
		finish();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * The string-keyed progress callback is not used here.
	 */
	@Override
	public void onUpdate(String key, int stage, int percent)
	{

	}

	@Override
	public void onUpdate(Object result, int stage, int percent)
	{
		// Ignores any result that is not a Bounds. The values are taken as minutes for display and
		// multiplied by 60 for storage, so 125 minutes is shown as 2:05 hours and stored as 7500
		// seconds.
		if (result instanceof Bounds)
		{
			timeSavedStats = (Bounds) result;
			savedTodayText.setText(formatMinutes(timeSavedStats.day));
			savedWeekText.setText(formatMinutes(timeSavedStats.week));
			savedMonthText.setText(formatMinutes(timeSavedStats.month));
			savedLifeText.setText(formatMinutes(timeSavedStats.life));

			timeTodayText.setText(unitFor(timeSavedStats.day));
			timeWeekText.setText(unitFor(timeSavedStats.week));
			timeMonthText.setText(unitFor(timeSavedStats.month));
			timeLifeText.setText(unitFor(timeSavedStats.life));

			PreferenceUtils.putInt(this, "time_saved", ((Bounds) result).day * 60);
			PreferenceUtils.putInt(this, "time_saved_week", ((Bounds) result).week * 60);
			PreferenceUtils.putInt(this, "time_saved_month", ((Bounds) result).month * 60);
			PreferenceUtils.putInt(this, "time_saved_life", ((Bounds) result).life * 60);

			MynitApplication.visibleCount = ((Bounds) result).day * 60;
		}
	}

	/**
	 * Minutes under 60 print as a plain number, so 45 becomes "45". From 60 up the result is
	 * hours:minutes with the minutes padded to two digits, so 125 becomes "2:05" and 610 becomes
	 * "10:10". Negative input takes the plain branch.
	 */
	public String formatMinutes(int minutes)
	{
		String minString = "";
		if (minutes / 60 > 0)
		{
			minString = (minutes / 60 + ":");
			if (minutes % 60 >= 10)
			{
				minString += minutes % 60;
			}
			else
			{
				minString += "0" + minutes % 60;
			}
		}
		else
		{
			minString = minutes + "";
		}

		return minString;
	}

	/**
	 * Picks the label that matches formatMinutes: "hours" from 60 minutes up, "mins" below.
	 */
	public String unitFor(int minutes)
	{
		if (minutes / 60 > 0)
			return "hours";
		else
			return "mins";
	}

	public void loadTimeSaved()
	{
		// No request is made offline, which leaves the cached values on screen.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			RequestTask task = new RequestTask(this, this, ApiMethod.TIME_SAVED, 10, 0);
			task.execute(AppUtils.getDeviceId2(this));
		}
	}
}
