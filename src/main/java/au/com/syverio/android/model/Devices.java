/*
 * Describes the devices table, keyed by device_id, with a second integer column literally named
 * "id" held in DEVICE_NUM. The plain column lists put DEVICE_NUM first, while QUERY_COLUMNS adds
 * device_id aliased as _id in front for adapters. The IDX constants count from that aliased
 * projection. Of the three schema methods, only createSchema and dropSchema change the database.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class Devices {

    public static final String TABLE_NAME = "devices";

    public static final String _ID = BaseColumns._ID;
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_NUM = "id";
    public static final String LABEL = "label";
    public static final String MANUFACTURER = "manufacturer";
    public static final String MODEL = "model";

    /**
     * device_id is the primary key; "id" (DEVICE_NUM) is an ordinary integer column with no
     * uniqueness rule.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            DEVICE_ID + " INTEGER PRIMARY KEY," +
            DEVICE_NUM + " INTEGER," +
            LABEL + " TEXT," +
            MANUFACTURER + " TEXT," +
            MODEL + " TEXT" +
            ")";

    public static final String[] REMOTE_API_COLUMNS = new String[]{
            DEVICE_NUM,
            DEVICE_ID,
            LABEL,
            MANUFACTURER,
            MODEL
    };

    public static final String[] TABLE_COLUMNS = new String[]{
            DEVICE_NUM,
            DEVICE_ID,
            LABEL,
            MANUFACTURER,
            MODEL
    };

    // N.B. use device_id as _ID so that the cursor adaptor can use it
    public static final String[] QUERY_COLUMNS = new String[]{
            DEVICE_ID + " AS " + _ID,
            DEVICE_NUM,
            DEVICE_ID,
            LABEL,
            MANUFACTURER,
            MODEL
    };

    // constants for accessing Devices object values within the cursor
    public static final int IDX_DEVICE_NUM = 1;
    /**
     * Positions follow QUERY_COLUMNS: 0 is the alias, 1 DEVICE_NUM, 2 DEVICE_ID. In TABLE_COLUMNS
     * the same names sit one place lower, with DEVICE_ID at 1.
     */
    public static final int IDX_DEVICE_ID = 2;
    public static final int IDX_LABEL = 3;
    public static final int IDX_MANUFACTURER = 4;
    public static final int IDX_MODEL = 5;


    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Only logs: the version numbers are not read, and the existing table and its rows stay as
     * they are.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }
}
