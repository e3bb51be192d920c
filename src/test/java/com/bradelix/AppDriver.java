/*
 * Drives the app inside a Robolectric test as a person and the system would. Activities are built
 * through controllers kept in step with the started list. settle is the hub: every action ends in
 * it, and it pumps the main looper, draws frames, waits on the AsyncTask pool and on other threads
 * running app code, and builds any activity the app asked to start. Construct a driver before
 * launch so the app's static state starts empty, and call closeDatabase after tests that open the
 * database.
 */
package com.bradelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelix.database.DatabaseHelper;
import com.bradelix.doubleviewpager.VerticalViewPager;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app as Android would: launches what the manifest names, lets the main looper and the
 * background work run, follows the activities the app starts, and taps views as a person would.
 */
public final class AppDriver {

	/** Activities in the order they were started; the last one not finished is on screen. */
	public final List<Activity> started = new ArrayList<Activity>();
	/**
	 * Kept at the same indexes as started, so an activity's controller is found by its index
	 * there.
	 */
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

	/** The phone's IMEI, which the app sends as its device id (votes are one per device). */
	public static void phone(String imei) {
		// Telephony is taken from the application context, so every activity sees this id.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	/** A new process on a phone with an IMEI: the app's static state is as a fresh process has it. */
	public AppDriver() {
		phone("490154203237518");
		// Static state survives between tests in one JVM, so it is reset here. The database
		// reference is only dropped here; closeDatabase closes it.
		DatabaseHelper.database = null;
		MynitApplication.setCards(null);
		MynitApplication.cardsByCategory.clear();
		MynitApplication.isLoading = false;
	}

	/** The launcher intent of the manifest, started as the home screen would. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names an explicit component, which start needs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent);
		return settle();
	}

	private void start(Intent intent) throws Exception {
		// The intent must name its component; a class that is not an Activity fails in asSubclass.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		controllers.add(controller);
		// setup runs create, start, postCreate, resume and visible, so the activity is on screen
		// when it is added.
		started.add(controller.setup().get());
	}

	/** The person leaves the app (back), and its activities are destroyed. */
	public void close() throws Exception {
		// Back is pressed on the activity on screen first, so the app takes its normal leave path
		// before the lifecycle is torn down.
		current().onBackPressed();
		settle();
		// Activities are torn down newest first, as the system unwinds a back stack.
		for (int i = controllers.size() - 1; i >= 0; i--)
			controllers.get(i).pause().stop().destroy();
		controllers.clear();
		started.clear();
		settle();
	}

	/** The person turns the phone: the activity on screen is made anew from its saved state. */
	public Activity turn() throws Exception {
		int i = started.indexOf(current());
		// recreate keeps the controller but makes a new activity, which replaces the old one at
		// the same index.
		started.set(i, controllers.get(i).recreate().get());
		return settle();
	}

	/** The person goes to the home screen and back to the app. */
	public Activity away() throws Exception {
		ActivityController<? extends Activity> controller = controllers.get(started.indexOf(current()));
		controller.pause().stop();
		// Settling while stopped lets work queued on pause and stop finish before the restart.
		settle();
		controller.restart().resume();
		return settle();
	}

	/** The activity on screen, or null when none is. */
	public Activity current() {
		if (started.isEmpty())
			return null;
		// Scans from the newest. If every activity is finishing, the newest one is returned
		// anyway.
		for (int i = started.size() - 1; i >= 0; i--)
			if (!started.get(i).isFinishing())
				return started.get(i);
		return started.get(started.size() - 1);
	}

	/**
	 * Lets the main looper (with the clock moving on) and background work run, following started
	 * activities, until all is quiet for a second or 30 s have passed; returns the activity on screen.
	 * The app also saves on plain threads, so one that runs the app's code counts as work.
	 */
	public Activity settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A 30 s limit in nanoseconds, so a loop that never quiets still ends.
		long end = System.nanoTime() + 30000000000L;
		int quiet = 0;
		// Twenty quiet passes in a row, each sleeping 50 ms, make about a second of real time with
		// no work.
		while (quiet < 20 && System.nanoTime() < end) {
			// Busy is sampled before the looper runs, so work pending at the start of this pass
			// counts even if it finishes now.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || appThreadRunning();
			// Advances the looper clock 50 ms, so delayed posts come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			frame();
			// getNextStartedActivity consumes the intent, so each one is started once. The
			// application is checked before the activity on screen.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null && !started.isEmpty())
				next = shadowOf(current()).getNextStartedActivity();
			if (next != null) {
				start(next);
				busy = true;
			}
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(50);
		}
		return current();
	}

	/**
	 * The test thread is skipped because this class is itself in a com.bradelix package and would
	 * always match.
	 */
	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			if (thread.getKey() != Thread.currentThread())
				for (StackTraceElement frame : thread.getValue())
					if (frame.getClassName().startsWith("com.bradelix.") || frame.getClassName().startsWith("com.syleza."))
						return true;
		return false;
	}

	/** Taps a view as a person would, then lets the app work. */
	public Activity tap(View view) throws Exception {
		view.performClick();
		return settle();
	}

	/** Drags a finger slowly across most of view, upwards or to the left, and lets go. */
	public Activity swipe(View view, boolean up) throws Exception {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float x = at[0] + view.getWidth() * (up ? 0.5f : 0.85f), y = at[1] + view.getHeight() * (up ? 0.85f : 0.5f);
		// Three moves of 0.7/3 of the size cover 70% of the view: for width 1000 the finger starts
		// at 850 and ends at 150.
		float dx = up ? 0 : view.getWidth() * 0.7f / 3, dy = up ? view.getHeight() * 0.7f / 3 : 0;
		View decor = current().getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 4; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Step 0 is down, steps 1 to 3 move, and step 4 lifts at the same point as step 3.
			float move = Math.min(step, 3);
			// Events are 500 ms apart in event time, and the looper is advanced by the same amount
			// after each.
			MotionEvent event = MotionEvent.obtain(down, down + step * 500, action, x - move * dx, y - move * dy, 0);
			decor.dispatchTouchEvent(event);
			event.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		return settle();
	}

	/** The screen draws a frame of the activity on it (this runs scrolls and animations on). */
	private void frame() {
		View decor = current() == null ? null : current().getWindow().getDecorView();
		// Skipped when no activity is up or the window has not been laid out, since a zero-size
		// bitmap cannot be created.
		if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0)
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The page a horizontal pager shows. */
	public static View shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		return null;
	}

	/** The story (vertical page) shown in the selected tab. */
	public static View story(Activity main) {
		VerticalViewPager stories = (VerticalViewPager) shown((ViewPager) main.findViewById(R.id.pager)).findViewById(R.id.pager);
		// Finds the page whose tag equals the current item boxed as an Integer, so the adapter
		// must tag each page with its position.
		return stories.findViewWithTag(stories.getCurrentItem());
	}

	/** The title of the card shown in the selected tab. */
	public static String cardTitle(Activity main) {
		View card = shown((ViewPager) story(main).findViewById(R.id.view_pager));
		return ((TextView) card.findViewById(R.id.newsTitle)).getText().toString();
	}

	/** The first shown view with this text under root, or null. */
	public static View withText(View root, String text) {
		// Only shown views match, and the search is depth first, so the first match in child order
		// wins.
		if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * On the first-run screen: opens the news option, taps the named categories on the grid if it
	 * shows, then "next"; returns the activity on screen afterwards.
	 */
	public Activity pickCategories(String... names) throws Exception {
		Activity activity = current();
		View news = activity.findViewById(R.id.select_news);
		if (news != null && news.isShown())
			activity = tap(news);
		View grid = activity.findViewById(R.id.gridCategory);
		if (grid == null || !grid.isShown())
			return activity;
		for (String name : names) {
			View cell = withText(grid, name);
			// The text view itself may not be clickable, so the walk goes up to the first
			// clickable ancestor; if there is none, the name is left untapped.
			while (cell != null && !cell.isClickable())
				cell = (View) cell.getParent();
			if (cell != null)
				tap(cell);
		}
		// next is looked up on the activity that showed the grid.
		return tap(activity.findViewById(R.id.next));
	}

	/** A first run: launch, pick the named categories, and dismiss the tutorial as a person would. */
	public Activity firstRun(String... names) throws Exception {
		launch();
		Activity activity = pickCategories(names);
		View gotIt = activity.findViewById(R.id.gotIt);
		if (gotIt != null && gotIt.isShown())
			activity = tap(gotIt);
		return activity;
	}

	/** Draws the activity's window into a PNG. */
	public static void savePicture(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Creates any missing folders so the file can be written.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The text of the latest toast: the app's own toast layout, or a plain toast's text. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// text123 is looked up on the toast's view so the app's custom toast layout is read; at
		// least one toast must have been shown.
		View custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.text123);
		return custom != null ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Closes and forgets the app's database, so the next test opens its own. */
	public static void closeDatabase() {
		if (DatabaseHelper.database != null) DatabaseHelper.database.close();
		DatabaseHelper.database = null;
	}
}
