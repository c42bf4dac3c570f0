/*
 * Describes the local SQLite table notifications, keyed by notification_id, and creates or drops
 * it on a given database. TABLE_COLUMNS puts an _id alias of the key before the stored columns.
 * The IDX constants are therefore cursor positions from 1 to 10, each matched to its entry in
 * TABLE_COLUMNS.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class Notifications {

    public static final String TABLE_NAME = "notifications";

    public static final String _ID = Notifications.NOTIFICATION_ID + " AS _id";

    // Indexes are 1 higher to take account of the leading _id column.
    public static final int IDX_NOTIFICATION_ID = 1;
    public static final int IDX_NOTIFICATION_USER_ID = 2;
    public static final int IDX_NOTIFICATION_TYPES = 3;
    public static final int IDX_NOTIFICATION_SHOW_ID = 4;
    public static final int IDX_NOTIFICATION_TEXT = 5;
    public static final int IDX_NOTIFICATION_URL = 6;
    /**
     * For example IDX_DATE_CREATED is 7: TABLE_COLUMNS[7] is date_created, with _id and six stored
     * columns before it.
     */
    public static final int IDX_DATE_CREATED = 7;
    public static final int IDX_DATE_VISIBLE = 8;
    public static final int IDX_DATE_EXPIRES = 9;
    public static final int IDX_DATE_SENT = 10;

    public static final String REMOTE_API_COLUMNS[] = {
        Notifications.NOTIFICATION_ID,
        Notifications.NOTIFICATION_USER_ID,
        Notifications.NOTIFICATION_TYPES,
        Notifications.NOTIFICATION_SHOW_ID,
        Notifications.NOTIFICATION_TEXT,
        Notifications.NOTIFICATION_URL,
        Notifications.DATE_CREATED,
        Notifications.DATE_VISIBLE,
        Notifications.DATE_EXPIRES,
        Notifications.DATE_SENT
    };

    public static final String TABLE_COLUMNS[] = {
        _ID,
        Notifications.NOTIFICATION_ID,
        Notifications.NOTIFICATION_USER_ID,
        Notifications.NOTIFICATION_TYPES,
        Notifications.NOTIFICATION_SHOW_ID,
        Notifications.NOTIFICATION_TEXT,
        Notifications.NOTIFICATION_URL,
        Notifications.DATE_CREATED,
        Notifications.DATE_VISIBLE,
        Notifications.DATE_EXPIRES,
        Notifications.DATE_SENT
    };

    /**
     * Text and URL are TEXT; the ids, notification_types and the four dates are INTEGER, and only
     * notification_id carries a constraint, as primary key.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS "
       + TABLE_NAME
       + " ("
       + Notifications.NOTIFICATION_ID + " INTEGER PRIMARY KEY,"
       + Notifications.NOTIFICATION_USER_ID + " INTEGER,"
       + Notifications.NOTIFICATION_TYPES + " INTEGER,"
       + Notifications.NOTIFICATION_SHOW_ID + " INTEGER,"
       + Notifications.NOTIFICATION_TEXT + " TEXT,"
       + Notifications.NOTIFICATION_URL + " TEXT,"
       + Notifications.DATE_CREATED + " INTEGER,"
       + Notifications.DATE_VISIBLE + " INTEGER,"
       + Notifications.DATE_EXPIRES + " INTEGER,"
       + Notifications.DATE_SENT + " INTEGER"
       +")";

    /**
     * Empty: no secondary index is defined for this table.
     */
    public static final String[] INDEXES = {
    };

    // ---- fields ----
    public static final String NOTIFICATION_ID = "notification_id";
    /**
     * notification_user_id and notification_types are also column names in notification_status, so
     * SQL that names both tables has to qualify them.
     */
    public static final String NOTIFICATION_USER_ID = "notification_user_id";
    public static final String NOTIFICATION_TYPES = "notification_types";
    public static final String NOTIFICATION_SHOW_ID = "notification_show_id";
    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String NOTIFICATION_URL = "notification_url";
    public static final String DATE_CREATED = "date_created";
    public static final String DATE_VISIBLE = "date_visible";
    public static final String DATE_EXPIRES = "date_expires";
    public static final String DATE_SENT = "date_sent";


    /**
     * A second call does nothing because of IF NOT EXISTS.
     */
    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    /**
     * IF EXISTS lets this run on a database without the table; dropping it discards every stored
     * notification.
     */
    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Only logs; the table is kept unchanged across versions.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVer, int newVer) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }

}
