/*
 * Defines the SQLite table that holds upcoming shows: its column names, the CREATE TABLE and index
 * statements, and the column lists for reading and mapping rows. The column constants feed
 * TABLE_DEF and the three arrays, so a new column must be added to the constants, TABLE_DEF and
 * each array that should carry it. createSchema builds the table and then its two indexes, and
 * dropSchema removes the table.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class Upcoming {

	public static final String TABLE_NAME = "upcoming";

	/**
	 * The indexes on show_id and device_id let SQLite find rows by either value without scanning
	 * the whole table; both statements lack IF NOT EXISTS, so they run only while the indexes are
	 * absent.
	 */
	public static final String INDEX1_DEF = "CREATE INDEX " + TABLE_NAME + "_idx1 ON " + TABLE_NAME + " (show_id)";
	public static final String INDEX2_DEF = "CREATE INDEX " + TABLE_NAME + "_idx2 ON " + TABLE_NAME + " (device_id)";

	/**
	 * BaseColumns._ID is "_id", the column name Android cursor adapters expect; TABLE_DEF has no
	 * such column, and QUERY_COLUMNS supplies it as an alias.
	 */
	public static final String _ID = BaseColumns._ID;

	public static final String UPCOMING_ID="upcoming_id";

	public static final String SHOW_ID = "show_id";
	public static final String SERIES_ID = "series_id";

	public static final String SERIES_NAME = "series_name";

	public static final String DEVICE_ID = "device_id";
	public static final String DEVICE_LABEL = "device_label";

	/**
	 * The start time is kept four ways: date, time and datetime as TEXT, and the timestamp as
	 * INTEGER, which sorts and compares numerically.
	 */
	public static final String START_DATE = "start_date";
	public static final String START_TIME = "start_time";
	public static final String START_DATETIME = "start_datetime";
	public static final String START_TIMESTAMP = "start_timestamp";
	public static final String DURATION = "duration";

	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String CHANNEL_SHORT = "channel_name_short";
	public static final String NETWORK_ID = "network_id";
	public static final String NETWORK_NAME = "network_name";

	public static final String EPISODE_NAME = "episode_name";
	public static final String DESCRIPTION = "description";
	
	public static final String PART_OF_SERIES = "part_of_series";
	public static final String IS_FAVORITE = "is_favorite";
	public static final String IS_SCHEDULED = "is_scheduled";
	
	public static final String TASK_STATE = "task_state";

	public static final String IS_RECOMMENDED = "is_recommended";
	public static final String IS_KEYWORD = "is_keyword";
	
	public static final String VIEW_OR_RECORD = "view_or_record";
	public static final String YEAR = "year";
	public static final String REPEAT = "repeat";

	public static final String SERIES_RECORDING_ID = "series_recording_id";
	public static final String KEYWORD_RECORDING_ID = "keyword_recording_id";
	public static final String KEYWORD_FAV_ID = "keyword_fav_id";
	public static final String REASON_NOT_SCHEDULED = "reason_not_scheduled";

	/**
	 * In SQLite, upcoming_id as INTEGER PRIMARY KEY is an alias for the rowid, so an insert that
	 * leaves it null gets the next free id. IF NOT EXISTS makes this statement harmless when the
	 * table already exists.
	 */
	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ UPCOMING_ID	+ " INTEGER PRIMARY KEY,"
			+ SHOW_ID + " INTEGER,"
			+ SERIES_ID + " INTEGER,"
			+ SERIES_NAME + " TEXT,"
			+ DEVICE_ID + " INTEGER,"
			+ DEVICE_LABEL + " TEXT,"
			+ START_DATE + " TEXT,"
			+ START_TIME + " TEXT,"
			+ START_DATETIME + " TEXT,"
			+ START_TIMESTAMP + " INTEGER,"
			+ DURATION + " INTEGER,"
			+ CHANNEL_ID + " INTEGER,"
			+ CHANNEL_NAME + " TEXT,"
			+ CHANNEL_SHORT + " TEXT,"
			+ NETWORK_ID + " INTEGER,"
			+ NETWORK_NAME + " TEXT,"
			+ EPISODE_NAME +" TEXT,"
			+ DESCRIPTION +" TEXT,"
			+ PART_OF_SERIES + " INTEGER,"
			+ IS_FAVORITE + " INTEGER,"
			+ IS_SCHEDULED + " INTEGER,"
			+ TASK_STATE + " INTEGER,"
			+ IS_RECOMMENDED + " INTEGER,"
			+ IS_KEYWORD + " INTEGER,"
			+ VIEW_OR_RECORD + " INTEGER,"
			+ YEAR + " INTEGER,"
			+ REPEAT + " INTEGER,"
			+ SERIES_RECORDING_ID + " INTEGER,"
			+ KEYWORD_RECORDING_ID + " INTEGER,"
			+ KEYWORD_FAV_ID + " INTEGER,"
			+ REASON_NOT_SCHEDULED + " TEXT"
		  +")";
	
	/**
	 * Holds all 30 columns of TABLE_DEF except the upcoming_id key, in the same order.
	 */
	public static final String[] REMOTE_API_COLUMNS = {
		SHOW_ID,
		SERIES_ID,
		SERIES_NAME,
		DEVICE_ID,
		DEVICE_LABEL,
		START_DATE,
		START_TIME,
		START_DATETIME,
		START_TIMESTAMP,
		DURATION,
		CHANNEL_ID,
		CHANNEL_NAME,
		CHANNEL_SHORT,
		NETWORK_ID,
		NETWORK_NAME,
		EPISODE_NAME,
		DESCRIPTION,
		PART_OF_SERIES,
		IS_FAVORITE,
		IS_SCHEDULED,
		TASK_STATE,
		IS_RECOMMENDED,
		IS_KEYWORD,
		VIEW_OR_RECORD,
		YEAR,
		REPEAT,
		SERIES_RECORDING_ID,
		KEYWORD_RECORDING_ID,
		KEYWORD_FAV_ID,
		REASON_NOT_SCHEDULED
	};

	public static final String[] TABLE_COLUMNS = {
		_ID,
		UPCOMING_ID,
		SHOW_ID,
		SERIES_ID,
		SERIES_NAME,
		DEVICE_ID,
		DEVICE_LABEL,
		START_DATE,
		START_TIME,
		START_DATETIME,
		START_TIMESTAMP,
		DURATION,
		CHANNEL_ID,
		CHANNEL_NAME,
		CHANNEL_SHORT,
		NETWORK_ID,
		NETWORK_NAME,
		EPISODE_NAME,
		DESCRIPTION,
		PART_OF_SERIES,
		IS_FAVORITE,
		IS_SCHEDULED,
		TASK_STATE,
		IS_RECOMMENDED,
		IS_KEYWORD,
		VIEW_OR_RECORD,
		YEAR,
		REPEAT,
		SERIES_RECORDING_ID,
		KEYWORD_RECORDING_ID,
		KEYWORD_FAV_ID,
		REASON_NOT_SCHEDULED
	};

	/**
	 * The first entry reads upcoming_id a second time under the name _id, so a cursor from a query
	 * with these columns has the _id column that Android adapters look for. For example, a row
	 * with upcoming_id 42 also reports _id 42.
	 */
	public static final String[] QUERY_COLUMNS = {
		UPCOMING_ID + " AS " + _ID,
		UPCOMING_ID,
		SHOW_ID,
		SERIES_ID,
		SERIES_NAME,
		DEVICE_ID,
		DEVICE_LABEL,
		START_DATE,
		START_TIME,
		START_DATETIME,
		START_TIMESTAMP,
		DURATION,
		CHANNEL_ID,
		CHANNEL_NAME,
		CHANNEL_SHORT,
		NETWORK_ID,
		NETWORK_NAME,
		EPISODE_NAME,
		DESCRIPTION,
		PART_OF_SERIES,
		IS_FAVORITE,
		IS_SCHEDULED,
		TASK_STATE,
		IS_RECOMMENDED,
		IS_KEYWORD,
		VIEW_OR_RECORD,
		YEAR,
		REPEAT,
		SERIES_RECORDING_ID,
		KEYWORD_RECORDING_ID,
		KEYWORD_FAV_ID,
		REASON_NOT_SCHEDULED
	};

	/**
	 * The table must be created before its indexes, because CREATE INDEX fails on a missing table.
	 * If either index already exists, execSQL throws an SQLException and any statements after it
	 * are not run.
	 */
	public static final void createSchema( SQLiteDatabase db ) {
		Log.d("syverio", "creating table: "+TABLE_NAME);
		db.execSQL(TABLE_DEF);
		db.execSQL(INDEX1_DEF);
		db.execSQL(INDEX2_DEF);
	}

	public static final void dropSchema( SQLiteDatabase db ) {
		Log.d("syverio", "dropping table: "+TABLE_NAME);
		// In SQLite, dropping a table also drops its indexes, so the two indexes need no separate
		// statements. IF EXISTS means this call does nothing when the table is absent.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
	}

	public static final void upgradeSchema( SQLiteDatabase db, int oldVersion, int newVersion ) {
		Log.d("syverio", "upgrade table: "+TABLE_NAME);
	}
}
