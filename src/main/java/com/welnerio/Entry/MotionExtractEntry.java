/*
 * Holds one integer motionExtract count per row, tied to a trip; MotionExtractStore deletes these
 * rows once they are uploaded.
 */
package com.welnerio.Entry;

/**
 * The shake count of about one minute of motion samples.
 */
public class MotionExtractEntry extends BaseEntry {

	private String tripId;
	private int motionExtract;

	public void setTripId(String tripId) { this.tripId = tripId; }

	public int getMotionExtract() { return motionExtract; }

	public void setMotionExtract(int motionExtract) { this.motionExtract = motionExtract; }
}
