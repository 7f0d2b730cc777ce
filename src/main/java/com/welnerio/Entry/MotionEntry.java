/*
 * Holds one motion sample as a row of the MotionEntry table, tied to a trip by tripId;
 * HandDriverService saves each one that MotionSensor hands it through MotionDao. Column and JSON
 * key names come from the field names, so gravtiyX, gravtiyY and gravtiyZ are the names as
 * spelled, and renaming a field renames its column.
 */
package com.welnerio.Entry;

/**
 * One 200 ms snapshot of the motion sensors and the rotation matrix R.
 */
public class MotionEntry extends BaseEntry {

	private float gyroscopeX;
	private float gyroscopeY;
	private float gyroscopeZ;
	private float accelerationX;
	private float accelerationY;
	private float accelerationZ;
	private float magneticX;
	private float magneticY;
	private float magneticZ;
	private float gravtiyX;
	private float gravtiyY;
	private float gravtiyZ;
	/**
	 * R is a String, so it gets a TEXT column and is written to JSON as one string value.
	 */
	private String R;
	private String tripId;

	public void setGyroscopeX(float gyroscopeX) { this.gyroscopeX = gyroscopeX; }

	public void setGyroscopeY(float gyroscopeY) { this.gyroscopeY = gyroscopeY; }

	public void setGyroscopeZ(float gyroscopeZ) { this.gyroscopeZ = gyroscopeZ; }

	public float getAccelerationX() { return accelerationX; }

	public void setAccelerationX(float accelerationX) { this.accelerationX = accelerationX; }

	public float getAccelerationY() { return accelerationY; }

	public void setAccelerationY(float accelerationY) { this.accelerationY = accelerationY; }

	public float getAccelerationZ() { return accelerationZ; }

	public void setAccelerationZ(float accelerationZ) { this.accelerationZ = accelerationZ; }

	public void setMagneticX(float magneticX) { this.magneticX = magneticX; }

	public void setMagneticY(float magneticY) { this.magneticY = magneticY; }

	public void setMagneticZ(float magneticZ) { this.magneticZ = magneticZ; }

	public void setGravtiyX(float gravtiyX) { this.gravtiyX = gravtiyX; }

	public void setGravtiyY(float gravtiyY) { this.gravtiyY = gravtiyY; }

	public void setGravtiyZ(float gravtiyZ) { this.gravtiyZ = gravtiyZ; }

	public void setR(String R) { this.R = R; }

	public String getTripId() { return tripId; }

	public void setTripId(String tripId) { this.tripId = tripId; }
}
