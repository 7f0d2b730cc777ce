package com.welnerio.others;

import android.hardware.SensorManager;

import java.util.Arrays;
import java.util.TimerTask;

/**
 * Builds one snapshot per tick from the latest sensor values, stores it, then feeds its rotation
 * matrix to the shake counter.
 */
final class SensorSampleTask extends TimerTask {

	private MotionSensor sensorListener;

	SensorSampleTask(MotionSensor sensorListener) {
		this.sensorListener = sensorListener;
	}

	@Override
	public final void run() {

		float[] rotation = new float[9];
		float[] inclination = new float[9];
		try {
			// Before both gravity and magnetic readings exist, the exception is swallowed and
			// rotation stays all zeros, so every projection is 0 and no shake is counted.
			SensorManager.getRotationMatrix(rotation, inclination,
					this.sensorListener.gravity,
					this.sensorListener.geomagnetic);
		} catch (Exception e) {

		}

		// Sensor events write the same entry, so a snapshot is taken and stored under the
		// listener's lock.
		synchronized (this.sensorListener) {
			this.sensorListener.motion.setR(Arrays.toString(rotation));
			this.sensorListener.motion.setTimestamp(System.currentTimeMillis());
			this.sensorListener.motion.setDriverId(
					this.sensorListener.driverId);
			this.sensorListener.motion.setTripId(String
					.valueOf(AppConfig.getTripId()));

			// The same motion object is passed each time, so the callback has to persist it before
			// the next run changes it.
			this.sensorListener.callback.onData(
					this.sensorListener.motion);

			this.sensorListener.processSamples(rotation);
		}
	}
}
