/*
 * Forwards save, list and delete of MotionEntry rows to DatabaseHelper; query returns every row in
 * id order, and save hands cb the new row id unless cb is null.
 */
package com.welnerio.database.local.dao.impl;

import com.welnerio.Entry.MotionEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.storage.DatabaseHelper;

import java.util.List;

/**
 * The motion table.
 */
public final class MotionDao {

	public static void save(MotionEntry entry, DataCallback cb) {
		DatabaseHelper.save(entry, cb);
	}

	public static List<MotionEntry> query() {
		return DatabaseHelper.query(MotionEntry.class, null);
	}

	public static void delete(List<MotionEntry> rows, DataCallback cb) {
		DatabaseHelper.delete(rows, cb);
	}
}
