/*
 * Describes the favorites table, one row per series keyed by series_id. _ID aliases series_id as
 * _id for use in projections. TABLE_COLUMNS puts that alias first, and the IDX constants count
 * from it. createSchema and dropSchema create and remove the table, and upgradeSchema only logs.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public final class Favorites {

    public static final String TABLE_NAME = "favorites";

    /**
     * This line reads SERIES_ID before SERIES_ID is declared. It still yields "series_id AS _id"
     * because SERIES_ID is a compile-time constant, whose value is inlined instead of being read
     * from a field that is not yet set. As with an aliased name, it is only valid as a projection
     * entry.
     */
    public static final String _ID = Favorites.SERIES_ID + " AS " + BaseColumns._ID;
    public static final String SERIES_ID = "series_id";
    public static final String SERIES_NAME = "series_name";
    public static final String SERIES_DESC = "series_description";
    public static final String YEAR = "year";
    public static final String RATING = "rating";
    public static final String RATING_NAME = "rating_name";
    public static final String FLAGS = "flags";
    public static final String DIRECTOR = "director";
    public static final String ACTORS = "actors";
    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "category_name";

    public static final String[] REMOTE_API_COLUMNS = new String[]{
            SERIES_ID,
            SERIES_NAME,
            SERIES_DESC,
            YEAR,
            RATING,
            RATING_NAME,
            FLAGS,
            DIRECTOR,
            ACTORS,
            CATEGORY,
            CATEGORY_NAME
    };

    /**
     * series_id is the INTEGER PRIMARY KEY, so a series can be stored once. category is declared
     * INTEGER here, and SQLite's affinity rules turn text that looks like a number into an integer
     * but keep other text as text.
     */
    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            SERIES_ID + " INTEGER PRIMARY KEY," +
            SERIES_NAME + " TEXT," +
            SERIES_DESC + " TEXT," +
            YEAR + " INTEGER," +
            RATING + " INTEGER," +
            RATING_NAME + " TEXT," +
            FLAGS + " INTEGER," +
            DIRECTOR + " TEXT," +
            ACTORS + " TEXT," +
            CATEGORY + " INTEGER," +
            CATEGORY_NAME + " TEXT" +
            ")";

    public static final String[] INDEXES = new String[]{
    };

    /**
     * Twelve entries: the alias is at 0 and series_id at 1, so series_id is read at either
     * position.
     */
    public static final String[] TABLE_COLUMNS = new String[]{
            _ID,
            SERIES_ID,
            SERIES_NAME,
            SERIES_DESC,
            YEAR,
            RATING,
            RATING_NAME,
            FLAGS,
            DIRECTOR,
            ACTORS,
            CATEGORY,
            CATEGORY_NAME
    };

    // constants for accessing object values within the cursor
    public static final int IDX_SERIES_ID = 1;
    public static final int IDX_SERIES_NAME = 2;
    public static final int IDX_SERIES_DESC = 3;
    public static final int IDX_YEAR = 4;
    public static final int IDX_RATING = 5;
    public static final int IDX_RATING_NAME = 6;
    public static final int IDX_FLAGS = 7;
    public static final int IDX_DIRECTOR = 8;
    public static final int IDX_ACTORS = 9;
    public static final int IDX_CATEGORY = 10;
    /**
     * 11 is the last position in the 12-entry TABLE_COLUMNS.
     */
    public static final int IDX_CATEGORY_NAME = 11;


    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; the version numbers are not read and stored favorites are kept.
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
    }
}
