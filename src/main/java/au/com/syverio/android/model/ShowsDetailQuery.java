/*
 * Reads the upcoming airings of one show from view_my_week into a cursor. QUERY_COLUMNS fixes the
 * projection, and the COL_ constants give each column's position in that projection so callers can
 * read the returned cursor by index.
 */
package au.com.syverio.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ShowsDetailQuery {

    public static final String VIEW_OR_RECORD = "view_or_record";
    public static final String _ID = "_id";
    public static final String UPCOMING_ID = "upcoming_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String DEVICE_ID = "device_id";
    public static final String START_TIMESTAMP = "start_timestamp";
    public static final String PART_OF_SERIES = "part_of_series";
    public static final String IS_NEW = "is_new";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String IS_SCHEDULED = "is_scheduled";
    public static final String TASK_STATE = "task_state";
    public static final String IS_RECOMMENDED = "is_recommended";
    public static final String IS_KEYWORD = "is_keyword";
    public static final String SERIES_RECORDING_ID = "series_recording_id";
    public static final String KEYWORD_RECORDING_ID = "keyword_recording_id";
    public static final String REASON_NOT_SCHEDULED = "reason_not_scheduled";

    /**
     * Static initializers run top to bottom, so each COL_ constant takes the next value, from 0
     * (COL_ANDROID_ID) to 16 (COL_REASON_NOT_SCHEDULED). Adding or moving one shifts every
     * constant after it, and the same change must be made in QUERY_COLUMNS.
     */
    private static int ordinal = 0;
    public static final int COL_ANDROID_ID = ordinal++;
    public static final int COL_UPCOMING_ID = ordinal++;
    public static final int COL_CHANNEL_ID = ordinal++;
    public static final int COL_CHANNEL_NAME = ordinal++;
    public static final int COL_DEVICE_ID = ordinal++;
    public static final int COL_START_TIMESTAMP = ordinal++;
    public static final int COL_PART_OF_SERIES = ordinal++;
    public static final int COL_IS_NEW = ordinal++;
    public static final int COL_IS_FAVORITE = ordinal++;
    public static final int COL_IS_SCHEDULED = ordinal++;
    public static final int COL_TASK_STATE = ordinal++;
    public static final int COL_IS_RECOMMENDED = ordinal++;
    public static final int COL_IS_KEYWORD = ordinal++;
    public static final int COL_VIEW_OR_RECORD = ordinal++;
    public static final int COL_SERIES_RECORDING_ID = ordinal++;
    public static final int COL_KEYWORD_RECORDING_ID = ordinal++;
    public static final int COL_REASON_NOT_SCHEDULED = ordinal++;

    /**
     * Entry 0 repeats upcoming_id under the name _id, so the cursor carries both _id and
     * upcoming_id with the same value. The order of the entries must match the COL_ indexes; for
     * example, view_or_record is at 13, the value of COL_VIEW_OR_RECORD.
     */
    public static final String[] QUERY_COLUMNS = new String[]{
            UPCOMING_ID + " AS " + _ID,
            UPCOMING_ID,
            CHANNEL_ID,
            CHANNEL_NAME,
            DEVICE_ID,
            START_TIMESTAMP,
            PART_OF_SERIES,
            IS_NEW,
            IS_FAVORITE,
            IS_SCHEDULED,
            TASK_STATE,
            IS_RECOMMENDED,
            IS_KEYWORD,
            VIEW_OR_RECORD,
            SERIES_RECORDING_ID,
            KEYWORD_RECORDING_ID,
            REASON_NOT_SCHEDULED
    };

    /**
     * Filters by show_id and orders by upcoming_id, ascending by default. Because showId is an
     * int, a showId of 42 gives the clause show_id=42 with no quoting needed. The caller owns the
     * returned cursor.
     */
    public static Cursor selectShowsDetail(SQLiteDatabase db, int showId) {
        return db.query("view_my_week", QUERY_COLUMNS, "show_id=" + showId, null, null, null, UPCOMING_ID);
    }
}
