package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fentavel.service.SnsService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in (stubs/) on a free port of 127.0.0.1 for one test, from its seeded
 * data, and points the app's server setting at it. It also drives the app as its user and its
 * host do: from the launcher through the log-in, the next screen a screen starts, and the push
 * service that the main screen starts (stopped after the test).
 */
public class Backend extends ExternalResource {

	private stub.Backend server;
	private final List<ServiceController<SnsService>> services = new ArrayList<>();

	@Override
	protected void before() throws Throwable {
		server = new stub.Backend(0, "stubs/data.json");
		server.start();
		System.setProperty("fentavel.server", "http://127.0.0.1:" + server.getPort() + "/");
	}

	@Override
	protected void after() {
		for (ServiceController<SnsService> service : services) {
			service.destroy();
		}
		server.stop();
	}

	/** Takes the server away, as a network that is down: every later call of the app fails. */
	public void offline() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Starts the app from its launcher and logs in; returns the main screen that opens. */
	public MainActivity logIn(String username, String password) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.fentavel");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** Starts, as the host does, the screen that from asked for last; it must be of that type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs, as the host does, the push service that the main screen started. */
	public ServiceController<SnsService> pushService(Activity main) {
		Intent intent = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(SnsService.class.getName(), intent.getComponent().getClassName());
		ServiceController<SnsService> service = Robolectric.buildService(SnsService.class, intent).create().startCommand(0, 0);
		services.add(service);
		return service;
	}
}
