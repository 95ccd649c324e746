/*
 * Stand-in for the Baidu location SDK's position fix: the host's coordinates as its
 * LocationManager gave them (not converted to Baidu's coordinate system) and the city that the
 * host's Geocoder names for them (null when not asked for or not known).
 */
package com.baidu.location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final String mCity;

	BDLocation(double latitude, double longitude, String city) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mCity = city;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCity() {
		return mCity;
	}
}
