/*
 * Starts the local backend once per sandbox and points the app at it through two system
 * properties; awaitPosted lets tests wait for what the app sent.
 */
package com.bradelix;

import com.google.gson.JsonElement;

import server.BackendStandIn;

/**
 * Starts the backend stand-in once per Robolectric sandbox (each has its own copy of these classes, so
 * tests that read the stand-in's store see the one their app talks to) on a free port and points the
 * app's settings at it.
 * ServiceUrls reads the setting when it is first loaded, so every test that reaches a backend calls
 * this first (in @BeforeClass).
 */
public final class TestBackend {

	private TestBackend() {
	}

	private static String address;

	public static synchronized void start() throws Exception {
		// Port 0 lets BackendStandIn pick a free port; the static address makes later calls reuse
		// the running server, while the properties are set on every call.
		if (address == null)
			address = "localhost:" + BackendStandIn.start(0);
		System.setProperty("mynit.server", address);
		System.setProperty("syleza.server", address);
	}

	/** Waits for the stand-in to receive a POST to the resource whose body holds every text. */
	public static void awaitPosted(String resource, String... texts) throws InterruptedException {
		// Checks up to 100 times, 100 ms apart (about 10 seconds), for one posted body that
		// contains every text, then fails naming the first text.
		for (int i = 0; i < 100; i++) {
			for (JsonElement body : BackendStandIn.posted(resource)) {
				boolean all = true;
				for (String text : texts) all &= body.toString().contains(text);
				if (all) return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError(texts[0] + " never reached " + resource);
	}
}
