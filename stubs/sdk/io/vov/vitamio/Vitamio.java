/*
 * Stand-in for the Vitamio player's set-up. The stand-in player needs no native libraries, so
 * there is nothing to unpack: it is always initialised.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
