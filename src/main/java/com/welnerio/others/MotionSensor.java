/*
 * Collects accelerometer, magnetometer, gravity and gyroscope readings into one shared MotionEntry
 * while sampling is on. onSensorChanged overwrites the entry's fields as events arrive. A Timer
 * task takes a snapshot of it under this object's lock every 200 ms, hands it to the callback and
 * calls processSamples with the current rotation matrix. processSamples projects the acceleration
 * onto world axes, counts shaky samples and saves the count once every 300 samples.
 */
package com.welnerio.others;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welnerio.Entry.MotionEntry;
import com.welnerio.Entry.MotionExtractEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.storage.MotionExtractStore;

import java.util.Timer;

public final class MotionSensor implements SensorEventListener {

	private final SensorManager sensorManager;

	final String driverId;

	final DataCallback callback;

	private Timer sampleTimer;

	/**
	 * Copies of the latest gravity and magnetic readings, null until the first event of each kind;
	 * the sample task needs both to build a rotation matrix.
	 */
	float[] gravity;

	float[] geomagnetic;

	MotionEntry motion = new MotionEntry();

	/**
	 * Counts processSamples calls in the current window, and the shaky ones among them; both go
	 * back to zero when the window closes.
	 */
	private int sampleCount = 0;

	private int shakeCount = 0;

	public MotionSensor(Context context, String driverId,
			DataCallback callback) {
		this.driverId = driverId;
		this.callback = callback;

		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public final void startSampling() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
				SensorManager.SENSOR_DELAY_UI);

		sampleTimer = new Timer();
		// The first run is immediate and later runs come every 200 ms, so 300 runs span about a
		// minute.
		sampleTimer.scheduleAtFixedRate(new SensorSampleTask(this), 0, 200);
	}

	protected final void processSamples(float[] R) {

		// R[6..8] projects device acceleration onto world up; R[0..2] and R[3..5] project it onto
		// world east and north.
		double verticalAcceleration = R[6] * motion.getAccelerationX() + R[7]
				* motion.getAccelerationY() + R[8] * motion.getAccelerationZ();
		double eastAcceleration = R[0] * motion.getAccelerationX() + R[1]
				* motion.getAccelerationY() + R[2] * motion.getAccelerationZ();
		double northAcceleration = R[3] * motion.getAccelerationX() + R[4]
				* motion.getAccelerationY() + R[5] * motion.getAccelerationZ();

		// counts samples outside 0.9g..1.1g on the third axis with more than 0.1g on the other two
		if ((verticalAcceleration > 9.8 * 1.1 || verticalAcceleration < 9.8 * 0.9)
				&& Math.sqrt(eastAcceleration
						* eastAcceleration + northAcceleration
						* northAcceleration) > 9.8 * 0.1) {
			// For example, vertical 11.0 with east 0.6 and north 0.8 gives a horizontal magnitude
			// of 1.0, which is above 0.98, so the sample is counted.
			shakeCount++;
		}

		sampleCount++;

		// The saved total carries the driver, trip and timestamp of the latest sample in the
		// window.
		if (sampleCount == 10 * 30) {
			sampleCount = 0;

			MotionExtractEntry motionExtract = new MotionExtractEntry();

			motionExtract.setDriverId(motion.getDriverId());
			motionExtract.setTimestamp(motion.getTimestamp());
			motionExtract.setTripId(motion.getTripId());
			motionExtract.setMotionExtract(shakeCount);

			MotionExtractStore.save(motionExtract, null);

			shakeCount = 0;
		}
	}

	public final void stopSampling() {
		// Unregisters this listener from all four sensors and cancels the sample timer; the
		// counters and the shared entry carry over to the next start.
		sensorManager.unregisterListener(this);
		DriverUtils.cancelTimer(sampleTimer);
	}

	@Override
	public final synchronized void onSensorChanged(SensorEvent event) {
		if (Sensor.TYPE_GYROSCOPE == event.sensor.getType()) {
			motion.setGyroscopeX(event.values[0]);
			motion.setGyroscopeY(event.values[1]);
			motion.setGyroscopeZ(event.values[2]);
		} else if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
			motion.setAccelerationX(event.values[0]);
			motion.setAccelerationY(event.values[1]);
			motion.setAccelerationZ(event.values[2]);
		} else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
			// Cloned so that later events cannot change the stored copy if the framework reuses
			// the array.
			geomagnetic = event.values.clone();

			motion.setMagneticX(event.values[0]);
			motion.setMagneticY(event.values[1]);
			motion.setMagneticZ(event.values[2]);
		} else if (Sensor.TYPE_GRAVITY == event.sensor.getType()) {
			gravity = event.values.clone();

			motion.setGravtiyX(event.values[0]);
			motion.setGravtiyY(event.values[1]);
			motion.setGravtiyZ(event.values[2]);
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
