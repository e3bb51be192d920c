/*
 * Checks the start-up location flow. The test sets latitude and longitude as system properties,
 * the shadowed Geocoder turns them into a city, and the test waits for the is_location_send flag
 * before searching the logs for the city event. The properties are cleared in finally so later
 * tests do not inherit them.
 */
package com.bradelix.mynit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.bradelix.utilities.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** At start MynitApplication asks the location client for the last location; LocationGeocodeTask logs its city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.OneCityGeocoder.class)
public class LocationTest {

	/** A geocoder that knows one city, around 18.5 N 73.9 E. */
	@Implements(Geocoder.class)
	public static class OneCityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> found = new ArrayList<>();
			// Matches within 0.1 degree on each axis. The test's 18.52, 73.86 is 0.02 and 0.04
			// away, so it falls inside; any other point gets an empty list.
			if (Math.abs(latitude - 18.5) < 0.1 && Math.abs(longitude - 73.9) < 0.1) {
				Address address = new Address(Locale.US);
				address.setLocality("Pune");
				address.setAdminArea("Maharashtra");
				found.add(address);
			}
			return found;
		}
	}

	@Test
	public void theCityOfTheLastLocationIsLogged() throws Exception {
		System.setProperty("location.latitude", "18.52");
		System.setProperty("location.longitude", "73.86");
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(Looper.getMainLooper()).idle();
			// Waits up to 100 × 50 ms, five seconds in all, because the flag is set after the main
			// looper has been idled.
			for (int i = 0; i < 100 && !PreferenceUtils.getBoolean(app, "is_location_send", false); i++) Thread.sleep(50);

			assertTrue(PreferenceUtils.getBoolean(app, "is_location_send", false));
			boolean logged = false;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
				logged |= item.msg.startsWith("event City ") && item.msg.contains("city=Pune") && item.msg.contains("state=Maharashtra");
			assertTrue(logged);
		} finally {
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
		}
	}
}
