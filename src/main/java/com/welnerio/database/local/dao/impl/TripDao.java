/*
 * Stores TripEntry rows through DatabaseHelper, where save and update take the same id-based path;
 * the two queries split the trips ready to upload from all of them.
 */
package com.welnerio.database.local.dao.impl;

import com.welnerio.Entry.TripEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.storage.DatabaseHelper;

import java.util.List;

/**
 * The trip table.
 */
public final class TripDao {

	/**
	 * Inserts a trip without an id; rewrites the row of one that has an id.
	 */
	public static void save(TripEntry trip) {
		DatabaseHelper.save(trip);
	}

	/**
	 * Saves the trip and hands cb its Integer id.
	 */
	public static void save(TripEntry trip, DataCallback cb) {
		DatabaseHelper.save(trip, cb);
	}

	public static void update(TripEntry trip) {
		DatabaseHelper.save(trip);
	}

	/**
	 * The stopped trips, the ones ready to upload.
	 */
	public static List<TripEntry> query() {
		// The 1 is bound as text; SQLite applies the INTEGER column's affinity to it, so it
		// matches rows whose stoped is the number 1.
		return DatabaseHelper.query(TripEntry.class, "stoped = ?", "1");
	}

	/**
	 * Every stored trip, oldest first.
	 */
	public static List<TripEntry> getTrips() {
		return DatabaseHelper.query(TripEntry.class, null);
	}

	public static int count() {
		// Counts by loading every trip row into a list, so the cost grows with the table.
		return getTrips().size();
	}

	public static void delete(List<TripEntry> trips, DataCallback cb) {
		DatabaseHelper.delete(trips, cb);
	}
}
