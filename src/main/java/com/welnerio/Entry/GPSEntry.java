/*
 * Adds a trip id to the fix's columns, so each GPSEntry row belongs to one trip.
 */
package com.welnerio.Entry;

/**
 * One location fix recorded during a trip, tagged with the trip's id.
 */
public class GPSEntry extends IdleGPSEntry {

	private String tripId;

	public String getTripId() { return tripId; }

	public void setTripId(String tripId) { this.tripId = tripId; }
}
