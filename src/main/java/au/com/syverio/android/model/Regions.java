/*
 * Holds the schema of the regions table and the SQL to create, seed, drop and rebuild it on a
 * SQLiteDatabase. createSchema runs the CREATE statement and then addData, so a newly created
 * table starts with the fourteen default rows, and upgradeSchema chains dropSchema and
 * createSchema.
 */
package au.com.syverio.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Regions {

    public static final String TABLE_NAME = "regions";

    public static final String _ID = "_id";
    public static final String REGION_ID = "region_id";
    public static final String REGION_NAME = "region_name";

    public static final String[] TABLE_COLUMNS = new String[]{_ID, REGION_ID, REGION_NAME};

    /**
     * Cursor positions for a query that projects TABLE_COLUMNS in order; position 0 is _id, so
     * region_id is 1 and region_name is 2.
     */
    public static final int IDX_REGION_ID = 1;
    public static final int IDX_REGION_NAME = 2;

    public static final String TABLE_DEF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY,"
            + REGION_ID + " INTEGER,"
            + REGION_NAME + " TEXT"
            + ")";

    /**
     * Fourteen rows whose _id runs from 1 to 14 while region_id skips values (for example _id 8
     * maps to region_id 9 and _id 13 to 35), so the two columns cannot be used interchangeably.
     */
    public static final String DUMMY_DATA = "INSERT INTO regions "
            + "SELECT 1 AS _id, 1 AS 'region_id', 'Sydney' AS 'region_name'"
            + "UNION SELECT 2, 2, 'Melbourne'"
            + "UNION SELECT 3, 3, 'Adelaide'"
            + "UNION SELECT 4, 4, 'Brisbane'"
            + "UNION SELECT 5, 5, 'Perth'"
            + "UNION SELECT 6, 6, 'Darwin'"
            + "UNION SELECT 7, 7, 'Tasmania'"
            + "UNION SELECT 8, 9, 'ACT'"
            + "UNION SELECT 9, 10, 'NSW Regional Southern'"
            + "UNION SELECT 10, 11, 'NSW Regional Northern'"
            + "UNION SELECT 11, 12, 'Gold Coast'"
            + "UNION SELECT 12, 13, 'QLD Regional'"
            + "UNION SELECT 13, 35, 'VIC Regional'"
            + "UNION SELECT 14, 58, 'WA Regional'";

    public static final void createSchema(SQLiteDatabase db) {
        Log.d("syverio", "creating table: " + TABLE_NAME);
        db.execSQL(TABLE_DEF);
        addData(db);
    }

    public static final void addData(SQLiteDatabase db) {
        Log.d("syverio", "creating default region data");
        db.execSQL(DUMMY_DATA);
    }

    public static final void dropSchema(SQLiteDatabase db) {
        Log.d("syverio", "dropping table: " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Both version numbers are ignored and the table is rebuilt, so any stored rows are lost and
     * replaced by the default set.
     */
    public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("syverio", "upgrade table: " + TABLE_NAME);
        dropSchema(db);
        createSchema(db);
    }

}
