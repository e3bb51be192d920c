package com.bradelix.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void isPackageInstalledAsksThePackageManager() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(AppUtils.isPackageInstalled(context, "com.bradelix.mynit"));
		assertFalse(AppUtils.isPackageInstalled(context, "com.example.not.installed"));
	}
}
