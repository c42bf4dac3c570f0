/*
 * Describes the series_recordings table: its column names, cursor indexes, CREATE statement and
 * two projections, plus methods to create, drop and rebuild it. REMOTE_API_COLUMNS lists the
 * stored columns in table order. COLUMN_NAMES puts an _id alias in front of them, so the same rows
 * can be read through a cursor whose index 0 is _id. The IDX_ constants are positions in a cursor
 * projected with COLUMN_NAMES, and upgradeSchema runs dropSchema and then createSchema.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class SeriesRecordings {

    public static final String TABLE_NAME = "series_recordings";

    public static final String SERIES_RECORDING_ID = "series_recording_id";
    public static final String SERIES_ID = "series_id";
    public static final String SERIES_NAME = "series_name";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_LABEL = "device_label";
    public static final String START_MINUTES = "start_minutes";
    public static final String NETWORK_ID = "network_id";
    public static final String RECORDING_QUALITY = "recording_quality";
    public static final String RECORDINGS_PER_DAY = "recordings_per_day";
    public static final String FIRST_RUNS_ONLY = "first_runs_only";
    public static final String SERIES_DESCRIPTION = "series_description";
    public static final String YEAR = "year";
    public static final String RATING = "rating";
    public static final String RATING_NAME = "rating_name";
    public static final String FLAGS = "flags";
    public static final String DIRECTOR = "director";
    public static final String ACTORS = "actors";
    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "category_name";

    /**
     * This is not a column but a projection expression that renames series_recording_id to _id,
     * for cursor consumers such as CursorAdapter that need a column of that name. It belongs in
     * projections only, not in TABLE_DEF or anywhere a plain column name is expected.
     */
    public static final String _ID = SERIES_RECORDING_ID + " AS _id";

    /**
     * Indexes start at 1 because COLUMN_NAMES holds the _id alias at 0. Against REMOTE_API_COLUMNS
     * each index is one too high: SERIES_NAME sits at 2 there, but IDX_SERIES_NAME is 3.
     */
    public static final int IDX_SERIES_RECORDING_ID = 1;
    public static final int IDX_SERIES_ID = 2;
    public static final int IDX_SERIES_NAME = 3;
    public static final int IDX_DEVICE_ID = 4;
    public static final int IDX_DEVICE_LABEL = 5;
    public static final int IDX_START_MINUTES = 6;
    public static final int IDX_NETWORK_ID = 7;
    public static final int IDX_RECORDING_QUALITY = 8;
    public static final int IDX_RECORDINGS_PER_DAY = 9;
    public static final int IDX_FIRST_RUNS_ONLY = 10;
    public static final int IDX_SERIES_DESCRIPTION = 11;
    public static final int IDX_YEAR = 12;
    public static final int IDX_RATING = 13;
    public static final int IDX_RATING_NAME = 14;
    public static final int IDX_FLAGS = 15;
    public static final int IDX_DIRECTOR = 16;
    public static final int IDX_ACTORS = 17;
    public static final int IDX_CATEGORY = 18;
    public static final int IDX_CATEGORY_NAME = 19;

    /**
     * series_recording_id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid alias
     * and keeps it unique per row; rating and category are stored as TEXT alongside their separate
     * _name columns.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + SERIES_RECORDING_ID + " INTEGER PRIMARY KEY,"
            + SERIES_ID + " INTEGER,"
            + SERIES_NAME + " TEXT,"
            + DEVICE_ID + " INTEGER,"
            + DEVICE_LABEL + " TEXT,"
            + START_MINUTES + " INTEGER,"
            + NETWORK_ID + " INTEGER,"
            + RECORDING_QUALITY + " INTEGER,"
            + RECORDINGS_PER_DAY + " INTEGER,"
            + FIRST_RUNS_ONLY + " INTEGER,"
            + SERIES_DESCRIPTION + " TEXT,"
            + YEAR + " INTEGER,"
            + RATING + " TEXT,"
            + RATING_NAME + " TEXT,"
            + FLAGS + " INTEGER,"
            + DIRECTOR + " TEXT,"
            + ACTORS + " TEXT,"
            + CATEGORY + " TEXT,"
            + CATEGORY_NAME + " TEXT"
            + ")";

    /**
     * Same order as TABLE_DEF and without the alias, so it names every stored column exactly once
     * and maps one-to-one onto the table's columns.
     */
    public static final String[] REMOTE_API_COLUMNS = new String[]{
            SERIES_RECORDING_ID,
            SERIES_ID,
            SERIES_NAME,
            DEVICE_ID,
            DEVICE_LABEL,
            START_MINUTES,
            NETWORK_ID,
            RECORDING_QUALITY,
            RECORDINGS_PER_DAY,
            FIRST_RUNS_ONLY,
            SERIES_DESCRIPTION,
            YEAR,
            RATING,
            RATING_NAME,
            FLAGS,
            DIRECTOR,
            ACTORS,
            CATEGORY,
            CATEGORY_NAME
    };

    public static final String[] COLUMN_NAMES = new String[]{
            _ID,
            SERIES_RECORDING_ID,
            SERIES_ID,
            SERIES_NAME,
            DEVICE_ID,
            DEVICE_LABEL,
            START_MINUTES,
            NETWORK_ID,
            RECORDING_QUALITY,
            RECORDINGS_PER_DAY,
            FIRST_RUNS_ONLY,
            SERIES_DESCRIPTION,
            YEAR,
            RATING,
            RATING_NAME,
            FLAGS,
            DIRECTOR,
            ACTORS,
            CATEGORY,
            CATEGORY_NAME
    };

    /**
     * Creates the table with no rows; IF NOT EXISTS makes a repeat call a no-op that keeps the
     * existing rows.
     */
    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * The version numbers are unused: every upgrade discards all stored series recordings and
     * leaves an empty table.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
        dropSchema(db);
        createSchema(db);
    }

}
