/*
 * Stand-in for the Baidu map SDK's engine manager (the SDK is not served). There is no map engine
 * behind it: init accepts any non-empty key.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** Starts the manager with the key; false for an empty key. */
	public boolean init(String key, MKGeneralListener listener) {
		return key != null && key.length() > 0;
	}
}
