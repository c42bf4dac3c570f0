/*
 * Describes the local SQLite table networks, an integer id primary key plus a text name, and runs
 * its CREATE and DROP statements on a database passed in. REMOTE_API_COLUMNS lists the stored
 * columns in table order, while TABLE_COLUMNS adds a leading id-as-_id alias for cursor queries.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class Networks {

	// --- table info ---

	public static final String _ID = Networks.NETWORK_ID + " AS _id";

	public static final String TABLE_NAME = "networks";
	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME
		+ " ("
		+ Networks.NETWORK_ID + " INTEGER PRIMARY KEY,"
		+ Networks.NETWORK_NAME + " TEXT"
		+")";

	public static final String REMOTE_API_COLUMNS[] = {
		Networks.NETWORK_ID,
		Networks.NETWORK_NAME,
	};

	public static final String TABLE_COLUMNS[] = {
		_ID,
		Networks.NETWORK_ID,
		Networks.NETWORK_NAME,
	};

	// --- fields ---

	public static final String NETWORK_ID = "id";
	public static final String NETWORK_NAME = "name";
	
	// --- mutators ---
	
	public static final void createSchema(SQLiteDatabase db) {
		Log.d("syverio", "creating table: " + TABLE_NAME);
		db.execSQL(TABLE_DEF);
	}

	public static final void dropSchema(SQLiteDatabase db) {
		Log.d("syverio", "dropping table: " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * Only logs; the table and its rows stay as they are for any pair of versions.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
		Log.d("syverio", "upgrade table: " + TABLE_NAME);
	}
}
