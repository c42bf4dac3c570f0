/*
 * Describes the local SQLite table notification_status and creates or drops it on a given
 * database. Its primary key column is named id. TABLE_COLUMNS puts that column first again as an
 * _id alias, so the IDX constants, counted against TABLE_COLUMNS, run from 1 to 10. TABLE_DEF,
 * REMOTE_API_COLUMNS and TABLE_COLUMNS must keep the same column order for those indexes to hold.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class NotificationStatus {

    public static final String TABLE_NAME = "notification_status";

    /**
     * Aliases the INTEGER PRIMARY KEY column id, which SQLite treats as the rowid, so _id in a
     * cursor carries the same value as the id at index 1.
     */
    public static final String _ID = NotificationStatus.NOTIFICATION_STATUS_ID + " AS _id";

    // Indexes are 1 higher to take account of the leading _id column.
    public static final int IDX_NOTIFICATION_STATUS_ID = 1;
    public static final int IDX_NOTIFICATION_USER_ID = 2;
    public static final int IDX_DEVICE_TYPE = 3;
    public static final int IDX_NOTIFICATION_TYPES = 4;
    public static final int IDX_NOTIFICATIONS_ENABLED = 5;
    public static final int IDX_REMOTE_API_AUTH_TOKEN_ID = 6;
    public static final int IDX_DELIVERY_IDENTIFIER = 7;
    public static final int IDX_DATE_REGISTERED = 8;
    public static final int IDX_DATE_DISABLED = 9;
    public static final int IDX_DATE_LAST_FETCH = 10;

    /**
     * The ten stored columns in table order, without the alias; a column's index here is its IDX
     * value minus one.
     */
    public static final String REMOTE_API_COLUMNS[] = {
        NotificationStatus.NOTIFICATION_STATUS_ID,
        NotificationStatus.NOTIFICATION_USER_ID,
        NotificationStatus.DEVICE_TYPE,
        NotificationStatus.NOTIFICATION_TYPES,
        NotificationStatus.NOTIFICATIONS_ENABLED,
        NotificationStatus.REMOTE_API_AUTH_TOKEN_ID,
        NotificationStatus.DELIVERY_IDENTIFIER,
        NotificationStatus.DATE_REGISTERED,
        NotificationStatus.DATE_DISABLED,
        NotificationStatus.DATE_LAST_FETCH
    };

    public static final String TABLE_COLUMNS[] = {
        _ID,
        NotificationStatus.NOTIFICATION_STATUS_ID,
        NotificationStatus.NOTIFICATION_USER_ID,
        NotificationStatus.DEVICE_TYPE,
        NotificationStatus.NOTIFICATION_TYPES,
        NotificationStatus.NOTIFICATIONS_ENABLED,
        NotificationStatus.REMOTE_API_AUTH_TOKEN_ID,
        NotificationStatus.DELIVERY_IDENTIFIER,
        NotificationStatus.DATE_REGISTERED,
        NotificationStatus.DATE_DISABLED,
        NotificationStatus.DATE_LAST_FETCH
    };

    /**
     * Every column, dates and delivery_identifier included, is declared INTEGER; under SQLite's
     * type affinity a value that can't be read as a number is still kept, as text.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
       + TABLE_NAME
       + " ("
       + NotificationStatus.NOTIFICATION_STATUS_ID + " INTEGER PRIMARY KEY,"
       + NotificationStatus.NOTIFICATION_USER_ID + " INTEGER,"
       + NotificationStatus.DEVICE_TYPE + " INTEGER,"
       + NotificationStatus.NOTIFICATION_TYPES + " INTEGER,"
       + NotificationStatus.NOTIFICATIONS_ENABLED + " INTEGER,"
       + NotificationStatus.REMOTE_API_AUTH_TOKEN_ID + " INTEGER,"
       + NotificationStatus.DELIVERY_IDENTIFIER + " INTEGER,"
       + NotificationStatus.DATE_REGISTERED + " INTEGER,"
       + NotificationStatus.DATE_DISABLED + " INTEGER,"
       + NotificationStatus.DATE_LAST_FETCH + " INTEGER"
       +")";

    public static final String[] INDEXES = {
    };

    // ---- fields ----
    public static final String NOTIFICATION_STATUS_ID = "id";
    /**
     * The order of these declarations has no effect on column order; only the arrays and TABLE_DEF
     * set it, so device_type is at index 3 even though date_registered is declared before it.
     */
    public static final String NOTIFICATION_USER_ID = "notification_user_id";
    public static final String DATE_REGISTERED = "date_registered";
    public static final String NOTIFICATION_TYPES = "notification_types";
    public static final String DEVICE_TYPE = "device_type";
    public static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    public static final String REMOTE_API_AUTH_TOKEN_ID = "remote_api_auth_token_id";
    public static final String DELIVERY_IDENTIFIER = "delivery_identifier";
    public static final String DATE_DISABLED = "date_disabled";
    public static final String DATE_LAST_FETCH = "date_last_fetch";


    /**
     * IF NOT EXISTS makes a repeat call leave an existing table, with its old columns and rows,
     * untouched; only TABLE_DEF runs here, none of INDEXES.
     */
    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }

}
