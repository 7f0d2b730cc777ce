/*
 * Coordinates one driving session. The constructor holds a partial wake lock, builds the trip
 * recorder, location requester and motion sensor, and starts a thread that later begins 60-second
 * location requests. Each fix goes to DriverUtils.onData, which reads and sets the flags here and
 * calls startTrip, enterBusy and stopTrip. The three countdown timers call back into stopTrip or
 * enterIdle when they expire. enterIdle and enterBusy stop updates and hand off to a thread that
 * resumes them after five seconds at a 60 s or 2 s interval, and paused stays set meanwhile so
 * that fixes are dropped.
 */
package com.welnerio.others;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.PowerManager;

import com.welnerio.location.LocationRequester;
import com.welnerio.storage.TextFileWriter;

public final class DriverManager {

	final TripTracker recorder;

	long idleStartTime;

	LocationRequester locationRequester;

	final MotionSensor sensorListener;

	CountDownTimer idleTimer;

	CountDownTimer tripStopTimer;

	CountDownTimer emptyTimer;

	boolean tripActive = false;

	boolean idleMode = true;

	boolean paused = false;

	/**
	 * Set by destroy(), so a location thread that is still waiting requests no more updates.
	 */
	volatile boolean destroyed = false;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Static, so it is shared by all instances; true while the empty timer counts down, so
	 * repeated null fixes don't restart it.
	 */
	static boolean emptyTimerArmed = false;

	/**
	 * Reference point for the idle and in-trip distance checks in onData.
	 */
	static Location lastLocation;

	/**
	 * Metres accumulated in the current trip; zeroed by startTrip and added to by onData.
	 */
	static double tripDistance = 0.0;

	public DriverManager(Context context) {

		TextFileWriter.setRootPath(FilePaths.rootPath);

		idleTimer = new IdleTimer(this, 100 * 1000, 1000);
		tripStopTimer = new TripStopTimer(this, 5 * 60 * 1000, 1000);
		emptyTimer = new EmptyTimer(this, 5 * 60 * 1000, 1000);

		String driverId = DriverUtils.getDriverId();

		DriverUtils.writeLog("DriverManager创建，driverId：" + driverId);

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, driverId);
		// Acquired here and released only in destroy, so the CPU stays awake while the manager
		// lives.
		wakeLock.acquire();

		recorder = new TripTracker(context, driverId);
		locationRequester = new LocationRequester(context, new DriverUtils(this));
		sensorListener = new MotionSensor(context, driverId, new MotionCallback(this));

		new LocationStarter(this).start();
	}

	final void startTrip(long timestamp) {

		tripDistance = 0;

		tripStopTimer.cancel();
		tripStopTimer.start();

		this.tripActive = true;
		recorder.startTrip(timestamp);

		sensorListener.startSampling();

		enterBusy();
	}

	final void enterIdle() {

		paused = true;

		idleMode = true;

		locationRequester.stopUpdates();

		new IdleLocationThread(this).start();
	}

	final void enterBusy() {

		paused = true;

		idleMode = false;

		locationRequester.stopUpdates();

		new BusyLocationThread(this).start();
	}

	final void stopTrip() {

		enterIdle();

		tripActive = false;

		sensorListener.stopSampling();

		recorder.stopTrip();
	}

	public final void destroy() {

		destroyed = true;

		if (wakeLock != null) {
			wakeLock.release();
		}

		if (locationRequester != null) {
			locationRequester.stopUpdates();
		}

		sensorListener.stopSampling();

		// stopTrip runs last and calls enterIdle, which starts a new IdleLocationThread; destroyed
		// is already true, so that thread requests no updates.
		if (tripActive) {
			stopTrip();
		}
	}
}
