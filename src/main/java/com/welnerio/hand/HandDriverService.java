/*
 * Records one manual trip for the service's lifetime: onCreate starts the trip, motion sampling
 * and location updates, each fix adds distance and a GPS point, and onDestroy stops all three in
 * reverse. onData and onDestroy share the instance lock, so no fix is recorded halfway through
 * shutdown.
 */
package com.welnerio.hand;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.welnerio.Entry.MotionEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.database.local.dao.impl.MotionDao;
import com.welnerio.location.LocationRequester;
import com.welnerio.others.AppConfig;
import com.welnerio.others.DriverUtils;
import com.welnerio.others.FilePaths;
import com.welnerio.others.MotionSensor;
import com.welnerio.others.TripTracker;
import com.welnerio.storage.TextFileWriter;

/**
 * Records one trip by hand: it starts when the service is created and stops when the service is
 * stopped. Every fix is a GPS point of the trip; no speed or timer rule applies.
 */
public class HandDriverService extends Service implements DataCallback {

	private TripTracker tracker;

	private MotionSensor motionSensor;

	private LocationRequester locationRequester;

	private Location lastLocation;

	private double distance = 0.0;

	@Override
	public void onCreate() {
		super.onCreate();
		TextFileWriter.setRootPath(FilePaths.rootPath);
		// Stores autoStart as false while this service records; DriverService sets it back to true
		// when it starts.
		AppConfig.setAutoStart(false);
		String driverId = DriverUtils.getDriverId();
		tracker = new TripTracker(this, driverId);
		tracker.startTrip(System.currentTimeMillis());
		motionSensor = new MotionSensor(this, driverId, new DataCallback() {
			@Override
			public void onData(Object data) {
				MotionDao.save((MotionEntry) data, null);
			}
		});
		motionSensor.startSampling();
		locationRequester = new LocationRequester(this, this);
		HandlerThread locationThread = new HandlerThread("HandLocation");
		locationThread.start();
		new Handler(locationThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				// requestUpdates runs on the new thread, so fixes arrive on its looper about every
				// 2000 ms and onData runs there, not on the main thread.
				locationRequester.requestUpdates(2000L);
			}
		});
	}

	/**
	 * Adds the way from the last fix to the trip's distance and records the fix.
	 */
	@Override
	public synchronized void onData(Object data) {
		// A null means a provider was switched off; the call is ignored and lastLocation kept, so
		// distance resumes from the last real fix.
		if (data == null) {
			return;
		}
		Location location = (Location) data;
		if (lastLocation != null) {
			// The first fix has no predecessor and adds nothing; after it, two fixes 100 m apart
			// add 100.0, since distanceTo returns metres.
			distance += location.distanceTo(lastLocation);
		}
		lastLocation = location;
		tracker.saveTripProgress(distance);
		tracker.recordGpsPoint(location);
	}

	@Override
	public synchronized void onDestroy() {
		// Updates stop first, so no fix reaches the tracker after stopTrip.
		locationRequester.stopUpdates();
		motionSensor.stopSampling();
		tracker.stopTrip();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
