/*
 * Holds the columns of one location fix; GPSEntry extends it, so both tables share these columns
 * in the same order and GPSEntry only adds the trip id. The fields have setters only and are read
 * back through reflection.
 */
package com.welnerio.Entry;

/**
 * One location fix recorded outside a trip.
 */
public class IdleGPSEntry extends BaseEntry {

	private String provider;
	private float accuracy;
	private double altitude;
	private float course;
	private double latitude;
	private double longitude;
	private float rawSpeed;

	public void setProvider(String provider) { this.provider = provider; }

	public void setAccuracy(float accuracy) { this.accuracy = accuracy; }

	public void setAltitude(double altitude) { this.altitude = altitude; }

	public void setCourse(float course) { this.course = course; }

	public void setLatitude(double latitude) { this.latitude = latitude; }

	public void setLongitude(double longitude) { this.longitude = longitude; }

	public void setRawSpeed(float rawSpeed) { this.rawSpeed = rawSpeed; }
}
