package com.fentavel.tools;

import android.util.Log;

/**
 * Helpers that the screens share.
 */
public class ToolsUtil {

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}
}
