/*
 * Creates the schema from the record classes and does every row read and write by reflection over
 * BaseEntry.fields. save turns fields into ContentValues and inserts or updates by id, query reads
 * rows back into new instances in id order, and delete removes a list of rows in one transaction.
 * Callbacks run on the caller's thread once the work is done.
 */
package com.welnerio.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welnerio.Entry.BaseEntry;
import com.welnerio.Entry.DriverUserEntry;
import com.welnerio.Entry.GPSEntry;
import com.welnerio.Entry.IdleGPSEntry;
import com.welnerio.Entry.MotionEntry;
import com.welnerio.Entry.MotionExtractEntry;
import com.welnerio.Entry.TripEntry;
import com.welnerio.callback.DataCallback;
import com.welnerio.others.DriverUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the encrypted database with one table per record class, named after the class, one column
 * per field. Its static methods are the row work that every store shares, each holding the lock
 * of DriverUtils.getDatabase() and closeDatabase(), so no close comes in the middle of one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Each listed class gets a table named by its simple name; a record class missing here has no
	 * table for its saves and queries.
	 */
	private static final Class<?>[] TABLES = { TripEntry.class, GPSEntry.class,
			IdleGPSEntry.class, MotionEntry.class, MotionExtractEntry.class,
			DriverUserEntry.class };

	public DatabaseHelper(Context context, String name,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : TABLES) {
			StringBuilder sql = new StringBuilder("CREATE TABLE ")
					.append(table.getSimpleName())
					.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : BaseEntry.fields(table)) {
				Class<?> type = field.getType();
				// id comes from BaseEntry but is already declared as the autoincrement key, so it
				// is skipped here.
				if (!"id".equals(field.getName())) {
					// Strings map to TEXT, float and double to REAL, everything else to INTEGER;
					// in TripEntry, distance becomes REAL and stoped INTEGER.
					sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
							: type == float.class || type == double.class ? " REAL" : " INTEGER");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts a record without an id and returns the new id; rewrites the row of one that has an id.
	 */
	public static Integer save(BaseEntry entry) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : BaseEntry.fields(entry.getClass())) {
				Object value = field.get(entry);
				// id never goes into the values, so an insert gets a fresh key; null fields are
				// left out, so an update leaves their columns as they were.
				if (!"id".equals(field.getName()) && value != null) {
					// Every value is stored as its toString text, a float 1.5 as "1.5"; the
					// column's REAL or INTEGER affinity turns it back into a number in SQLite.
					values.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = entry.getClass().getSimpleName();
		synchronized (DriverUtils.class) {
			SQLiteDatabase db = DriverUtils.getDatabase();
			if (entry.getId() == null) {
				// insert returns the new row id as a long, or -1 on failure, cast here to int; the
				// entry's own id field is not set.
				return (int) db.insert(table, null, values);
			}
			db.update(table, values, "id = ?", new String[] { entry.getId().toString() });
			// The entry's id is returned even when no row had it.
			return entry.getId();
		}
	}

	/**
	 * Saves the record and hands cb, when there is one, its id.
	 */
	public static void save(BaseEntry entry, DataCallback cb) {
		Integer id = save(entry);
		if (cb != null) {
			cb.onData(id);
		}
	}

	/**
	 * The rows of the type's table that match where (all when null), by id.
	 */
	public static <T extends BaseEntry> List<T> query(Class<T> type, String where, String... args) {
		List<T> rows = new ArrayList<>();
		synchronized (DriverUtils.class) {
			Cursor cursor = DriverUtils.getDatabase().query(type.getSimpleName(), null, where,
					args, null, null, "id");
			read(type, cursor, rows);
		}
		return rows;
	}

	private static <T extends BaseEntry> void read(Class<T> type, Cursor cursor, List<T> rows) {
		try {
			while (cursor.moveToNext()) {
				// Each record class needs a no-argument constructor, which the classes here have
				// by default.
				T row = type.getDeclaredConstructor().newInstance();
				for (Field field : BaseEntry.fields(type)) {
					int column = cursor.getColumnIndex(field.getName());
					Class<?> kind = field.getType();
					// A NULL column leaves the field at its default, so a String stays null and a
					// number stays 0.
					if (cursor.isNull(column)) {
						continue;
					} else if (kind == String.class) {
						field.set(row, cursor.getString(column));
					} else if (kind == int.class || kind == Integer.class) {
						field.set(row, cursor.getInt(column));
					} else if (kind == long.class) {
						field.set(row, cursor.getLong(column));
					} else if (kind == float.class) {
						field.set(row, cursor.getFloat(column));
					} else {
						// The remaining case is double; the Integer id falls in the int branch
						// above.
						field.set(row, cursor.getDouble(column));
					}
				}
				rows.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes the given rows in one transaction, then calls cb with null.
	 */
	public static void delete(List<? extends BaseEntry> rows, DataCallback cb) {
		synchronized (DriverUtils.class) {
			SQLiteDatabase db = DriverUtils.getDatabase();
			db.beginTransaction();
			try {
				for (BaseEntry row : rows) {
					// An unsaved row's null id becomes the text "null", which matches no row.
					db.delete(row.getClass().getSimpleName(), "id = ?",
							new String[] { String.valueOf(row.getId()) });
				}
				// Without this call endTransaction rolls back, so a failure on any row undoes
				// every delete in the list.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// cb runs after the lock is released; an empty list still commits an empty transaction and
		// calls cb.
		if (cb != null) {
			cb.onData(null);
		}
	}
}
