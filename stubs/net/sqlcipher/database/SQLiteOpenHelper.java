/*
 * Stand-in for SQLCipher for Android, whose native library loads on Android alone: only the members
 * the SDK calls, handed on to android.database.sqlite. Nothing is encrypted; the key is accepted.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {

	private final android.database.sqlite.SQLiteOpenHelper helper;

	public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase db) {
				SQLiteOpenHelper.this.onCreate(wrap(db));
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion,
					int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
			}
		};
	}

	private static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
		return new SQLiteDatabase(db);
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Opens the database; the password would be its key.
	 */
	public SQLiteDatabase getWritableDatabase(String password) {
		// The password is dropped, so any password opens the file, whereas SQLCipher rejects a
		// wrong key for an existing database.
		return wrap(helper.getWritableDatabase());
	}
}
