/*
 * Holds one trip's totals and the device and tracking settings it was recorded under, as a row of
 * the TripEntry table. TripDao lists only the rows whose stoped column is 1 for upload, and
 * TripUploadCallback deletes them once they are sent; every int and long field gets an INTEGER
 * column.
 */
package com.welnerio.Entry;

/**
 * One trip; stoped is 1 once the trip is closed and ready to upload.
 */
public class TripEntry extends BaseEntry {

	private long timestampEnd;
	private long driveTime;
	private double distance;
	private double averageSpeed;
	private String trackingId;
	private String deviceMode;
	private String sessionId;
	/**
	 * An int rather than a boolean, since DatabaseHelper reads fields back only as String, int,
	 * Integer, long, float or double.
	 */
	private int autoStart;
	private String deviceVersion;
	private String deviceType;
	private String buildNumber;
	private String timezone;
	private int accelerometerFrequency;
	private int maxIdleTimeSeconds;
	private int minDriveSpeedMPS;
	private String tripType;
	/**
	 * TripDao.query matches this against 1, so 0, the value of a new trip, keeps the trip out of
	 * the upload.
	 */
	private int stoped;

	public long getTimestampEnd() { return timestampEnd; }

	public void setTimestampEnd(long timestampEnd) { this.timestampEnd = timestampEnd; }

	public long getDriveTime() { return driveTime; }

	public void setDriveTime(long driveTime) { this.driveTime = driveTime; }

	public double getDistance() { return distance; }

	public void setDistance(double distance) { this.distance = distance; }

	public void setAverageSpeed(double averageSpeed) { this.averageSpeed = averageSpeed; }

	public void setTrackingId(String trackingId) { this.trackingId = trackingId; }

	public void setDeviceMode(String deviceMode) { this.deviceMode = deviceMode; }

	public void setSessionId(String sessionId) { this.sessionId = sessionId; }

	public int getAutoStart() { return autoStart; }

	public void setAutoStart(int autoStart) { this.autoStart = autoStart; }

	public void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }

	public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

	public void setBuildNumber(String buildNumber) { this.buildNumber = buildNumber; }

	public void setTimezone(String timezone) { this.timezone = timezone; }

	public void setAccelerometerFrequency(int accelerometerFrequency) { this.accelerometerFrequency = accelerometerFrequency; }

	public void setMaxIdleTimeSeconds(int maxIdleTimeSeconds) { this.maxIdleTimeSeconds = maxIdleTimeSeconds; }

	public void setMinDriveSpeedMPS(int minDriveSpeedMPS) { this.minDriveSpeedMPS = minDriveSpeedMPS; }

	public void setTripType(String tripType) { this.tripType = tripType; }

	public int getStoped() { return stoped; }

	public void setStoped(int stoped) { this.stoped = stoped; }
}
