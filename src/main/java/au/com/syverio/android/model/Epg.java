/*
 * Describes the programme guide table: one row per show id, with an index on channel id. _ID here
 * is a full select expression ("id AS _id") rather than a column name, so it only works inside a
 * projection. TABLE_COLUMNS puts it first, while REMOTE_API_COLUMNS and the CREATE statement use
 * plain names. createSchema builds the table and then its index. upgradeSchema only logs.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class Epg {

    public static final String TABLE_NAME = "epg";    // name of sqlite table to use for this model

    /**
     * Because the value contains " AS ", it cannot name a column in a CREATE statement, a WHERE
     * clause or a ContentValues key; it is only usable as a projection entry.
     */
    public static final String _ID = "id AS _id"; // use id as _id so that the cursor adaptor can find it
    public static final String SHOW_ID = "id";
    public static final String SERIES_ID = "series_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String NETWORK_ID = "network_id";
    public static final String TITLE = "title";

    public static final String SUBTITLE = "subtitle";
    public static final String DESCRIPTION = "description";
    public static final String DIRECTOR = "director";

    public static final String ACTORS = "actors";

    public static final String YEAR = "year";
    public static final String TIME = "time";
    public static final String START_TIMESTAMP = "start_timestamp";
    public static final String DURATION = "duration";
    public static final String RATING = "rating";
    public static final String RATING_NAME = "rating_name";

    public static final String FLAGS = "flags";

    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "category_name";

    public static final String IS_RECOMMENDED = "is_recommended";
    public static final String IS_NEW = "is_new";

    /**
     * Twenty plain names in table order. SHOW_ID is at position 0 here, so every IDX constant is
     * one higher than the matching position in this array.
     */
    public static final String[] REMOTE_API_COLUMNS = new String[]{
            SHOW_ID,
            SERIES_ID,
            CHANNEL_ID,
            NETWORK_ID,
            TITLE,
            SUBTITLE,
            DESCRIPTION,
            DIRECTOR,
            ACTORS,
            YEAR,
            TIME,
            START_TIMESTAMP,
            DURATION,
            RATING,
            RATING_NAME,
            FLAGS,
            CATEGORY,
            CATEGORY_NAME,
            IS_RECOMMENDED,
            IS_NEW
    };

    /**
     * id is INTEGER PRIMARY KEY, so it is the rowid and two rows with the same show id conflict.
     * The start time is kept twice, as TEXT in time and as INTEGER in start_timestamp. category is
     * TEXT in this table.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            SHOW_ID + " INTEGER PRIMARY KEY," +
            SERIES_ID + " INTEGER," +
            CHANNEL_ID + " INTEGER," +
            NETWORK_ID + " INTEGER," +
            TITLE + " TEXT," +
            SUBTITLE + " TEXT," +
            DESCRIPTION + " TEXT," +
            DIRECTOR + " TEXT," +
            ACTORS + " TEXT," +
            YEAR + " INTEGER," +
            TIME + " TEXT," +
            START_TIMESTAMP + " INTEGER," +
            DURATION + " INTEGER," +
            RATING + " INTEGER," +
            RATING_NAME + " TEXT," +
            FLAGS + " INTEGER," +
            CATEGORY + " TEXT," +
            CATEGORY_NAME + " TEXT," +
            IS_RECOMMENDED + " INTEGER," +
            IS_NEW + " INTEGER" +
            ")";

    /**
     * The table name is written out as "epg" rather than taken from TABLE_NAME, so the two must be
     * kept equal. The index on channel_id serves lookups that filter by channel.
     */
    public static final String INDEX1_DEF = "CREATE INDEX IF NOT EXISTS epg_idx1 ON epg (" + CHANNEL_ID + ")";

    // N.B. use id as _ID so that the cursor adaptor can use it
    public static final String[] TABLE_COLUMNS = new String[]{
            _ID,
            SHOW_ID,
            SERIES_ID,
            CHANNEL_ID,
            NETWORK_ID,
            TITLE,
            SUBTITLE,
            DESCRIPTION,
            DIRECTOR,
            ACTORS,
            YEAR,
            TIME,
            START_TIMESTAMP,
            DURATION,
            RATING,
            RATING_NAME,
            FLAGS,
            CATEGORY,
            CATEGORY_NAME,
            IS_RECOMMENDED,
            IS_NEW
    };

    // constants for accessing Epg object values within the cursor
    public static final int IDX_SHOW_ID = 1;
    public static final int IDX_SERIES_ID = 2;
    public static final int IDX_CHANNEL_ID = 3;
    public static final int IDX_NETWORK_ID = 4;
    public static final int IDX_TITLE = 5;
    public static final int IDX_SUBTITLE = 6;
    public static final int IDX_DESCRIPTION = 7;
    public static final int IDX_DIRECTOR = 8;
    public static final int IDX_ACTORS = 9;
    public static final int IDX_YEAR = 10;
    public static final int IDX_TIME = 11;
    public static final int IDX_START_TIMESTAMP = 12;
    public static final int IDX_DURATION = 13;
    public static final int IDX_RATING = 14;
    public static final int IDX_RATING_NAME = 15;
    public static final int IDX_FLAGS = 16;
    public static final int IDX_CATEGORY = 17;
    public static final int IDX_CATEGORY_NAME = 18;
    public static final int IDX_IS_RECOMMENDED = 19;
    /**
     * 20 is the last position of the 21-entry TABLE_COLUMNS. Show id appears twice there, at 0 as
     * _id and at 1 as id.
     */
    public static final int IDX_IS_NEW = 20;


    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
        // The index refers to the table, so it must be created after the table. Both statements
        // use IF NOT EXISTS, so running createSchema again changes nothing.
        db.execSQL(INDEX1_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        // In SQLite, dropping a table also drops its indexes, so epg_idx1 goes too and
        // createSchema can rebuild both.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Only logs; the table, its index and its rows are kept as they are.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }
}
