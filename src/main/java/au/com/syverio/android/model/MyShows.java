/*
 * Describes the my_shows table, whose rows combine a series with its device label, favorite,
 * schedule and keyword flags, and related recording ids. Each row has its own autoincrement _id.
 * QUERY_COLUMNS lists every column, and the IDX constants are numbered from a counter in that same
 * order. createSchema fails if the table already exists, so upgradeSchema drops the table before
 * creating it.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class MyShows {
    public static final String TABLE_NAME = "my_shows";    // name of sqlite table to use for this model

    public static final String _ID = BaseColumns._ID;
    public static final String SERIES_ID = "series_id";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String YEAR = "year";
    public static final String DEVICE_LABEL = "device_label";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String IS_SCHEDULED = "is_scheduled";
    public static final String IS_KEYWORD = "is_keyword";
    public static final String VIEW_OR_RECORD = "view_or_record";
    public static final String SERIES_RECORDING_ID = "series_recording_id";
    public static final String KEYWORD_RECORDING_ID = "keyword_recording_id";
    public static final String KEYWORD_FAV_ID = "keyword_fav_id";

    /**
     * There is no IF NOT EXISTS, so executing this when the table exists throws an SQLException.
     * Apart from _id, the columns have no declared type, so SQLite gives them no affinity and
     * keeps each value with the type it was bound with.
     */
    public static final String TABLE_DEF = "CREATE TABLE " + TABLE_NAME +
            " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SERIES_ID +
            "," +
            TITLE +
            "," +
            DESCRIPTION +
            "," +
            YEAR +
            "," +
            DEVICE_LABEL +
            "," +
            IS_FAVORITE +
            "," +
            IS_SCHEDULED +
            "," +
            IS_KEYWORD +
            "," +
            VIEW_OR_RECORD +
            "," +
            SERIES_RECORDING_ID +
            "," +
            KEYWORD_RECORDING_ID +
            "," +
            KEYWORD_FAV_ID +
            ")";

    // constants for accessing object values within the cursor; N.B. must be in the same order as QUERY_COLUMNS
    private static int ordinal = 0;
    /**
     * Static initializers run in source order, so these constants take the values 0 through 12 as
     * ordinal is incremented after each read. Because they are computed when the class loads and
     * are not compile-time constants, they are read at runtime and cannot serve as switch case
     * labels.
     */
    public static final int IDX_ANDROID_ID = ordinal++;
    public static final int IDX_SERIES_ID = ordinal++;
    public static final int IDX_TITLE = ordinal++;
    public static final int IDX_DESCRIPTION = ordinal++;
    public static final int IDX_YEAR = ordinal++;
    public static final int IDX_DEVICE_LABEL = ordinal++;
    public static final int IDX_IS_FAVORITE = ordinal++;
    public static final int IDX_IS_SCHEDULED = ordinal++;
    public static final int IDX_IS_KEYWORD = ordinal++;
    public static final int IDX_VIEW_OR_RECORD = ordinal++;
    public static final int IDX_SERIES_RECORDING_ID = ordinal++;
    public static final int IDX_KEYWORD_RECORDING_ID = ordinal++;
    public static final int IDX_KEYWORD_FAV_ID = ordinal++;

    /**
     * Thirteen entries, the same count as the IDX constants, with _id a real column at 0.
     */
    public static final String[] QUERY_COLUMNS = new String[]{
            _ID,
            SERIES_ID,
            TITLE,
            DESCRIPTION,
            YEAR,
            DEVICE_LABEL,
            IS_FAVORITE,
            IS_SCHEDULED,
            IS_KEYWORD,
            VIEW_OR_RECORD,
            SERIES_RECORDING_ID,
            KEYWORD_RECORDING_ID,
            KEYWORD_FAV_ID
    };

    /**
     * Because of the plain CREATE, callers must run this only when the table is absent, for
     * example on first creation or right after dropSchema.
     */
    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("drop table if exists " + TABLE_NAME);
    }

    /**
     * The version numbers are ignored. Dropping first is what lets the plain CREATE succeed, and
     * every stored row is discarded.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropSchema(db);
        createSchema(db);
    }
}
