/*
 * Stand-in for the Vitamio player's check of its native libraries. The stand-in player has none,
 * so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
