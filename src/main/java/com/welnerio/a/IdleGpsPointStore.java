/*
 * Forwards save, list and delete of IdleGPSEntry rows to DatabaseHelper; query has no filter and
 * returns every stored fix ordered by id, and a null callback on save or delete is skipped.
 */
package com.welnerio.a;

import com.welnerio.Entry.IdleGPSEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.storage.DatabaseHelper;

import java.util.List;

/**
 * The idle GPS point table.
 */
public final class IdleGpsPointStore {

	public static void save(IdleGPSEntry entry, DataCallback cb) {
		DatabaseHelper.save(entry, cb);
	}

	public static List<IdleGPSEntry> query() {
		return DatabaseHelper.query(IdleGPSEntry.class, null);
	}

	public static void delete(List<IdleGPSEntry> rows, DataCallback cb) {
		DatabaseHelper.delete(rows, cb);
	}
}
