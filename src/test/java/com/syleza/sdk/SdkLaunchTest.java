/*
 * Runs the SDK under Robolectric against TestBackend, which is started once for the class, and
 * checks what each app launch posts. Each launch initialises the SDK, tracks the launch, and then
 * runs by hand every service the launch started, because Robolectric only records started
 * services. The test keeps the user id from the first launch, launches again, and then clears the
 * SDK's preferences before a third launch.
 */
package com.syleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bradelix.TestBackend;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An app that starts the SDK and tracks its launch: the event and the GCM token (a profile) reach the SDK's backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkLaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Runs once, before any test in the class, so every launch in every test posts to this
		// same backend.
		TestBackend.start();
	}

	/** Starts the SDK and tracks the launch, as an app does on each start, and runs the services that starts. */
	private void launch() {
		QGManager.init(app, "app-9", "sender-9");
		QGManager.getInstance(app).trackAppLaunch();
		Intent started;
		// getNextStartedService removes each intent it returns, so the loop ends when the queue is
		// empty. A service started while another is being handled is also picked up and run.
		while ((started = shadowOf(app).getNextStartedService()) != null)
			Robolectric.buildService(GcmNotificationIntentService.class, started).create().get().onHandleIntent(started);
	}

	@Test
	public void anAppLaunchIsPostedAsAnEventAndTheTokenAsAProfile() throws Exception {
		launch();
		// Uses the same sender id as the init call in launch, so this is the token the test
		// expects the launch to have posted as gcmId.
		String token = InstanceID.getInstance(app).getToken("sender-9", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
		TestBackend.awaitPosted("events", "\"eventName\":\"app_launched\"", "\"appId\":\"app-9\"");
		TestBackend.awaitPosted("profiles", "\"gcmId\":\"" + token + "\"", "\"appId\":\"app-9\"");

		// The backend gave the user an id: it stays the same, and the next launch's events carry it.
		Long user = Logger.getUserId(app);
		launch();
		assertEquals(user, Logger.getUserId(app));
		TestBackend.awaitPosted("events", "\"eventName\":\"app_launched\"", "\"userId\":" + user + ",");
		// A new user (the app's data cleared) gets another id.
		Logger.getPreferences(app).edit().clear().commit();
		// commit in the line above writes synchronously, so this launch already sees the cleared
		// preferences.
		launch();
		assertNotEquals(user, Logger.getUserId(app));
	}
}
