/*
 * Callback for a location lookup: Location plus address, or onError.
 */
package com.fentavel.map;

import android.location.Location;

public interface MapInterface {
	public void onComplete(Location location, String address);

	public void onError();
}
