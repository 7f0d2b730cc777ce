/*
 * Registers itself with the LocationManager and forwards each fix to one DataCallback, with null
 * standing for a provider turned off. Updates are bound to the looper of the thread that called
 * requestUpdates; stopUpdates removes them and quits that looper, and both methods share the
 * instance lock.
 */
package com.welnerio.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.welnerio.callback.DataCallback;

/**
 * Hands each fix of the device's location providers to a DataCallback, and null when a provider is
 * switched off, since no fix can come from it then.
 */
public final class LocationRequester implements LocationListener {

	private final LocationManager locationManager;

	private final DataCallback callback;

	/**
	 * The looper updates are delivered on; null before the first request and after stopUpdates.
	 */
	private Looper looper;

	public LocationRequester(Context context, DataCallback callback) {
		this.callback = callback;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Registers with every provider but the passive one, on the calling thread's looper, and ends
	 * the loop of a thread that registered before, since the updates now go to this one.
	 */
	public synchronized void requestUpdates(long intervalMs) {
		if (looper != null && looper != Looper.myLooper()) {
			looper.quit();
		}
		looper = Looper.myLooper();
		for (String provider : locationManager.getAllProviders()) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				// A minimum distance of 0 means fixes come by time alone, however little the
				// device moved.
				locationManager.requestLocationUpdates(provider, intervalMs, 0, this, looper);
			}
		}
	}

	/**
	 * Removes the updates and ends the looper they were delivered on, and so its thread's loop.
	 */
	public synchronized void stopUpdates() {
		locationManager.removeUpdates(this);
		if (looper != null) {
			looper.quit();
			looper = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		callback.onData(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Callers get null here, so their onData must accept a null argument.
		callback.onData(null);
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
