/*
 * Stand-in for the Vitamio player's logger: hands on to the host's android.util.Log.
 */
package io.vov.vitamio.utils;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
