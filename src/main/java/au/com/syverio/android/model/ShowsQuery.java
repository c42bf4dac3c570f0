/*
 * Defines two SQLite views over the channels, epg and upcoming tables, and the read queries
 * against them. The view definitions are built once during class initialisation from the two
 * column-builder methods. createSchema, dropSchema and upgradeSchema install or replace those
 * views. Each select or search method assembles a SELECT * statement on one view and returns the
 * raw cursor. Callers therefore read fields by the IDX_ positions, which must stay in step with
 * QUERY_COLUMNS and with the order of the builder calls.
 */
package au.com.syverio.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.syverio.android.Util;

public final class ShowsQuery {

	/**
	 * Output column names shared by both views. They are compile-time constants, so they are
	 * already set when the view definitions below are built during class initialisation.
	 */
	public static final String _ID = "_id";
	public static final String UPCOMING_ID = "upcoming_id";
	public static final String SHOW_ID = "show_id";
	public static final String SERIES_ID = "series_id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String DEVICE_ID = "device_id";
	public static final String DEVICE_LABEL = "device_label";
	public static final String TITLE = "title";
	public static final String SUBTITLE = "subtitle";
	public static final String DESCRIPTION = "description";
	public static final String START_TIMESTAMP = "start_timestamp";
	public static final String DURATION = "duration";
	public static final String YEAR = "year";
	public static final String CATEGORY_NAME = "category_name";
	public static final String FLAGS = "flags";
	public static final String RATING_NAME = "rating_name";
	public static final String PART_OF_SERIES = "part_of_series";
	public static final String IS_NEW = "is_new";
	public static final String IS_FAVORITE = "is_favorite";
	public static final String IS_SCHEDULED = "is_scheduled";
	public static final String TASK_STATE = "task_state";
	public static final String IS_RECOMMENDED = "is_recommended";
	public static final String IS_KEYWORD = "is_keyword";
	public static final String VIEW_OR_RECORD = "view_or_record";
	public static final String IS_REPEAT = "repeat";
	public static final String IS_HD = "is_hd";
	public static final String SERIES_RECORDING_ID = "series_recording_id";
	public static final String KEYWORD_RECORDING_ID = "keyword_recording_id";
	public static final String KEYWORD_FAV_ID = "keyword_fav_id";
	public static final String REASON_NOT_SCHEDULED = "reason_not_scheduled";

	/**
	 * Counter consumed by the IDX_ initialisers, which run in textual order, so each index equals
	 * its column's position in QUERY_COLUMNS: IDX_ANDROID_ID is 0 and IDX_REASON_NOT_SCHEDULED is
	 * 30. To insert a column, put its IDX_ constant, its QUERY_COLUMNS entry and its builder calls
	 * at the same spot in each.
	 */
	private static int ordinal = 0;
	public static final int IDX_ANDROID_ID = ordinal++;
	public static final int IDX_UPCOMING_ID = ordinal++;
	public static final int IDX_SHOW_ID = ordinal++;
	public static final int IDX_SERIES_ID = ordinal++;
	public static final int IDX_CHANNEL_ID = ordinal++;
	public static final int IDX_CHANNEL_NAME = ordinal++;
	public static final int IDX_DEVICE_ID = ordinal++;
	public static final int IDX_DEVICE_LABEL = ordinal++;
	public static final int IDX_TITLE = ordinal++;
	public static final int IDX_SUBTITLE = ordinal++;
	public static final int IDX_DESCRIPTION = ordinal++;
	public static final int IDX_START_TIMESTAMP = ordinal++;
	public static final int IDX_DURATION = ordinal++;
	public static final int IDX_YEAR = ordinal++;
	public static final int IDX_CATEGORY_NAME = ordinal++;
	public static final int IDX_FLAGS = ordinal++;
	public static final int IDX_RATING_NAME = ordinal++;
	public static final int IDX_PART_OF_SERIES = ordinal++;
	public static final int IDX_IS_NEW = ordinal++;
	public static final int IDX_IS_FAVORITE = ordinal++;
	public static final int IDX_IS_SCHEDULED = ordinal++;
	public static final int IDX_TASK_STATE = ordinal++;
	public static final int IDX_IS_RECOMMENDED = ordinal++;
	public static final int IDX_IS_KEYWORD = ordinal++;
	public static final int IDX_VIEW_OR_RECORD = ordinal++;
	public static final int IDX_IS_REPEAT = ordinal++;
	public static final int IDX_IS_HD = ordinal++;
	public static final int IDX_SERIES_RECORDING_ID = ordinal++;
	public static final int IDX_KEYWORD_RECORDING_ID = ordinal++;
	public static final int IDX_KEYWORD_FAV_ID = ordinal++;
	public static final int IDX_REASON_NOT_SCHEDULED = ordinal++;

	/**
	 * Projection list in the same order as the IDX_ constants. The queries here use SELECT *, so
	 * the views must list their columns in this order too.
	 */
	public static final String[] QUERY_COLUMNS = {
		_ID,
		UPCOMING_ID,
		SHOW_ID,
		SERIES_ID,
		CHANNEL_ID,
		CHANNEL_NAME,
		DEVICE_ID,
		DEVICE_LABEL,
		TITLE,
		SUBTITLE,
		DESCRIPTION,
		START_TIMESTAMP,
		DURATION,
		YEAR,
		CATEGORY_NAME,
		FLAGS,
		RATING_NAME,
		PART_OF_SERIES,
		IS_NEW,
		IS_FAVORITE,
		IS_SCHEDULED,
		TASK_STATE,
		IS_RECOMMENDED,
		IS_KEYWORD,
		VIEW_OR_RECORD,
		IS_REPEAT,
		IS_HD,
		SERIES_RECORDING_ID,
		KEYWORD_RECORDING_ID,
		KEYWORD_FAV_ID,
		REASON_NOT_SCHEDULED

	};

	public static final String VIEW_EPG_NAME = "view_epg";
	/**
	 * One row per epg show, joined to its channel. The LEFT JOIN keeps shows with no matching
	 * upcoming row, and for those every upcoming column is NULL. A match needs both the show id
	 * and the series id to agree. Rows are sorted by start time, then channel name, then network.
	 */
	public static final String VIEW_EPG_DEF = "CREATE VIEW IF NOT EXISTS " + VIEW_EPG_NAME + " AS SELECT "
			+ createViewEpgColumns()
			+ " FROM  channels,epg LEFT JOIN upcoming "
			+ " ON epg.id=upcoming.show_id AND epg.series_id=upcoming.series_id"
			+ " WHERE channels.id=epg.channel_id ORDER BY epg.start_timestamp,channels.name,channels.network";

	public static final String VIEW_MY_WEEK_NAME = "view_my_week";
	/**
	 * Driven by upcoming instead: every upcoming row with a channel appears. epg is joined on show
	 * id alone, so category, flags, rating and is_new are NULL when no epg row matches.
	 */
	public static final String VIEW_MY_WEEK_DEF = "CREATE VIEW IF NOT EXISTS " + VIEW_MY_WEEK_NAME + " AS SELECT "
			+ createViewWeekColumns()
			+ " FROM  channels,upcoming LEFT JOIN epg "
			+ " ON epg.id=upcoming.show_id"
			+ " WHERE channels.id=upcoming.channel_id ORDER BY upcoming.start_timestamp,channels.name,channels.network";

	public static final String createViewEpgColumns() {
		// Columns that the LEFT JOIN can leave NULL are passed to coalesce with a fallback of 0,
		// or an empty string for the text reason. _ID and UPCOMING_ID both come from
		// upcoming.upcoming_id, so a show with no upcoming row has a NULL _id.
		Util.SQLColumnBuilder builder = new Util.SQLColumnBuilder()
				.table("upcoming").column("upcoming_id", _ID)
				.column("upcoming_id", UPCOMING_ID)
				.table("epg")
				.column("id", SHOW_ID)
				.column("series_id", SERIES_ID)
				.column("channel_id", CHANNEL_ID)
				.table("channels").column("short_name", CHANNEL_NAME)
				.table("upcoming")
				.coalesce("device_id", DEVICE_ID, 0)
				.column("device_label", DEVICE_LABEL)
				.table("epg")
				.column("title", TITLE)
				.column("subtitle", SUBTITLE)
				.column("description", DESCRIPTION)
				.column("start_timestamp", START_TIMESTAMP)
				.column("duration", DURATION)
				.column("year", YEAR)
				.column("category_name", CATEGORY_NAME)
				.column("flags", FLAGS)
				.column("rating_name", RATING_NAME)
				.table("upcoming")
				.coalesce("part_of_series", PART_OF_SERIES, 0)
				.table("epg")
				.column("is_new", IS_NEW)
				.table("upcoming")
				.coalesce("is_favorite", IS_FAVORITE, 0)
				.coalesce("is_scheduled", IS_SCHEDULED, 0)
				.coalesce("task_state", TASK_STATE, 0)
				.coalesce("is_recommended", IS_RECOMMENDED, 0)
				.coalesce("is_keyword", IS_KEYWORD, 0)
				.coalesce("view_or_record", VIEW_OR_RECORD, 0)
				.coalesce("repeat", IS_REPEAT, 0)
				.table("channels")
				.coalesce("is_hd", IS_HD, 0)
				.table("upcoming")
				.coalesce("series_recording_id", SERIES_RECORDING_ID, 0)
				.coalesce("keyword_recording_id", KEYWORD_RECORDING_ID, 0)
				.coalesce("keyword_fav_id", KEYWORD_FAV_ID, 0)
				.coalesce("reason_not_scheduled", REASON_NOT_SCHEDULED, "")
				;
		return builder.toString();
	}

	public static final String createViewWeekColumns() {
		// Same output names and order as createViewEpgColumns, but identity and programme fields
		// come from upcoming, with TITLE and SUBTITLE taken from its series_name and episode_name.
		Util.SQLColumnBuilder builder = new Util.SQLColumnBuilder()
				.table("upcoming").column("upcoming_id", _ID)
				.column("upcoming_id", UPCOMING_ID)
				.column("show_id", SHOW_ID)
				.column("series_id", SERIES_ID)
				.column("channel_id", CHANNEL_ID)
				.table("channels").column("short_name", CHANNEL_NAME)
				.table("upcoming")
				.coalesce("device_id", DEVICE_ID, 0)
				.column("device_label", DEVICE_LABEL)
				.column("series_name", TITLE)
				.column("episode_name", SUBTITLE)
				.column("description", DESCRIPTION)
				.column("start_timestamp", START_TIMESTAMP)
				.column("duration", DURATION)
				.column("year", YEAR)
				.table("epg")
				.column("category_name", CATEGORY_NAME)
				.column("flags", FLAGS)
				.column("rating_name", RATING_NAME)
				.table("upcoming")
				.coalesce("part_of_series", PART_OF_SERIES, 0)
				.table("epg")
				.column("is_new", IS_NEW)
				.table("upcoming")
				.coalesce("is_favorite", IS_FAVORITE, 0)
				.coalesce("is_scheduled", IS_SCHEDULED, 0)
				.coalesce("task_state", TASK_STATE, 0)
				.coalesce("is_recommended", IS_RECOMMENDED, 0)
				.coalesce("is_keyword", IS_KEYWORD, 0)
				.coalesce("view_or_record", VIEW_OR_RECORD, 0)
				.coalesce("repeat", IS_REPEAT, 0)
				.table("channels")
				.coalesce("is_hd", IS_HD, 0)
				.table("upcoming")
				.coalesce("series_recording_id", SERIES_RECORDING_ID, 0)
				.coalesce("keyword_recording_id", KEYWORD_RECORDING_ID, 0)	
				.coalesce("keyword_fav_id", KEYWORD_FAV_ID, 0)	
				.coalesce("reason_not_scheduled", REASON_NOT_SCHEDULED, "")
				;
		return builder.toString();
	}

	/**
	 * A negative starting or ending leaves that side open. With both set, BETWEEN is inclusive, so
	 * starting=100, ending=200 yields WHERE start_timestamp BETWEEN 100 AND 200. A deviceId or
	 * channelId of 0 or less adds no filter. The int arguments are written straight into the SQL
	 * text, so no bind arguments are passed.
	 */
	public static Cursor selectRange(SQLiteDatabase db, int starting, int ending, int deviceId, int channelId) {
				
		final StringBuilder query = new StringBuilder();
		// number of conditions appended so far; the first one opens the WHERE clause
		int n = 0;

		query.append("SELECT * FROM ").append(VIEW_EPG_NAME);
		
		if (starting >= 0 && ending >= 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(START_TIMESTAMP).append(" BETWEEN ").append(starting)
			.append(" AND ").append(ending);
		} else if (starting >= 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(START_TIMESTAMP).append(" >= ").append(starting);
		} else if (ending >= 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(START_TIMESTAMP).append(" <= ").append(ending);
		}
		
		// Rows with no device, NULL or 0, stay visible under any device filter. With deviceId=3
		// after a range, this appends AND (device_id=3 OR device_id IS NULL OR device_id = 0).
		if (deviceId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append('(').append(DEVICE_ID).append('=').append(deviceId)
			.append(" OR ").append(DEVICE_ID).append(" IS NULL").append(" OR ").append(DEVICE_ID).append(" = 0)");			
		}		
		if (channelId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(CHANNEL_ID).append('=').append(channelId);
		}
		
		String queryText = query.toString();
		Log.d("syverio", String.format("query: %s", queryText));

		// The caller owns the returned cursor and must close it.
		Cursor cursor = db.rawQuery(queryText, null);		
		return cursor;
	}

	/**
	 * Same filter assembly as selectRange, with a show-id test in place of the time range. With
	 * every argument 0 or below, the whole view is returned.
	 */
	public static Cursor selectShows(SQLiteDatabase db, int showId, int deviceId, int channelId) {		
		final StringBuilder query = new StringBuilder();
		int n = 0;

		query.append("SELECT * FROM ").append(VIEW_EPG_NAME);
		
		if (showId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(SHOW_ID).append('=').append(showId);			
		}
		
		if (deviceId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append('(').append(DEVICE_ID).append('=').append(deviceId)
			.append(" OR ").append(DEVICE_ID).append(" IS NULL").append(" OR ").append(DEVICE_ID).append(" = 0)");			
		}
		
		if (channelId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(CHANNEL_ID).append('=').append(channelId);
		}
		
		String queryText = query.toString();
		Log.d("syverio", String.format("query: %s", queryText));
		
		Cursor cursor = db.rawQuery(queryText, null);
		return cursor;
	}
	
	/**
	 * The search text goes in as a bind argument, wrapped in % so it matches anywhere in the title
	 * or subtitle; any % or _ inside it still acts as a wildcard. An empty string gives %%, which
	 * matches every row whose title or subtitle is not null. A null argument becomes the literal
	 * text null through string concatenation.
	 */
	public static Cursor searchShows(SQLiteDatabase db, String searchString) {
		
		final StringBuilder query = new StringBuilder();

		query.append("SELECT * FROM ").append(VIEW_EPG_NAME).append(" WHERE ").append(TITLE).append(" LIKE ? OR ")
		    .append(SUBTITLE).append(" LIKE ?");

		String pattern = "%" + searchString + "%";
		    
		String queryText = query.toString();
		Log.d("syverio", String.format("search query: %s", queryText));

		Cursor cursor = db.rawQuery(queryText, new String[] { pattern, pattern });		
		return cursor;		
	}
		
	/**
	 * Reads the upcoming-driven view with the same show and device filters as selectShows. There
	 * is no channel filter here.
	 */
	public static Cursor selectMyWeek(SQLiteDatabase db, int showId, int deviceId) {		
		
		final StringBuilder query = new StringBuilder();
		int n = 0;

		query.append("SELECT * FROM ").append(VIEW_MY_WEEK_NAME);
		
		if (showId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append(SHOW_ID).append('=').append(showId);			
		}
		
		if (deviceId > 0) {
			n += 1;
			query.append(n == 1 ? " WHERE " : " AND ").append('(').append(DEVICE_ID).append('=').append(deviceId)
			.append(" OR ").append(DEVICE_ID).append(" IS NULL").append(" OR ").append(DEVICE_ID).append(" = 0)");			
		}
		
		String queryText = query.toString();
		Log.d("syverio", String.format("query: %s", queryText));

		Cursor cursor = db.rawQuery(queryText, null);
		
		return cursor;
	}

	/**
	 * Because of IF NOT EXISTS, a repeat call leaves existing views as they are.
	 */
	public static final void createSchema(SQLiteDatabase db) {
		Log.d("syverio", "creating view: " + VIEW_EPG_NAME);
		db.execSQL(VIEW_EPG_DEF);
		
		Log.d("syverio", "creating view: " + VIEW_MY_WEEK_NAME);
		db.execSQL(VIEW_MY_WEEK_DEF);
	}
	
	public static final void dropSchema(SQLiteDatabase db) {
		Log.d("syverio", "dropping view: " + VIEW_EPG_NAME);
		db.execSQL("DROP VIEW IF EXISTS " + VIEW_EPG_NAME);
		
		Log.d("syverio", "dropping view: " + VIEW_MY_WEEK_NAME);
		db.execSQL("DROP VIEW IF EXISTS " + VIEW_MY_WEEK_NAME);
	}
	
	/**
	 * Both version numbers are ignored: the views are always dropped and rebuilt, since CREATE
	 * VIEW IF NOT EXISTS alone would keep an outdated definition. Views hold no rows of their own,
	 * so nothing stored is lost.
	 */
	public static final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropSchema(db);
		createSchema(db);
	}

}
