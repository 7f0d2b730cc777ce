/*
 * Forwards save, list and delete of GPSEntry rows to DatabaseHelper; query passes no filter, so it
 * returns every stored point, lowest id first.
 */
package com.welnerio.a;

import com.welnerio.Entry.GPSEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.storage.DatabaseHelper;

import java.util.List;

/**
 * The GPS point table.
 */
public final class GpsPointStore {

	public static void save(GPSEntry entry, DataCallback cb) {
		DatabaseHelper.save(entry, cb);
	}

	public static List<GPSEntry> query() {
		return DatabaseHelper.query(GPSEntry.class, null);
	}

	public static void delete(List<GPSEntry> rows, DataCallback cb) {
		DatabaseHelper.delete(rows, cb);
	}
}
