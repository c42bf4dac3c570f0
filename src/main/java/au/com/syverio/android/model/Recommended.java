/*
 * Describes the local SQLite table recommended, keyed by series_id with name, description and
 * short description text, and creates or drops it on a given database.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class Recommended {

	// --- table info ---

	public static final String _ID = Recommended.SERIES_ID + " AS _id";

	public static final String TABLE_NAME = "recommended";
	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME
		+ " ("
		+ Recommended.SERIES_ID + " INTEGER PRIMARY KEY,"
		+ Recommended.SERIES_NAME + " TEXT,"
		+ Recommended.SERIES_DESC + " TEXT,"
		+ Recommended.SERIES_SHORT_DESC + " TEXT"
		+")";

	public static final String REMOTE_API_COLUMNS[] = {
		Recommended.SERIES_ID,
		Recommended.SERIES_NAME,
		Recommended.SERIES_DESC,
		Recommended.SERIES_SHORT_DESC
	};

	/**
	 * Cursor positions follow this array: 0 is the _id alias of series_id, 1 is series_id itself,
	 * and so on up to 4 for series_short_desc.
	 */
	public static final String TABLE_COLUMNS[] = {
		_ID,
		Recommended.SERIES_ID,
		Recommended.SERIES_NAME,
		Recommended.SERIES_DESC,
		Recommended.SERIES_SHORT_DESC
	};

	/**
	 * Empty: no secondary index is defined.
	 */
	public static final String[] INDEXES = {
	}; 
	
	// --- fields ---

	public static final String SERIES_ID = "series_id";
	public static final String SERIES_NAME = "series_name";
	public static final String SERIES_DESC = "series_description";
	public static final String SERIES_SHORT_DESC = "series_short_desc";
	
	// --- mutators ---

	public static final void createSchema(SQLiteDatabase db) {
		// IF NOT EXISTS leaves an existing table and its rows as they are.
		Log.d("syverio", "creating table: " + TABLE_NAME);
		db.execSQL(TABLE_DEF);
	}

	public static final void dropSchema(SQLiteDatabase db) {
		Log.d("syverio", "dropping table: " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * Only logs; no change is made for any version pair.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
		Log.d("syverio", "upgrade table: " + TABLE_NAME);
	}
	
}
