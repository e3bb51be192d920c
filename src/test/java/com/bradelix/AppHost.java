/*
 * Runs one Robolectric test that starts the local backend and drives the app's first run through
 * AppDriver with three categories picked. It then writes a picture of whatever screen that run
 * reaches. Native graphics mode and the fixed 360x640dp xhdpi qualifier make the saved picture
 * hold real pixels of a known size.
 */
package com.bradelix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app against the backend stand-in as Android would and saves a picture of the
 * screen it reaches to target/screen.png. Run it with
 * mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

	@Test
	public void start() throws Exception {
		// Comes before AppDriver is made, so the app's settings already hold the backend address
		// when the app starts.
		TestBackend.start();
		AppDriver app = new AppDriver();
		Activity activity = app.firstRun("Top news", "Business", "Venture");
		AppDriver.savePicture(activity, new File("target/screen.png"));
		System.out.println("Screen " + activity.getClass().getSimpleName() + " saved to target/screen.png");
	}
}
