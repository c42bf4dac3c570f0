/*
 * Describes the local SQLite table new_shows, keyed by series_id, and runs its CREATE and DROP
 * statements. TABLE_DEF, REMOTE_API_COLUMNS and TABLE_COLUMNS list the column names in the same
 * order. The IDX constants give each column's position in a cursor queried with TABLE_COLUMNS,
 * where position 0 is the _id alias.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class NewShows {

	// --- table info ---

	public static final String _ID = NewShows.SERIES_ID + " as _id";

	public static final String TABLE_NAME = "new_shows";

	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME
		+ " ("
		+ NewShows.SERIES_ID + " INTEGER PRIMARY KEY,"
		+ NewShows.SERIES_NAME + " TEXT,"
		+ NewShows.SERIES_DESC + " TEXT,"
		+ NewShows.SERIES_YEAR + " INTEGER,"
		+ NewShows.DIRECTOR + " TEXT,"
		+ NewShows.ACTORS + " TEXT,"
		+ NewShows.RATING + " INTEGER,"
		+ NewShows.RATING_NAME + " TEXT,"
		+ NewShows.FLAGS + " INTEGER,"
		+ NewShows.CATEGORY + " INTEGER,"
		+ NewShows.CATEGORY_NAME + " TEXT,"
		+ NewShows.PROGRAM_DATE + " TEXT,"
		+ NewShows.IS_FAV + " INTEGER,"
		+ NewShows.IS_SCHEDULED + " INTEGER"
		+")";

	public static final String REMOTE_API_COLUMNS[] = {
		NewShows.SERIES_ID,
		NewShows.SERIES_NAME,
		NewShows.SERIES_DESC,
		NewShows.SERIES_YEAR,
		NewShows.DIRECTOR,
		NewShows.ACTORS,
		NewShows.RATING,
		NewShows.RATING_NAME,
		NewShows.FLAGS,
		NewShows.CATEGORY,
		NewShows.CATEGORY_NAME,
		NewShows.PROGRAM_DATE,
		NewShows.IS_FAV,
		NewShows.IS_SCHEDULED
	};

	/**
	 * Position 0 is series_id renamed to _id, so every real column sits one place later than in
	 * REMOTE_API_COLUMNS; for example new_program_date is REMOTE_API_COLUMNS[11] but
	 * TABLE_COLUMNS[12].
	 */
	public static final String TABLE_COLUMNS[] = {
		_ID,
		NewShows.SERIES_ID,
		NewShows.SERIES_NAME,
		NewShows.SERIES_DESC,
		NewShows.SERIES_YEAR,
		NewShows.DIRECTOR,
		NewShows.ACTORS,
		NewShows.RATING,
		NewShows.RATING_NAME,
		NewShows.FLAGS,
		NewShows.CATEGORY,
		NewShows.CATEGORY_NAME,
		NewShows.PROGRAM_DATE,
		NewShows.IS_FAV,
		NewShows.IS_SCHEDULED
	};

	// --- field indexes ---

	public static final int IDX_SERIES_ID = 1;
	/**
	 * Each value must equal the column's place in TABLE_COLUMNS; inserting a column there shifts
	 * every later index by one.
	 */
	public static final int IDX_SERIES_NAME = 2;
	public static final int IDX_SERIES_DESC = 3;
	public static final int IDX_SERIES_YEAR = 4;
	public static final int IDX_DIRECTOR = 5;
	public static final int IDX_ACTORS = 6;

	public static final int IDX_RATING = 7;
	public static final int IDX_RATING_NAME = 8;
	public static final int IDX_FLAGS = 9;

	public static final int IDX_CATEGORY = 10;
	public static final int IDX_CATEGORY_NAME = 11;
	public static final int IDX_PROGRAM_DATE = 12;

	public static final int IDX_IS_FAV = 13;
	/**
	 * Same position as IDX_IS_FAV, so either name reads the is_fav column.
	 */
	public static final int IDX_IS_FAVORITE = 13;

	public static final int IDX_IS_SCHEDULED = 14;
	/**
	 * These two reuse positions 13 and 14, so in this table they read is_fav and is_scheduled;
	 * new_shows has no series-recording or recommended column.
	 */
	public static final int IDX_IS_SERIES_RECORDING = 13;
	public static final int IDX_IS_RECOMMENDED = 14;

	// --- fields ---

	public static final String SERIES_ID = "series_id";
	public static final String SERIES_NAME = "series_name";
	public static final String SERIES_DESC = "series_description";
	public static final String SERIES_YEAR = "series_year";
	public static final String DIRECTOR = "director";
	public static final String ACTORS = "actors";

	public static final String RATING = "rating";
	public static final String RATING_NAME = "rating_name";
	public static final String FLAGS = "flags";

	public static final String CATEGORY = "category";
	public static final String CATEGORY_NAME = "category_name";
	/**
	 * The constant's name differs from the stored column name new_program_date, which TABLE_DEF
	 * declares as TEXT.
	 */
	public static final String PROGRAM_DATE = "new_program_date";

	public static final String IS_FAV = "is_fav";
	public static final String IS_SCHEDULED = "is_scheduled";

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
	 * Only logs; an existing new_shows table keeps its old columns whatever oldVer and newVer are.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
		Log.d("syverio", "upgrade table: " + TABLE_NAME);
	}

}
