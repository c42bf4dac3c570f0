/*
 * Holds the SQL and column layout for the single_recordings table, one row per recording with its
 * series, device and show ids, plus the create, drop and upgrade steps for it.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class SingleRecordings {

	public static final String TABLE_NAME = "single_recordings";
	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (recording_id INTEGER PRIMARY KEY,"
			+ "series_id INTEGER,"
			+ "device_id INTEGER,"
			+ "show_id INTEGER)";
	
	public static final String RECORDING_ID = "recording_id";
	public static final String SERIES_ID = "series_id";
	public static final String DEVICE_ID = "device_id";
	public static final String SHOW_ID = "show_id";
	/**
	 * Aliases the primary key as _id, the column name Android cursor adapters require. The alias
	 * sits at position 0 of COLUMN_NAMES, so the IDX_ values start at 1 and index COLUMN_NAMES,
	 * not REMOTE_API_COLUMNS.
	 */
	public static final String _ID = RECORDING_ID + " AS _id";

	public static final String[] REMOTE_API_COLUMNS = { RECORDING_ID, SERIES_ID, DEVICE_ID, SHOW_ID };
	public static final String[] COLUMN_NAMES = { _ID, RECORDING_ID, SERIES_ID, DEVICE_ID, SHOW_ID };
	
	public static final int IDX_RECORDING_ID = 1;
	public static final int IDX_SERIES_ID = 2;
	public static final int IDX_DEVICE_ID = 3;
	public static final int IDX_SHOW_ID = 4;	
					
	public static final void createSchema(SQLiteDatabase db) {
		Log.d("syverio", "creating table: " + TABLE_NAME);
		db.execSQL(TABLE_DEF);
	}

	public static final void dropSchema(SQLiteDatabase db) {
		Log.d("syverio", "dropping table: " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * An upgrade keeps the table and its rows unchanged.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("syverio", "upgrade table: " + TABLE_NAME);
		// nothing to do
	}
	
}
