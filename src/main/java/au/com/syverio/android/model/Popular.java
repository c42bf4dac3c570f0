/*
 * Describes the local SQLite table most_popular, keyed by series_id, and runs its CREATE and DROP
 * statements. Besides text details it holds a vote count, three is_ columns and four integer bar
 * width columns. The IDX constants are numbered by a shared static counter at class load, so they
 * follow their own declaration order. That order matches TABLE_COLUMNS, from _id at 0 to
 * bar_empty_width_2 at 19.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class Popular {

	// --- table info ---
	
	public static final String _ID = Popular.SERIES_ID + " AS _id";
	
	public static final String TABLE_NAME = "most_popular";
	/**
	 * Unlike new_shows, rating and category are declared TEXT here; series_time_added is TEXT as
	 * well.
	 */
	public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME
		+ " ("
		+ Popular.SERIES_ID + " INTEGER PRIMARY KEY,"
		+ Popular.SERIES_NAME + " TEXT,"
		+ Popular.SERIES_DESC + " TEXT,"
		+ Popular.YEAR + " INTEGER,"
		+ Popular.DIRECTOR + " TEXT,"
		+ Popular.ACTORS + " TEXT,"
		+ Popular.RATING + " TEXT,"
		+ Popular.RATING_NAME + " TEXT,"
		+ Popular.CATEGORY + " TEXT,"
		+ Popular.CATEGORY_NAME + " TEXT,"
		+ Popular.NUM_VOTES + " INTEGER,"
		+ Popular.IS_SERIES_RECORDING + " INTEGER,"
		+ Popular.IS_SINGLE_RECORDING + " INTEGER,"
		+ Popular.IS_FAVORITE + " INTEGER,"
		+ Popular.SERIES_TIME_ADDED + " TEXT,"
		+ Popular.BAR_FILLED_WIDTH_1 + " INTEGER,"
		+ Popular.BAR_EMPTY_WIDTH_1 + " INTEGER,"
		+ Popular.BAR_FILLED_WIDTH_2 + " INTEGER,"
		+ Popular.BAR_EMPTY_WIDTH_2 + " INTEGER"
		+")";

	public static final String REMOTE_API_COLUMNS[] = {
		Popular.SERIES_ID,
		Popular.SERIES_NAME,
		Popular.SERIES_DESC,
		Popular.YEAR,
		Popular.DIRECTOR,
		Popular.ACTORS,
		Popular.RATING,
		Popular.RATING_NAME,
		Popular.CATEGORY,
		Popular.CATEGORY_NAME,
		Popular.NUM_VOTES,
		Popular.IS_SERIES_RECORDING,
		Popular.IS_SINGLE_RECORDING,
		Popular.IS_FAVORITE,
		Popular.SERIES_TIME_ADDED,
		Popular.BAR_FILLED_WIDTH_1,
		Popular.BAR_EMPTY_WIDTH_1,
		Popular.BAR_FILLED_WIDTH_2,
		Popular.BAR_EMPTY_WIDTH_2,
	};

	/**
	 * Twenty entries: the _id alias of series_id, then the nineteen stored columns in
	 * REMOTE_API_COLUMNS order.
	 */
	public static final String TABLE_COLUMNS[] = {
		_ID,
		Popular.SERIES_ID,
		Popular.SERIES_NAME,
		Popular.SERIES_DESC,
		Popular.YEAR,
		Popular.DIRECTOR,
		Popular.ACTORS,
		Popular.RATING,
		Popular.RATING_NAME,
		Popular.CATEGORY,
		Popular.CATEGORY_NAME,
		Popular.NUM_VOTES,
		Popular.IS_SERIES_RECORDING,
		Popular.IS_SINGLE_RECORDING,
		Popular.IS_FAVORITE,
		Popular.SERIES_TIME_ADDED,
		Popular.BAR_FILLED_WIDTH_1,
		Popular.BAR_EMPTY_WIDTH_1,
		Popular.BAR_FILLED_WIDTH_2,
		Popular.BAR_EMPTY_WIDTH_2,
	};

	/**
	 * Indexes series_id, which is already the INTEGER PRIMARY KEY; the statement names
	 * most_popular literally and has no IF NOT EXISTS, so running it twice on one database throws.
	 */
	public static final String[] INDEXES = {
		"CREATE INDEX popular_idx1 ON most_popular (" + Popular.SERIES_ID + ")",
	}; 
	
	// --- fields ---

	public static final String SERIES_ID = "series_id";
	public static final String SERIES_NAME = "series_name";
	public static final String SERIES_DESC = "series_description";
	public static final String YEAR = "year";
	public static final String DIRECTOR = "director";
	public static final String ACTORS = "actors";
	public static final String RATING = "rating";
	public static final String RATING_NAME = "rating_name";
	public static final String CATEGORY = "category";
	public static final String CATEGORY_NAME = "category_name";
	public static final String NUM_VOTES = "num_votes";
	public static final String IS_SERIES_RECORDING = "is_series_recording";
	public static final String IS_SINGLE_RECORDING = "is_single_recording";
	public static final String IS_FAVORITE = "is_favorite";
	public static final String SERIES_TIME_ADDED = "series_time_added";
	public static final String BAR_FILLED_WIDTH_1 = "bar_filled_width_1";
	public static final String BAR_EMPTY_WIDTH_1 = "bar_empty_width_1";
	public static final String BAR_FILLED_WIDTH_2 = "bar_filled_width_2";
	public static final String BAR_EMPTY_WIDTH_2 = "bar_empty_width_2";
	
	/**
	 * Counter for the IDX values below. Static initialisers run top to bottom, and each ordinal++
	 * hands out the current value before adding one. So IDX__ID gets 0, IDX_SERIES_ID 1 and
	 * IDX_BAR_EMPTY_WIDTH_2 19, and ordinal stays at 20 afterwards.
	 */
	private static int ordinal = 0;
    /**
     * These lines must stay in TABLE_COLUMNS order: moving or inserting one shifts every index
     * after it. Because the values are computed rather than constant expressions, they cannot
     * serve as switch case labels.
     */
    public static final int IDX__ID = ordinal ++;
	public static final int IDX_SERIES_ID = ordinal ++;
    public static final int IDX_SERIES_NAME = ordinal ++;
    public static final int IDX_SERIES_DESC = ordinal ++;
    public static final int IDX_YEAR = ordinal ++;
    public static final int IDX_DIRECTOR = ordinal ++;
    public static final int IDX_ACTORS = ordinal ++;
    public static final int IDX_RATING = ordinal ++;
    public static final int IDX_RATING_NAME = ordinal ++;
    public static final int IDX_CATEGORY = ordinal ++;
    public static final int IDX_CATEGORY_NAME = ordinal ++;
    public static final int IDX_NUM_VOTES = ordinal ++;
    public static final int IDX_IS_SERIES_RECORDING = ordinal ++;
    public static final int IDX_IS_SINGLE_RECORDING = ordinal ++;
    public static final int IDX_IS_FAVORITE = ordinal ++;
    public static final int IDX_SERIES_TIME_ADDED = ordinal ++;
	/**
	 * The four bar widths take positions 16 to 19, matching the last four entries of
	 * TABLE_COLUMNS.
	 */
	public static final int IDX_BAR_FILLED_WIDTH_1 = ordinal ++;
	public static final int IDX_BAR_EMPTY_WIDTH_1 = ordinal ++;
	public static final int IDX_BAR_FILLED_WIDTH_2 = ordinal ++;
	public static final int IDX_BAR_EMPTY_WIDTH_2 = ordinal ++;

	// --- mutators ---

	public static final void createSchema(SQLiteDatabase db) {
		// Runs only TABLE_DEF; the INDEXES statement is not executed here.
		Log.d("syverio", "creating table: " + TABLE_NAME);
		db.execSQL(TABLE_DEF);
	}

	public static final void dropSchema(SQLiteDatabase db) {
		Log.d("syverio", "dropping table: " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	/**
	 * Only logs; the table keeps its old columns for any versions.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
		Log.d("syverio", "upgrade table: " + TABLE_NAME);
	}
}
