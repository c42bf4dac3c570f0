/*
 * Describes the channels table, which is keyed by the channel id and has no separate _id column.
 * REMOTE_API_COLUMNS lists the stored fields as plain names. TABLE_COLUMNS and QUERY_COLUMNS are
 * identical: both put the channel id, aliased as _id, in front of those fields, so a cursor built
 * from either carries the _id an adapter looks for. The IDX constants index into those two
 * projections, and upgradeSchema rebuilds the table empty.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class Channels {

    public static final String TABLE_NAME = "channels";

    public static final String _ID = BaseColumns._ID;
    public static final String CHANNEL_ID = "id";
    public static final String CHANNEL_NAME = "name";
    public static final String CHANNEL_NAME_SHORT = "short_name";
    public static final String LCN = "lcn";
    public static final String REGION = "region";
    public static final String NETWORK = "network";
    public static final String IS_HIDDEN = "is_hidden";
    public static final String IS_HD = "is_hd";


    /**
     * The column named "id" is the INTEGER PRIMARY KEY, so inserting a second row with the same
     * channel id violates the key. LCN is stored as TEXT, and the two flags are stored as INTEGER.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            CHANNEL_ID + " INTEGER PRIMARY KEY," +
            CHANNEL_NAME + " TEXT," +
            CHANNEL_NAME_SHORT + " TEXT," +
            LCN + " TEXT," +
            REGION + " TEXT," +
            NETWORK + " TEXT," +
            IS_HIDDEN + " INTEGER," +
            IS_HD + " INTEGER" +
            ")";

    /**
     * Uses the table's column order without the alias, so the channel id is at position 0 here and
     * the IDX constants, which count the alias, do not line up with this array.
     */
    public static final String[] REMOTE_API_COLUMNS = new String[]{
            CHANNEL_ID,
            CHANNEL_NAME,
            CHANNEL_NAME_SHORT,
            LCN,
            REGION,
            NETWORK,
            IS_HIDDEN,
            IS_HD
    };

    public static final String[] TABLE_COLUMNS = new String[]{
            CHANNEL_ID + " AS " + _ID,
            CHANNEL_ID,
            CHANNEL_NAME,
            CHANNEL_NAME_SHORT,
            LCN,
            REGION,
            NETWORK,
            IS_HIDDEN,
            IS_HD
    };

    // N.B. use channel id as _ID so that the cursor adaptor can use it
    public static final String[] QUERY_COLUMNS = new String[]{
            CHANNEL_ID + " AS " + _ID,
            CHANNEL_ID,
            CHANNEL_NAME,
            CHANNEL_NAME_SHORT,
            LCN,
            REGION,
            NETWORK,
            IS_HIDDEN,
            IS_HD
    };

    // constants for accessing object values within the cursor
    public static final int IDX_ANDROID_ID = 0;
    /**
     * These indexes match QUERY_COLUMNS and TABLE_COLUMNS. Position 0 there is the channel id
     * aliased as _id, so the id can be read at both 0 and 1.
     */
    public static final int IDX_CHANNEL_ID = 1;
    public static final int IDX_CHANNEL_NAME = 2;
    public static final int IDX_CHANNEL_NAME_SHORT = 3;
    public static final int IDX_LCN = 4;
    public static final int IDX_REGION = 5;
    public static final int IDX_NETWORK = 6;
    public static final int IDX_IS_HIDDEN = 7;
    /**
     * The last position among the nine projection entries; the column it reads is IS_HD.
     */
    public static final int IDX_HD = 8;

    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Ignores the versions and drops before creating, so the new definition takes effect; all
     * stored channels are discarded.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
        dropSchema(db);
        createSchema(db);
    }
}
