package com.bradelix;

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
		if (address == null)
			address = "localhost:" + BackendStandIn.start(0);
		System.setProperty("mynit.server", address);
		System.setProperty("syleza.server", address);
	}
}
