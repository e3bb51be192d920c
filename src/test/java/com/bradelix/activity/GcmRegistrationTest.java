/*
 * Starts SplashActivity on a fresh database that holds one chosen category and no stored
 * registration token, then checks that the device record on the test backend carries the token
 * GcmRegistry kept and the category's id. The backend is started once for the class, and the
 * static database connection is closed after the test. Registration and upload finish off the test
 * thread, so the assertions wait by polling the backend's record for this device.
 */
package com.bradelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.bradelix.AppDriver;
import com.bradelix.TestBackend;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.database.DatabaseHelper;
import com.bradelix.gcm.GcmRegistry;
import com.bradelix.model.Choice;
import com.bradelix.mynit.MynitApplication;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import server.BackendStandIn;

/** A launch without a GCM token: GcmRegisterTask registers, GcmRegistry keeps the token, SAVE_USER sends it. */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		TestBackend.start();
	}

	@After
	public void closeDatabase() {
		AppDriver.closeDatabase();
	}

	@Test
	public void aLaunchRegistersAndSendsTheTokenWithTheChosenCategory() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The id given here is the key that BackendStandIn.device looks up below, so the two
		// strings must stay equal.
		AppDriver.phone("device-gcm");
		new DatabaseHelper(app).initDatabase();
		Choice business = new Choice(2, "Business", true);
		business.label = "biz";
		// Business, with id 2 and label biz, is the only stored category, so the uploaded apps
		// list is expected to hold just "2".
		new CategoryStore().saveCategories(new ArrayList<>(Arrays.asList(business)));
		MynitApplication.setCards(null);

		Robolectric.buildActivity(SplashActivity.class).setup();

		JsonElement device = BackendStandIn.device("device-gcm");
		// Polls at most 100 times, 100 ms apart, which is about ten seconds. It stops once the
		// device record exists and its gcmId is no longer the string "null", which the loop treats
		// as a record that has arrived without a token.
		for (int i = 0; i < 100 && (device.isJsonNull() || device.getAsJsonObject().get("gcmId").getAsString().equals("null")); i++) {
			Thread.sleep(100);
			device = BackendStandIn.device("device-gcm");
		}
		String token = GcmRegistry.getRegistrationId(app);
		assertFalse(token.isEmpty());
		// The backend must hold the same token that GcmRegistry returns, not merely some token.
		assertEquals(token, device.getAsJsonObject().get("gcmId").getAsString());
		assertEquals("2", device.getAsJsonObject().getAsJsonArray("apps").get(0).getAsString());
	}
}
