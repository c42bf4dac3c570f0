/*
 * Holds the SQL and column names for a table of text metadata keyed by series and episode id, with
 * a source label on each row, plus its create, drop and upgrade steps.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ThirdPartyMetadata {

	public static final String TABLE_NAME = "third_party_metadata";
	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY,"
			+ "series_id INTEGER,"
			+ "episode_id INTEGER,"
			+ "metadata_data_source TEXT,"
			+ "metadata_data TEXT)";

	public static final String _ID = "_id";
	public static final String SERIES_ID = "series_id";
	public static final String EPISODE_ID = "episode_id";
	public static final String METADATA_DATA_SOURCE = "metadata_data_source";
	public static final String METADATA_DATA = "metadata_data";

	public static final String[] TABLE_COLUMNS = { _ID, SERIES_ID, EPISODE_ID, METADATA_DATA_SOURCE, METADATA_DATA };
	
	/**
	 * Positions in TABLE_COLUMNS, where _id takes position 0.
	 */
	public static final int IDX_SERIES_ID = 1;
	public static final int IDX_EPISODE_ID = 2;
	public static final int IDX_METADATA_DATA_SOURCE = 3;
	public static final int IDX_METADATA_DATA = 4;
	
	public static final void createSchema(SQLiteDatabase db) {
		Log.d("syverio", "creating table: " + TABLE_NAME);
		db.execSQL(TABLE_DEF);
	}

	public static final void dropSchema(SQLiteDatabase db) {
		Log.d("syverio", "dropping table: " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * Any upgrade, whatever the versions, drops the table, so every stored metadata row is lost
	 * and the table comes back empty.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("syverio", "upgrade table: " + TABLE_NAME);
		dropSchema(db);
		createSchema(db);
	}
}
