/*
 * Saves, lists and deletes MotionExtractEntry rows, each static method handing its arguments
 * straight to DatabaseHelper; query passes the entry class and a null second argument.
 */
package com.welnerio.storage;

import com.welnerio.Entry.MotionExtractEntry;
import com.welnerio.callback.DataCallback;

import java.util.List;

/**
 * The motion extract table.
 */
public final class MotionExtractStore {

	public static void save(MotionExtractEntry entry, DataCallback cb) {
		DatabaseHelper.save(entry, cb);
	}

	public static List<MotionExtractEntry> query() {
		return DatabaseHelper.query(MotionExtractEntry.class, null);
	}

	public static void delete(List<MotionExtractEntry> rows, DataCallback cb) {
		DatabaseHelper.delete(rows, cb);
	}
}
