/*
 * Describes a flat list table whose rows carry a show id, a channel id, two text lines, a channel
 * string and an integer of icons. Each row gets its own autoincrement _id, and the CREATE
 * statement makes no other column unique, so rows repeating a show or channel are accepted.
 * createSchema builds the table and an index on channel id. upgradeSchema only logs.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class EpgList {

    public static final String TABLE_NAME = "epg_list";

    public static final String _ID = BaseColumns._ID;
    public static final String SHOW_ID = "show_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String CHANNEL = "channel";
    public static final String ICONS = "icons";

    /**
     * With AUTOINCREMENT, SQLite assigns each _id itself and never reuses the id of a deleted row.
     * show_id carries no uniqueness constraint.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SHOW_ID + " INTEGER," +
            CHANNEL_ID + " INTEGER," +
            TITLE + " TEXT," +
            SUBTITLE + " TEXT," +
            CHANNEL + " TEXT," +
            ICONS + " INTEGER" +
            ")";

    public static final String INDEX1_DEF = "CREATE INDEX IF NOT EXISTS epg_list_idx1 ON " + TABLE_NAME + " (" + CHANNEL_ID + ")";

    public static final String[] TABLE_COLUMNS = new String[]{
            _ID,
            SHOW_ID,
            CHANNEL_ID,
            TITLE,
            SUBTITLE,
            CHANNEL,
            ICONS
    };

    // constants for accessing object values within the cursor
    public static final int IDX_ID = 0;
    public static final int IDX_SHOW_ID = 1;
    public static final int IDX_CHANNEL_ID = 2;
    public static final int IDX_TITLE = 3;
    public static final int IDX_SUBTITLE = 4;
    public static final int IDX_CHANNEL = 5;
    public static final int IDX_ICONS = 6;


    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
        // The index must be created after its table. Both statements use IF NOT EXISTS, so repeat
        // calls do nothing.
        db.execSQL(INDEX1_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; the existing table and its rows stay unchanged.
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }

}
