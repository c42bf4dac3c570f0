/*
 * Describes the keyword recordings table, keyed by keyword_recording_id, with the device id,
 * device label, match pattern and integer settings for each rule. REMOTE_API_COLUMNS gives the
 * fields as plain names. QUERY_COLUMNS puts keyword_recording_id, aliased as _id, in front of
 * them. The IDX constants count from that first entry. createSchema runs only the table
 * definition, and upgradeSchema only logs.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class KeywordRecordings {

    public static final String TABLE_NAME = "keyword_recordings";

    public static final String _ID = BaseColumns._ID;
    public static final String KEYWORD_RECORDING_ID = "keyword_recording_id";
    public static final String DEVICE_LABEL = "device_label";
    public static final String DEVICE_ID = "device_id";
    public static final String MATCH_PATTERN = "match_pattern";
    public static final String CLIENT_OR_SERVER = "client_or_server";
    public static final String RECORDINGS_PER_DAY = "recordings_per_day";
    public static final String VIEW_OR_RECORD = "view_or_record";
    public static final String RECORDING_QUALITY = "recording_quality";
    public static final String FIRST_RUNS_ONLY = "first_runs_only";
    public static final String NETWORK_ID = "network_id";


    /**
     * device_id comes before device_label here, although the field declarations list them the
     * other way round. The table definition and the IDX constants follow this order.
     */
    public static final String[] REMOTE_API_COLUMNS = new String[]{
            KEYWORD_RECORDING_ID,
            DEVICE_ID,
            DEVICE_LABEL,
            MATCH_PATTERN,
            CLIENT_OR_SERVER,
            RECORDINGS_PER_DAY,
            VIEW_OR_RECORD,
            RECORDING_QUALITY,
            FIRST_RUNS_ONLY,
            NETWORK_ID
    };

    /**
     * keyword_recording_id is INTEGER PRIMARY KEY, and the table has no column actually named _id.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            KEYWORD_RECORDING_ID + " INTEGER PRIMARY KEY," +
            DEVICE_ID + " INTEGER," +
            DEVICE_LABEL + " TEXT," +
            MATCH_PATTERN + " TEXT," +
            CLIENT_OR_SERVER + " INTEGER," +
            RECORDINGS_PER_DAY + " INTEGER," +
            VIEW_OR_RECORD + " INTEGER," +
            RECORDING_QUALITY + " INTEGER," +
            FIRST_RUNS_ONLY + " INTEGER," +
            NETWORK_ID + " INTEGER" +
            ")";

    /**
     * This statement has no IF NOT EXISTS, so running it a second time against the same database
     * raises an error.
     */
    public static final String[] INDEXES = new String[]{
            "CREATE INDEX keyword_recordings_idx1 ON " + TABLE_NAME + "(" + DEVICE_ID + ")",
    };

    public static final String[] TABLE_COLUMNS = new String[]{
            _ID,
            KEYWORD_RECORDING_ID,
            DEVICE_ID,
            DEVICE_LABEL,
            MATCH_PATTERN,
            CLIENT_OR_SERVER,
            RECORDINGS_PER_DAY,
            VIEW_OR_RECORD,
            RECORDING_QUALITY,
            FIRST_RUNS_ONLY,
            NETWORK_ID
    };

    // N.B. use keyword_recording_id as _ID so that the cursor adaptor can use it
    public static final String[] QUERY_COLUMNS = new String[]{
            KEYWORD_RECORDING_ID + " AS " + _ID,
            KEYWORD_RECORDING_ID,
            DEVICE_ID,
            DEVICE_LABEL,
            MATCH_PATTERN,
            CLIENT_OR_SERVER,
            RECORDINGS_PER_DAY,
            VIEW_OR_RECORD,
            RECORDING_QUALITY,
            FIRST_RUNS_ONLY,
            NETWORK_ID
    };

    // constants for accessing object values within the cursor
    public static final int IDX_KEYWORD_RECORDING_ID = 1;
    /**
     * Counting starts after the alias at 0, so the device id is read at 2 and network_id, the last
     * of the 11 entries, at 10.
     */
    public static final int IDX_DEVICE_ID = 2;
    public static final int IDX_DEVICE_LABEL = 3;
    public static final int IDX_MATCH_PATTERN = 4;
    public static final int IDX_CLIENT_OR_SERVER = 5;
    public static final int IDX_RECORDINGS_PER_DAY = 6;
    public static final int IDX_VIEW_OR_RECORD = 7;
    public static final int IDX_RECORDING_QUALITY = 8;
    public static final int IDX_FIRST_RUNS_ONLY = 9;
    public static final int IDX_NETWORK_ID = 10;

    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        // IF NOT EXISTS makes a repeated call leave an existing table untouched.
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; the rows and the table layout stay as they were.
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }

}
