/*
 * Stand-in for the Baidu location SDK's client (not served): hands on to the host's own
 * location. start() asks the host's LocationManager for updates of the network provider, and of
 * the GPS provider when the option opens GPS, at most one per scan span, and first hands on the
 * newest last known position of those providers. Each position goes, with the city that the host's
 * Geocoder names for it when the option needs an address (looked up off the main thread), to the
 * registered listeners on the main thread, until stop(). Without a position, or without the
 * permission to read it, no fix is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final LocationManager mManager;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final LocationListener mHostListener = this::report;
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
		this.mContext = context.getApplicationContext();
		this.mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		Location newest = null;
		for (String provider : mOption.openGps
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER }) {
			try {
				mManager.requestLocationUpdates(provider, mOption.scanSpan, 0, mHostListener,
						Looper.getMainLooper());
				Location last = mManager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or the host has no such provider
			}
		}
		if (newest != null) {
			report(newest);
		}
	}

	public void stop() {
		mStarted = false;
		mManager.removeUpdates(mHostListener);
	}

	private void report(final Location location) {
		final boolean needAddress = mOption.needAddress;
		new Thread(() -> {
			final String city = needAddress ? cityOf(location) : null;
			mMain.post(() -> {
				if (!mStarted) {
					return;
				}
				BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(fix);
				}
			});
		}).start();
	}

	@SuppressWarnings("deprecation")
	private String cityOf(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0).getLocality();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}
}
