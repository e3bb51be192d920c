/*
 * Broadcasts the store's install-referrer intent and checks that the referrer is kept in
 * preferences and reaches the backend under this device's id. The backend is started once for the
 * class. READ_PHONE_STATE is granted and the device id is set through AppDriver.phone before the
 * broadcast. The report reaches the backend after the broadcast has been handled, so the test
 * polls for it.
 */
package com.bradelix.installReferrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bradelix.AppDriver;
import com.bradelix.TestBackend;
import com.bradelix.utilities.PreferenceUtils;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;

/** The store's install broadcast reaches InstallReferrerReceiver, which keeps the referrer and reports it with SAVE_USER. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		TestBackend.start();
	}

	@Test
	public void theReferrerIsStoredAndSentToTheNewsServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AppDriver.phone("device-referred");

		// The two assertions below show what is kept: the raw referrer as "referrer=…;" under
		// referralString, and its middle dot-separated part under createUserReferrer.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "freepaisa.click42.web"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("referrer=freepaisa.click42.web;", PreferenceUtils.getString(app, "referralString", ""));
		assertEquals("click42", PreferenceUtils.getString(app, "createUserReferrer", ""));
		JsonElement device = BackendStandIn.device("device-referred");
		// Polls up to 100 times at 100 ms, about ten seconds in all. The device entry stays JSON
		// null until the backend has recorded the SAVE_USER report.
		for (int i = 0; i < 100 && device.isJsonNull(); i++) {
			Thread.sleep(100);
			device = BackendStandIn.device("device-referred");
		}
		assertEquals("referrer=freepaisa.click42.web;", device.getAsJsonObject().get("referrer").getAsString());
	}
}
