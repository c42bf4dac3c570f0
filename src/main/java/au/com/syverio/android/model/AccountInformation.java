/*
 * Defines the SQLite layout for one table of account fields: column names, the CREATE statement
 * built from them, a projection and cursor positions that follow that projection. createSchema,
 * dropSchema and upgradeSchema run statements against a database the caller passes in.
 * upgradeSchema calls the other two in turn, so after an upgrade the table exists again but holds
 * no rows.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class AccountInformation {

    public static final String TABLE_NAME = "account_information";

    public static final String _ID = BaseColumns._ID;
    public static final String EXPIRY_DATE_TIMESTAMP = "expiry_date_timestamp";
    public static final String NUM_DAYS_EPG = "num_days_epg";
    public static final String CAN_RECORD = "can_record";
    public static final String CAN_FAVORITE = "can_favorite";
    public static final String EMAIL = "email";
    public static final String USERNAME = "username";
    public static final String MEMBER_ID = "member_id";
    public static final String REGION = "region";
    public static final String TIMEZONE = "timezone";

    /**
     * IF NOT EXISTS makes this a no-op when the table is already present, so createSchema can run
     * on every open. _ID is INTEGER PRIMARY KEY, which makes it an alias for SQLite's rowid. The
     * can_record and can_favorite flags are INTEGER columns because SQLite has no boolean type.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            _ID + " INTEGER PRIMARY KEY," +
            EXPIRY_DATE_TIMESTAMP + " INTEGER," +
            NUM_DAYS_EPG + " INTEGER," +
            CAN_RECORD + " INTEGER," +
            CAN_FAVORITE + " INTEGER," +
            EMAIL + " TEXT," +
            USERNAME + " TEXT," +
            MEMBER_ID + " INTEGER," +
            REGION + " TEXT," +
            TIMEZONE + " TEXT" +
            ")";

    /**
     * Query projection whose order fixes the IDX constants below: _ID sits at position 0 and has
     * no IDX constant, so expiry is read at 1 and timezone at 9.
     */
    public static final String[] TABLE_COLUMNS = new String[]{
            _ID,
            EXPIRY_DATE_TIMESTAMP,
            NUM_DAYS_EPG,
            CAN_RECORD,
            CAN_FAVORITE,
            EMAIL,
            USERNAME,
            MEMBER_ID,
            REGION,
            TIMEZONE
    };

    // constants for accessing object values within the cursor
    public static final int IDX_EXPIRY_DATE_TIMESTAMP = 1;
    public static final int IDX_NUM_DAYS_EPG = 2;
    public static final int IDX_CAN_RECORD = 3;
    public static final int IDX_CAN_FAVORITE = 4;
    public static final int IDX_EMAIL = 5;
    public static final int IDX_USERNAME = 6;
    public static final int IDX_MEMBER_ID = 7;
    public static final int IDX_REGION = 8;
    public static final int IDX_TIMEZONE = 9;


    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Both version numbers are ignored. The drop has to come first; otherwise the IF NOT EXISTS
     * create would keep the old layout. Any stored account row is lost and must be written again.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
        dropSchema(db);
        createSchema(db);
    }

}
