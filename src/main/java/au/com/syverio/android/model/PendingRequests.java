/*
 * Describes the local SQLite table pending_requests. Each row holds a show, series and device id,
 * a request type code from RequestTypes and a request time. Here _id is a real AUTOINCREMENT
 * column rather than an alias, so cursor indexes start at 0 with it. createSchema also builds an
 * index on series_id, and upgradeSchema rebuilds the table from scratch.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class PendingRequests {

    /**
     * Codes 0 to 7 stored in request_type; a new code needs a value not already used.
     */
    public static interface RequestTypes {
        public static final int RECORD_SINGLE = 0;
        public static final int CANCEL_SINGLE = 1;
        public static final int RECORD_SERIES = 2;
        public static final int UPDATE_SERIES = 3;
        public static final int CANCEL_SERIES = 4;

        public static final int CANCEL_SERIES_EPISODE = 5;
        public static final int CREATE_FAVORITE = 6;
        public static final int DELETE_FAVORITE = 7;
    }
    
    //---- table info ----

    public static final String _ID = "_id";
    public static final String TABLE_NAME = "pending_requests";

    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
        + TABLE_NAME
        + " ("
        + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + PendingRequests.SHOW_ID + " INTEGER,"
        + PendingRequests.SERIES_ID + " INTEGER,"
        + PendingRequests.DEVICE_ID + " INTEGER,"
        + PendingRequests.REQUEST_TYPE + " INTEGER,"
        + PendingRequests.REQUEST_TIME + " INTEGER"
        + ")";

    public static final String TABLE_COLUMNS[] = {
        _ID,
        PendingRequests.SHOW_ID,
        PendingRequests.SERIES_ID,
        PendingRequests.DEVICE_ID,
        PendingRequests.REQUEST_TYPE,
        PendingRequests.REQUEST_TIME,
    };

    /**
     * Refers to the same array object as TABLE_COLUMNS, so a change to an element through either
     * name shows in both.
     */
    public static final String QUERY_COLUMNS[] = TABLE_COLUMNS;

    /**
     * Table and column names are written literally, so renaming TABLE_NAME or SERIES_ID needs this
     * string changed too; it has no IF NOT EXISTS, so it may only run where the index is absent.
     */
    public static final String INDEX1_DEF =
        "CREATE INDEX pending_requests_idx1 ON pending_requests (series_id)";

    // ---- table columns ----
    public static final String SHOW_ID = "show_id";
    public static final String SERIES_ID = "series_id";
    public static final String DEVICE_ID = "device_id";
    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_TIME = "request_time";

    // indexes
    public static final int IDX_ANDROID_ID = 0;
    public static final int IDX_SHOW_ID = 1;
    public static final int IDX_SERIES_ID = 2;
    public static final int IDX_DEVICE_ID = 3;
    public static final int IDX_REQUEST_TYPE = 4;
    public static final int IDX_REQUEST_TIME = 5;

    // mutators
    
    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
        db.execSQL(INDEX1_DEF);
    }
    
    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
    
    /**
     * Drops before creating: the reverse order would keep the old table through IF NOT EXISTS and
     * then fail creating an index that already exists. Any queued rows are lost on every upgrade.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
        dropSchema(db);
        createSchema(db);
    }
}
