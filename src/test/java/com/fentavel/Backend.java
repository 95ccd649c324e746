package com.fentavel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in (stubs/) on a free port of 127.0.0.1 for one test, from its seeded
 * data, and points the app's server setting at it.
 */
public class Backend extends ExternalResource {

	private stub.Backend server;

	@Override
	protected void before() throws Throwable {
		server = new stub.Backend(0, "stubs/data.json");
		server.start();
		System.setProperty("fentavel.server", "http://127.0.0.1:" + server.getPort() + "/");
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
