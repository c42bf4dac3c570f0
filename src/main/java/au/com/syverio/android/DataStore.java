/*
 * Keeps the app's process-wide state (auth and temp tokens, sync timestamps, current device, a few
 * flags) in static fields, persists most of it through a private "settings" SharedPreferences
 * file, and owns the single SQLite helper through which the database methods here read and write.
 * Server lists reach local tables in two ways: through RemoteSync, or through message callbacks
 * that open a transaction at the list's begin callback and commit only if the end callback marked
 * it successful. The AsyncTask classes send one server message each on a background thread and
 * then mirror the change into series_recordings, keyword_recordings, single_recordings, favorites
 * and the shared upcoming table. Rows of upcoming that no longer carry any flag or recording id
 * are then deleted by cleanupUpcomingZombies. openDatabase must run before the database methods,
 * since they dereference the helper without a check and closeDatabase sets it back to null.
 */
package au.com.syverio.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import au.com.syverio.android.messaging.AddFavorite;
import au.com.syverio.android.messaging.AddKeywordRecording;
import au.com.syverio.android.messaging.AddSeriesRecording;
import au.com.syverio.android.messaging.AddSingleRecording;
import au.com.syverio.android.messaging.Authorise;
import au.com.syverio.android.messaging.CancelKeywordRecordingEpisode;
import au.com.syverio.android.messaging.CancelSeriesRecordingEpisode;
import au.com.syverio.android.messaging.Deauthorise;
import au.com.syverio.android.messaging.DeleteFavorite;
import au.com.syverio.android.messaging.DeleteKeywordRecording;
import au.com.syverio.android.messaging.DeleteSeriesRecording;
import au.com.syverio.android.messaging.DeleteSingleRecording;
import au.com.syverio.android.messaging.GetAuthToken;
import au.com.syverio.android.messaging.GetNewShows;
import au.com.syverio.android.messaging.GetRecommendedList;
import au.com.syverio.android.messaging.GetUpcomingList;
import au.com.syverio.android.messaging.Server;
import au.com.syverio.android.messaging.SignUp;
import au.com.syverio.android.messaging.UpdateKeywordRecording;
import au.com.syverio.android.messaging.UpdateSeriesRecording;
import au.com.syverio.android.model.AccountInformation;
import au.com.syverio.android.model.Channels;
import au.com.syverio.android.model.Devices;
import au.com.syverio.android.model.Epg;
import au.com.syverio.android.model.EpgList;
import au.com.syverio.android.model.Favorites;
import au.com.syverio.android.model.KeywordRecordings;
import au.com.syverio.android.model.MyShows;
import au.com.syverio.android.model.Networks;
import au.com.syverio.android.model.NewShows;
import au.com.syverio.android.model.NotificationStatus;
import au.com.syverio.android.model.Notifications;
import au.com.syverio.android.model.PendingRequests;
import au.com.syverio.android.model.Popular;
import au.com.syverio.android.model.Recommended;
import au.com.syverio.android.model.RecordingOptions;
import au.com.syverio.android.model.Regions;
import au.com.syverio.android.model.SeriesRecordings;
import au.com.syverio.android.model.ShowsDetailQuery;
import au.com.syverio.android.model.ShowsQuery;
import au.com.syverio.android.model.SingleRecordings;
import au.com.syverio.android.model.ThirdPartyMetadata;
import au.com.syverio.android.model.Upcoming;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Every member is static, so this state is shared by the whole process and needs no instance. The
 * auth token, timestamps, device id and notification flag live only in these fields until
 * saveSettings writes them to the preferences file.
 */
public final class DataStore {
	/**
	 * Read by GetAuthTokenTask to build its GetAuthToken message; saveSettings does not write it,
	 * so it lasts only as long as the process.
	 */
	private static String mTempToken = null;
	/**
	 * Passed to almost every server message built in this class; loaded from and saved under the
	 * "auth_token" key, and replaced by the login, sign-up and auth-token tasks when their message
	 * returns 0.
	 */
	private static String mAuthToken = null;
	/**
	 * Stored as plain ints; loadSettings uses 0 when the key is absent, and resetData and the
	 * helper's create and upgrade paths set both this and the refresh time back to 0.
	 */
	private static int mLastEpgUpdate = 0;
	private static int mLastRefreshTime = 0;
	/**
	 * Holds a value of the devices table's device_id column, not its id column; 0 means no device,
	 * which checkDefaultDevice sets when the devices table is empty.
	 */
	private static int mCurrentDeviceId = 0;
	private static boolean mRegisteredForNotifications = false;

	/**
	 * Created lazily by openDatabase and nulled by closeDatabase; nearly all database methods
	 * below call it directly, so they fail unless openDatabase has run first.
	 */
	private static DbOpenHelper mDbHelper = null;

	/**
	 * Kept in memory only; none of the settings methods persist it.
	 */
	private static boolean mQuitSelected = false;

	public static final String getTempToken() {
		return mTempToken;
	}

	public static final void setTempToken(String token) {
		mTempToken = token;
	}

	public static final boolean getQuitSelected() {
		return mQuitSelected;
	}

	public static final void setQuitSelected(boolean flag) {
		mQuitSelected = flag;
	}

	public static final String getAuthToken() {
		return mAuthToken;
	}

	public static final void setAuthToken(String token) {
		mAuthToken = token;
	}

	public static final int getLastEpgUpdate() {
		return mLastEpgUpdate;
	}

	public static final void setLastEpgUpdate(int lastUpdate) {
		mLastEpgUpdate = lastUpdate;
	}

	public static final int getLastRefreshTime() {
		return mLastRefreshTime;
	}

	public static final void setLastRefreshTime(int refreshTime) {
		mLastRefreshTime = refreshTime;
	}

	public static final void setCurrentDeviceId(int deviceId) {
		Log.d("syverio", "set current device id = " + deviceId);
		mCurrentDeviceId = deviceId;
	}

	public static final int getCurrentDeviceId() {
		// Logs on every read, so checkDefaultDevice's loop adds one log line per device row it
		// compares.
		Log.d("syverio", "current device id = " + mCurrentDeviceId);
		return mCurrentDeviceId;
	}

	public static final void setRegisteredForNotifications(boolean b) {
		mRegisteredForNotifications = b;
	}

	public static final boolean isRegisteredForNotifications() {
		return mRegisteredForNotifications;
	}

	public static final boolean getWindowTitlesEnabled() {
		// Returns a constant; no stored setting changes it.
		return false;
	}

	///////////////////////////////////////////////////////////
	// database methods
	///////////////////////////////////////////////////////////

	public static final boolean openDatabase(Context context) {
		// Only the first call creates the helper, so a later call with a different Context keeps
		// the helper built from the first one.
		if (mDbHelper == null) {
			mDbHelper = new DbOpenHelper(context);
		}

		//DEBUG test
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// The writable database requested just above makes the helper run onCreate or onUpgrade
		// when the file is new or at an older version, so schema creation happens at open time;
		// this row count is only written to the log.
		String query = "SELECT COUNT(*) FROM recommended";
		Cursor c = db.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			Log.d("syverio", "count = " + c.getInt(0));
		}
		if (c != null) {
			c.close();
		}

		// mDbHelper was assigned above, so reaching this line always yields true; a failure to
		// open shows up as an exception from getWritableDatabase instead.
		return (mDbHelper != null) ? true : false;
	}

	public static final boolean closeDatabase() {
		// Nulling the field lets the next openDatabase build a fresh helper; until that happens
		// the database methods below cannot be used.
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
		return true;
	}

	public static final void clearSettings(Context context) {
		Log.d("syverio", "clearing settings..");
		// All three settings methods use the same private "settings" file, so the keys written by
		// saveSettings are the ones loadSettings and clearSettings see.
		final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only the stored file is emptied; the static fields keep their current values until
		// loadSettings runs again.
		editor.clear();
		// commit writes synchronously on the calling thread and reports success as a boolean,
		// which is not checked here.
		editor.commit();
	}

	public static final void loadSettings(Context context) {
		Log.d("syverio", "loading settings..");
		final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Absent keys fall back to null, 0 or false, so a fresh install starts with no auth token,
		// zero timestamps and device id 0.
		setAuthToken(prefs.getString("auth_token", null));
		setLastEpgUpdate(prefs.getInt("last_epg_update", 0));
		setLastRefreshTime(prefs.getInt("last_refresh", 0));
		setRegisteredForNotifications(prefs.getBoolean("have_notifications", false));
		setCurrentDeviceId(prefs.getInt("current_device_id", 0));
	}

	public static final void saveSettings(Context context) {
		Log.d("syverio", "saving settings..");
		final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("auth_token", getAuthToken());
		editor.putInt("last_epg_update", getLastEpgUpdate());
		editor.putInt("last_refresh", getLastRefreshTime());
		editor.putBoolean("have_notifications", isRegisteredForNotifications());
		editor.putInt("current_device_id", getCurrentDeviceId());
		// Writes back every field loadSettings reads, under the same keys, so a save followed by a
		// load restores them; the temp token and quit flag are not part of it.
		editor.commit();
	}

	public static final void resetData(Context context) {
		Log.v("syverio", "Resetting data..");
		// Drops and recreates every table the helper knows about, so all cached data goes;
		// mDbHelper must be non-null here.
		mDbHelper.resetDatabase();
		// The auth token and current device id are left untouched and are saved again, together
		// with these zeroed values, by saveSettings below.
		setLastEpgUpdate(0);
		setLastRefreshTime(0);
		setRegisteredForNotifications(false);
		saveSettings(context);
	}

	public static final SQLiteDatabase getWritableDatabase() {
		// Hands the shared connection to code outside this class, which then works on the same
		// database the methods here use.
		return mDbHelper.getWritableDatabase();
	}
	
	//provider requests
	
	public static final Cursor getAccountInformation() {
		// The returned cursor is left open; the caller owns it and must close it.
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return db.query("account_information", AccountInformation.TABLE_COLUMNS,
				null, null, null, null, null);
	}

	/**
	 * Notification registration is disabled.
	 * 
	 * @return always 0
	 */
	public static final int registerForNotifications(boolean userInitiated, int notificationTypes,
			int notificationDevices) {
		// Returns 0 immediately without contacting the server or reading any of its arguments.
		return 0;
	}
	
	/**
	 * Notification status download is disabled.
	 * 
	 * @return always 0
	 */
	@SuppressWarnings("unused")
	private static final int downloadNotificationStatus(boolean userInitiated) {
		// Returns 0 immediately without contacting the server.
		return 0;
	}
	
	public static void getChannel(int channelId, ContentValues map) {
		Cursor c = null;
		try {
			// The channel id is concatenated into the selection and the result ordered by id, so
			// if several rows share the id the lowest in that order is the one copied.
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			c = db.query("channels", Channels.TABLE_COLUMNS, 
					"id=" + channelId, 
					null, null, null,
					"id");
			// The map is cleared first so the caller never sees values from a previous call; when
			// no channel matches it stays empty and a later getAsString returns null.
			map.clear();
			if (c.moveToFirst()) {
				// The id comes from the argument rather than the cursor, which is the same value
				// when a row matched.
				map.put("id", channelId);
				map.put("name", c.getString(Channels.IDX_CHANNEL_NAME));
				map.put("short_name", c.getString(Channels.IDX_CHANNEL_NAME_SHORT));
				map.put("lcn", c.getInt(Channels.IDX_LCN));
				map.put("region", c.getString(Channels.IDX_REGION));
				map.put("network", c.getString(Channels.IDX_NETWORK));
				map.put("is_hidden", c.getInt(Channels.IDX_IS_HIDDEN));
				map.put("is_hd", c.getInt(Channels.IDX_HD));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static void buildEpgList() {
		Cursor c = null;
		try {
			ContentValues map = new ContentValues();
			ContentValues chn = new ContentValues();
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// The old list is deleted and rows inserted without a transaction, so each insert
			// commits on its own and a failure part way leaves a partial epg_list.
			db.delete("epg_list", null, null);
			c = db.query("epg", Epg.TABLE_COLUMNS, null, null, null,
					null, "id");

			// Each epg row, taken in id order, costs one extra channel query through getChannel,
			// which reuses the chn map across iterations.
			while (c.moveToNext()) {
				map.put("show_id", c.getInt(Epg.IDX_SHOW_ID));

				int channelId = c.getInt(Epg.IDX_CHANNEL_ID);
				getChannel(channelId, chn);
				map.put("channel_id", channelId);
				// Stores the channel's short name, or null when getChannel found no channel row
				// for this channel_id.
				map.put("channel", chn.getAsString("short_name"));

				map.put("title", c.getString(Epg.IDX_TITLE));
				map.put("subtitle", c.getString(Epg.IDX_SUBTITLE));

				db.insert("epg_list", null, map);
				// Cleared after each insert so no column value can carry over into the next row.
				map.clear();
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	///////////////////////////////////////////////////////////
	// more complex database methods
	///////////////////////////////////////////////////////////

	public static void fixupDeviceDataFromSeriesRecordingId(ContentValues values) {
		String temp = null;
		int seriesRecordingId = 0;

		// Fills in device_id and device_label on an upcoming entry that belongs to a series
		// recording, has a non-empty reason_not_scheduled, and lacks a positive device_id, by
		// joining devices to series_recordings on device_id. Each id is read as a string and
		// passed to Util.SafeInt with 0 as its fallback argument.
		temp = values.getAsString("series_recording_id");
		seriesRecordingId = Util.SafeInt(temp, 0);

		if (seriesRecordingId > 0) {
			Log.d("syverio", "fixingup data for series recording id: "
					+ seriesRecordingId);
			String reasonNotScheduled = values
					.getAsString("reason_not_scheduled");
			// A null or empty reason skips the lookup entirely, and so does a device_id already
			// above 0, leaving the values as they came.
			if (reasonNotScheduled != null && reasonNotScheduled.length() != 0) {
				temp = values.getAsString("device_id");
				int deviceId = Util.SafeInt(temp, 0);
				String deviceLabel = "";
				if (deviceId <= 0) {
					SQLiteDatabase db = mDbHelper.getReadableDatabase();
					String query = "SELECT d.device_id, d.label "
							+ "  FROM devices d, series_recordings r "
							+ "WHERE r.series_recording_id = "
							+ seriesRecordingId + "   AND r.device_id = d.device_id";
					Cursor c = null;
					try {
						c = db.rawQuery(query, null);
						if (c.moveToFirst()) {
							deviceId = c.getInt(0);
							deviceLabel = c.getString(1);
							Log.d("syverio", "fixingup data device_id: "
									+ deviceId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}
					
					// When no device matches, or the query throws and the exception is only
					// printed, device_id is written as 0 and device_label as "", so later steps
					// always find both keys.
					values.put("device_id", deviceId);
					values.put("device_label", deviceLabel);
				}
			}
		}
	}

	public static void fixupDeviceLabelFromKeywordRecordingId(
			ContentValues values) {
		String temp = null;
		int keywordRecordingId = 0;
		int deviceId = 0;

		// For any entry with a keyword_recording_id above 0, device_label is replaced by the label
		// of the devices row whose device_id equals the entry's own device_id.
		temp = values.getAsString("keyword_recording_id");
		keywordRecordingId = Util.SafeInt(temp, 0);
		temp = values.getAsString("device_id");
		deviceId = Util.SafeInt(temp, 0);

		if (keywordRecordingId > 0) {
			Log.d("syverio", "fixingup data for keyword recording id: "
					+ keywordRecordingId);
			String deviceLabel = "";
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// The device id is concatenated into the query; if no row matches, device_label
			// becomes "", overwriting whatever label the entry had.
			String query = "SELECT label "
					+ "  FROM devices WHERE device_id = "
					+ deviceId;
			Cursor c = null;
			try {
				c = db.rawQuery(query, null);
				if (c.moveToFirst()) {
					deviceLabel = c.getString(0);
					Log.d("syverio",
							"fixingup data keyword recording device_label: "
									+ deviceLabel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			
			values.put("device_label", deviceLabel);
		}
	}

	public static void fixupDeviceLabelForSingleRecording(ContentValues values) {
		String temp = null;
		int partOfSeries = 0;
		int keywordRecordingId = 0;
		int isScheduled = 0;
		int deviceId = 0;

		// Reads the four fields that decide whether the entry is a standalone scheduled single
		// recording.
		temp = values.getAsString("part_of_series");
		partOfSeries = Util.SafeInt(temp, 0);
		temp = values.getAsString("keyword_recording_id");
		keywordRecordingId = Util.SafeInt(temp, 0);
		temp = values.getAsString("is_scheduled");
		isScheduled = Util.SafeInt(temp, 0);
		temp = values.getAsString("device_id");
		deviceId = Util.SafeInt(temp, 0);

		// Only scheduled entries with a positive device_id that belong to neither a keyword
		// recording nor a series get a label here. Example: part_of_series 0, keyword_recording_id
		// 0, is_scheduled 1, device_id 7 goes on to look up device 7; if any one of the four
		// checks fails, the method returns with values untouched.
		if (keywordRecordingId > 0 || !(isScheduled > 0)
				|| (partOfSeries > 0) || !(deviceId > 0)) {
			return;
		}
		Log.d("syverio", "fixingup device label for single recording.");
		String deviceLabel = "";
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String query = "SELECT label "
				+ "  FROM devices WHERE device_id = " + deviceId;
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				deviceLabel = c.getString(0);
				Log.d("syverio", "fixingup data for single recording device_label: "
								+ deviceLabel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Written even when the lookup found nothing, in which case the label is "".
		values.put("device_label", deviceLabel);
	}

	// download methods
	public static final int downloadUpcomingList(boolean userInitiated) {
		// Replaces the upcoming table with the server's list and returns processMessage's result.
		// Server.processMessage drives the callbacks below as begin, then entries, then end; the
		// transaction only opens in the begin callback, so if the list never starts, nothing is
		// deleted.
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			GetUpcomingList msg = new GetUpcomingList(getAuthToken(),
					userInitiated) {
				@Override
				public void onUpcomingListBegin() {
					// The delete runs inside the transaction, so the old rows come back if the
					// transaction ends without being marked successful.
					db.beginTransaction();
					db.delete("upcoming", null, null);
				}

				@Override
				public void onUpcomingListEntry(ContentValues values) {
					// The series fixup runs first because it may fill in device_id, which the
					// single-recording check and the upcoming_id below both read.
					fixupDeviceDataFromSeriesRecordingId(values);
					fixupDeviceLabelFromKeywordRecordingId(values);
					fixupDeviceLabelForSingleRecording(values);
					// upcoming_id packs show_id into the high 32 bits and device_id into the low
					// bits, so one show can have one row per device. Example: show_id 5, device_id
					// 3 gives 5 × 4294967296 + 3 = 21474836483.
					values.put("upcoming_id", 
							(values.getAsLong("show_id")<<32)
							+values.getAsLong("device_id"));
					db.insert("upcoming", null, values);
				}

				@Override
				public void onUpcomingListEnd() {
					// Only marks the transaction successful; the actual commit happens in
					// endTransaction in the finally block.
					db.setTransactionSuccessful();
				}

				@Override
				public void onParseError(Exception e) {
					// Parse errors are printed and not rethrown, so processMessage decides what
					// the method returns.
					e.printStackTrace();
				}
			};
			return Server.processMessage(msg);
		} finally {
			Log.v("syverio", "upcoming done");
			// Runs whether processMessage returned or threw. endTransaction commits when
			// onUpcomingListEnd marked success and otherwise rolls back, restoring the previous
			// upcoming rows; the inTransaction check skips it when the begin callback never ran.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	// download methods
	private static final void downloadRecommendations(boolean userInitiated) {

		// Same begin, entry, end transaction pattern as downloadUpcomingList, applied to the
		// recommended table with each entry inserted as received; the method returns nothing, so
		// callers cannot see the server's result.
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			GetRecommendedList msg = new GetRecommendedList(getAuthToken(),
					userInitiated) {
				@Override
				public final void onRecommendedListBegin() {
					db.beginTransaction();
					db.delete("recommended", null, null);
				}

				@Override
				public final void onRecommendedListEntry(ContentValues map) {
					db.insert("recommended", null, map);
				}

				@Override
				public final void onRecommendedListEnd() {
					db.setTransactionSuccessful();
				}
			};
			Server.processMessage(msg);
		} finally {
			// make sure to close the transaction
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	// download methods
	private static final int downloadNewShows(boolean userInitiated) {
		// Same transaction pattern for new_shows, this time returning processMessage's result to
		// the caller.
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			GetNewShows msg = new GetNewShows(getAuthToken(), userInitiated) {
				@Override
				public final void onNewShowsListBegin() {
					db.beginTransaction();
					db.delete("new_shows", null, null);
				}

				@Override
				public final void onNewShowEntry(ContentValues map) {
					db.insert("new_shows", null, map);
				}

				@Override
				public final void onNewShowsListEnd() {
					db.setTransactionSuccessful();
				}
			};
			return Server.processMessage(msg);
		} finally {
			// make sure to close the transaction
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	//Series Rules download

	private static final void downloadSeriesRecordings() {
		// Series, keyword and single recordings are each refreshed through RemoteSync on the
		// shared writable database, using their own sync constant.
		RemoteSync remoteSync = new RemoteSync(mDbHelper.getWritableDatabase() , null);
		remoteSync.sync(RemoteSync.SYNC_SERIES_REC);
	}

	//Keyword Rules download

	private static final void downloadKeywordRecordings() {
		RemoteSync remoteSync = new RemoteSync(mDbHelper.getWritableDatabase() , null);
		remoteSync.sync(RemoteSync.SYNC_KEYWORD_REC);
	}

	//Single Rules Download

	private static final void downloadSingleRecordings() {
		RemoteSync remoteSync = new RemoteSync(mDbHelper.getWritableDatabase() , null);
		remoteSync.sync(RemoteSync.SYNC_SINGLE_REC);
	}

	///////////////////////////////////////////////////////////
	// Query methods
	///////////////////////////////////////////////////////////

	public static final void checkDefaultDevice() {
		// Keeps the current device id if it still appears in devices, otherwise switches to the
		// first device row, or to 0 when the table is empty. Example: devices 4 and 9 in cursor
		// order with current 9 keeps 9; with current 2 it becomes 4.
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			c = db.query("devices", Devices.QUERY_COLUMNS, null, null, null, null, null); 
			if (c.getCount() <= 0) {
				setCurrentDeviceId(0);
				return;
			}
			// The loop leaves the cursor past the last row when no id matches, which is why
			// moveToFirst is needed before reading the fallback id.
			while(c.moveToNext()) {
				int deviceId = c.getInt(Devices.IDX_DEVICE_ID);
				if (deviceId == getCurrentDeviceId()) {
					return;
				}
			}
			c.moveToFirst();
			setCurrentDeviceId(c.getInt(Devices.IDX_DEVICE_ID));
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static final int getDeviceCount() {
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			c = db.query("devices", Devices.QUERY_COLUMNS, null, null, null, null, null); 
			// The count is taken before the finally block closes the cursor.
			return c.getCount(); 
		} finally {
			c.close();
		}
	}

	public static final Cursor getDevices() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Labels only, sorted alphabetically; getDeviceId and getDeviceNum map a chosen label back
		// to its ids.
		return db.query("devices", new String[] {"label"},
				null, null, null, null, "label");
	}

	public static final Cursor getUnassignedDevices(int showId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Lists the labels of devices with no upcoming row for this show whose is_scheduled equals
		// '1'; devices with no upcoming row at all are included.
		Cursor c = db.rawQuery("SELECT label FROM devices WHERE device_id NOT IN (" +
				"SELECT device_id FROM upcoming WHERE show_id = " + showId + " AND is_scheduled = '1')" , null);
		return c;
	}

	public static final Cursor getNetworks() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return db.query("networks", Networks.TABLE_COLUMNS, null,
				null, null, null, "name");
	}

	public static final Cursor searchNewShows(CharSequence constraint) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// The constraint is wrapped in % and bound to both placeholders, so it matches anywhere in
		// the name or description; SQLite's LIKE ignores case for ASCII letters by default.
		String pattern = "%" + constraint.toString() + "%";
		// series_id is aliased as _id for cursor adapters. The left joins turn matches into 0/1
		// flags, and a series with several series or single recording rows yields one result row
		// per combination.
		String query = "select n.series_id as _id, n.series_id, n.series_name, n.series_description, n.series_year, n.director, " +
				" n.actors, n.rating, n.rating_name, n.flags, n.category, n.category_name, n.new_program_date, "+
				" (f.series_id is not null) as is_favorite, (r.series_id is not null OR s.series_id is not null) as is_scheduled from new_shows n " +
				" left join favorites f on n.series_id = f.series_id " +
				" left join series_recordings r on r.series_id = n.series_id " +
				" left join single_recordings s on s.series_id = n.series_id " +
				"where n.series_name like ? OR n.series_description like ?";
		return db.rawQuery(query, new String[] { pattern, pattern });
	}

	public static final Cursor queryNewShows() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String query = "select n.series_id as _id, n.series_id, n.series_name, n.series_description, n.series_year, n.director, " +
				" n.actors, n.rating, n.rating_name, n.flags, n.category, n.category_name, n.new_program_date, "+
				" (f.series_id is not null) as is_favorite, (r.series_id is not null OR s.series_id is not null) as is_scheduled from new_shows n " +
				" left join favorites f on n.series_id = f.series_id " +
				" left join series_recordings r on r.series_id = n.series_id " +
				" left join single_recordings s on s.series_id = n.series_id";
		return db.rawQuery(query, null);
	}

	public static final Cursor queryMyShows() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Keyword rows sort first because is_keyword DESC puts 1 before 0, then rows sort by
		// title; the table holds whatever createMyShows last built.
		return db.query("my_shows", MyShows.QUERY_COLUMNS, null, null, null, null,
				"is_keyword DESC,title");
	}

	public static final Cursor searchMyShows(CharSequence constraint) {
		Log.d("syverio", "searchMyShows" + constraint);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Same %…% pattern as searchNewShows, matched against my_shows' title and description with
		// the same ordering as queryMyShows.
		String pattern = '%' + constraint.toString() + '%';
		return db.query("my_shows", MyShows.QUERY_COLUMNS,
				"title LIKE ? OR description LIKE ?",
				new String[] { pattern, pattern }, null, null,
				"is_keyword DESC,title");
	}
	
	public static final Cursor queryMyWeekKeywords(int deviceId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select k.keyword_recording_id, k.device_id, k.device_label, k.match_pattern, ")
			.append("k.client_or_server, k.recordings_per_day, k.view_or_record, k.recording_quality,")
			.append("k.first_runs, k.network_id")
			.append(" from keyword_recordings k");
		// A negative deviceId lists every device's keyword rules; 0 or above restricts the result
		// to that device_id.
		if (deviceId >= 0) {
			sb.append(" where device_id = ").append(deviceId);
		}
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return db.rawQuery(sb.toString(), null);
	}

	public static final Cursor queryMyWeekRecordings(int deviceId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select sr.series_recording_id, sr.series_id, sr.series_name, sr.device_id, sr.device_label,")
			.append(" sr.start_minutes")
			.append(" from series_recordings sr");
		// Same device filter convention as queryMyWeekKeywords: a negative deviceId returns the
		// series recordings of all devices.
		if (deviceId >= 0) {
			sb.append(" where sr.device_id = ").append(deviceId);
		}
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return db.rawQuery(sb.toString(), null);
	}
	
	public static final Cursor getChannel(String shortName) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Exact match on short_name, bound as an argument; the caller owns and closes the returned
		// cursor.
		return db.query("channels",  Channels.TABLE_COLUMNS,
				"short_name=?", new String[] {shortName}, null, null, null);
	}

	private static final Cursor queryDefaultChannel() {
		// One synthetic row with id -1 named All Channels, giving a channel list a no-filter
		// choice ahead of the real channels.
		String columns[] = new String[] {"_ID", "id", "name", "short_name", "lcn", "region", "network", "is_hidden"};

		MatrixCursor result = new MatrixCursor(columns);  
		result.addRow(new Object[] {-1, -1, "All Channels", "All Channels", "",
				"", "", 1});	            

		return result; 
	}  
	
	public static final Cursor queryChannels() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.query("channels",  Channels.QUERY_COLUMNS,
				null, null, null, null, "name");
		// The synthetic row comes first, then the real channels sorted by name; closing the
		// MergeCursor closes both underlying cursors.
		return new MergeCursor(new Cursor[] {queryDefaultChannel(), c});
	}

	public static final Cursor queryDevices() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return db.query("devices",  Devices.QUERY_COLUMNS,
				null, null, null, null, null);
	}

	public static final Cursor getStartTimes(int seriesId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Start timestamps of every epg airing of the series, earliest first.
		return db.query("epg",
				 new String[] {"start_timestamp"},
				"series_id=" + seriesId,
				null, null, null, "start_timestamp");
	}

	public static final int getDeviceId(String name) {
		int deviceId = 0;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Maps a label to the server device_id; returns 0 when no device has that label, and
			// with duplicate labels the first row returned wins.
			c = db.query("devices", new String[] {"device_id"}, 
					"label=?", new String[] {String.valueOf(name)},
					null, null, null);
			if (c.moveToFirst()) {
				deviceId = c.getInt(0);
			}
		} finally {
			c.close();
		}
		return deviceId;
	}

	public static final int getDeviceNum(String name) {
		int deviceNum = 0;
		Cursor c = null;
		try {
			Log.d("syverio", String.format("getDeviceNum(%s)", name));
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Same label lookup as getDeviceId but returns the devices table's id column, the
			// device number that the cancel and delete tasks send; 0 when the label is unknown.
			c = db.query("devices", new String[] {"id"}, 
					"label=?", new String[] {String.valueOf(name)},
					null, null, null);
			if (c.moveToFirst()) {
				deviceNum = c.getInt(0);
			}
		} finally {
			c.close();
		}
		return deviceNum;
	}

	public static final int getDeviceNumForDeviceId(int deviceId) {
		int deviceNum = 0;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Converts a device_id to its device number; returns 0 when no devices row has that
			// device_id.
			c = db.query("devices", new String[] {"id"}, 
					"device_id='" + deviceId + "'",
					null, null, null, null);
			if (c.moveToFirst()) {
				deviceNum = c.getInt(0);
			}
		} finally {
			c.close();
		}
		return deviceNum;
	}

	public static final int getDeviceIdForDeviceNum(int deviceNum) {
		int deviceId = 0;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Inverse of getDeviceNumForDeviceId: device number to device_id, 0 when no device has
			// the number.
			c = db.query("devices", new String[] {"device_id"}, 
					"id" + "='" + deviceNum + "'",
					null, null, null, null);
			if (c.moveToFirst()) {
				deviceId = c.getInt(0);
			}
		} finally {
			c.close();
		}
		return deviceId;
	}

	public static final String getDeviceLabelForNum(int deviceNum) {
		String label = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Returns null rather than "" when the number matches no device, so callers storing it
			// may store null.
			c = db.query("devices", new String[] {"label"}, 
					"id=" + deviceNum,
					null, null, null, null);
			if (c.moveToFirst()) {
				label = c.getString(0);
			}
		} finally {
			c.close();
		}
		return label;
	}
	/**
	 * Returns the network table id that corresponds to the given network name
	 * 
	 * @param name  the network name passed in
	 * @return the network id value that corresponds to the name, or -1 
	 */
	public static final int getNetworkId(String name) {
		// Exact name match; -1 means no networks row has that name.
		int networkId = -1;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			c = db.query("networks", new String[] {"id"},
					"name=?", new String[] {String.valueOf(name)},
					null, null, null);
			if (c.moveToFirst()) {
				networkId = c.getInt(0);
			}
		} finally {
			c.close();
		}
		return networkId;
	}
	/**
	 * Returns the network table id that corresponds to the given channel id,
	 * matching the channels network against the networks name
	 * 
	 * @param channelId the channels table id that you want mapped
	 * @return the network id value, or -1 
	 */
	public static final int getNetworkIdFromChannelId(int channelId) {
		int networkId = -1;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Joins through the channel's network text, so a channel whose network name matches no
			// networks row also gives -1.
			String query = "select n.id from networks n, channels c where n.name = c.network and c.id = " + channelId ;
			c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				networkId = c.getInt(0);
			}
		} finally {
			c.close();
		}
		return networkId;
	}

	public static final String getNetworkNameForChannelId(int channelId) {
		String networkName = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Returns the channel's network column as stored, or null when the channel id is
			// unknown.
			c = db.query("channels", new String[] {"network"},
					"id=" + channelId,
					null, null, null, null);
			if (c.moveToFirst()) {
				networkName = c.getString(0);
			}
		} finally {
			c.close();
		}
		return networkName;
	}

	public static final String getNetworkNameByNetworkId(int networkId) {
		String networkName = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Returns null when no network has this id; copySeriesRecordingToUpcoming stores the
			// result as the row's network_name.
			c = db.query("networks", new String[] {"name"},
					"id=" + networkId,
					null, null, null, null);
			if (c.moveToFirst()) {
				networkName = c.getString(0);
			}
		} finally {
			c.close();
		}
		return networkName;
	}
	
	public static final Cursor queryShowsByDay(int weekday, int deviceId, int channelId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		// Builds a time window around the requested weekday: midnight of that day, counted forward
		// from today, then widened by an hour on each side.
		Calendar lowerBound = Calendar.getInstance();
		lowerBound.set(Calendar.HOUR_OF_DAY, 0);
		lowerBound.set(Calendar.MINUTE, 0);
		lowerBound.set(Calendar.SECOND, 0);
		lowerBound.set(Calendar.MILLISECOND, 0);

		// days is how far ahead the requested weekday lies, wrapped into 0..6. Example: weekday 1
		// with Util.getWeekday(0) returning 5 gives -4, plus 7 = 3 days ahead; asking for the same
		// weekday gives 0, today.
		int days = weekday - Util.getWeekday(0);
		if (days < 0) {
			days += 7;
		}
		lowerBound.add(Calendar.DAY_OF_WEEK, days);
		Calendar upperBound = (Calendar)lowerBound.clone();
		// The upper bound is 25 hours after that midnight and the lower bound 1 hour before it, a
		// 26-hour span, so shows starting close to either midnight fall inside.
		upperBound.add(Calendar.HOUR_OF_DAY, 25);
		lowerBound.add(Calendar.HOUR_OF_DAY, -1);

		// Both bounds become Unix seconds as int, the form in which epg start timestamps are read
		// elsewhere in this class.
		int startTime = (int)(lowerBound.getTimeInMillis() / 1000);
		int endTime = (int)(upperBound.getTimeInMillis() / 1000);
		return ShowsQuery.selectRange(db, startTime, endTime, deviceId, channelId);
	}

	public static final Cursor queryShows(int showId, int deviceId, int channelId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return ShowsQuery.selectShows(db, showId, deviceId, channelId);
	}
	
	public static final Cursor queryThirdPartyMetadata(int seriesId, int episodeId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// episodeId 0 returns every metadata row for the series; any other value narrows to that
		// episode. Both variants order by _id.
		return (episodeId == 0) ? db.query(
				"third_party_metadata",  ThirdPartyMetadata.TABLE_COLUMNS,
				"series_id=" + seriesId, null, null, null, "_id") :
				db.query("third_party_metadata",  ThirdPartyMetadata.TABLE_COLUMNS,
						"series_id=" + seriesId + " AND episode_id=" + episodeId,
						null, null, null, "_id");
	}

	public static final Cursor queryShowsWithSearch(String searchString) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return ShowsQuery.searchShows(db, searchString);
	}

	public static final Cursor queryShowsDeviceDetail(int showId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return ShowsDetailQuery.selectShowsDetail(db, showId);
	}

	public static final Cursor queryMyWeek(int showId, int deviceId) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		return ShowsQuery.selectMyWeek(db, showId, deviceId);
	}

	public static final String getKeywordMatchPattern(int keywordRecordingId) {
		// Returns the keyword rule's match pattern, or null when the id is unknown.
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor recording = db.query(
				"keyword_recordings", 
				new String[] {
						"match_pattern"
				},
				"keyword_recording_id=" + keywordRecordingId, null, null, null, null);
		String ret = null;
		if (recording != null && recording.moveToFirst()) {
			ret = (recording.getString(0));
		}
		if (recording != null) {
			recording.close();
		}
		return ret;
	}

	public static final Cursor queryPopular() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Most-popular list with series_id aliased as _id and 0/1 flags for series recording,
		// single recording and favourite taken from left joins, highest bar_filled_width_1 first.
		String query = "SELECT p.series_id AS _id, p.series_id, p.series_name, p.series_description, p.year, p.director, p.actors, p.rating, p.rating_name, p.category, p.category_name, "
			+ "p.num_votes, (sr.series_id is not null) as is_series_recording, (s.series_id is not null) as is_single_recording, "
			+ "(f.series_id is not null) as is_favorite, p.series_time_added, "
			+ 	"p.bar_filled_width_1, p.bar_empty_width_1, p.bar_filled_width_2, p.bar_empty_width_2 "
			+ "from most_popular p "
			+ "left join favorites f on p.series_id = f.series_id "
			+ "left join series_recordings sr on p.series_id = sr.series_id " 
			+ "left join single_recordings s on p.series_id = s.series_id " 
			+ "order by p.bar_filled_width_1 desc";
		return db.rawQuery(query, null);
	}

	public static final Cursor searchPopular(CharSequence constraint) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Same query as queryPopular plus a name-or-description filter, with the %…% pattern bound
		// to both placeholders.
		String pattern = '%' + constraint.toString() + '%';
		String query = "SELECT p.series_id AS _id, p.series_id, p.series_name, p.series_description, p.year, p.director, p.actors, p.rating, p.rating_name, p.category, p.category_name, "
			+ "p.num_votes, (sr.series_id is not null) as is_series_recording, (s.series_id is not null) as is_single_recording, "
			+ "(f.series_id is not null) as is_favorite, p.series_time_added, " 
			+ 	"p.bar_filled_width_1, p.bar_empty_width_1, p.bar_filled_width_2, p.bar_empty_width_2 "
			+ "from most_popular p "
			+ "left join favorites f on p.series_id = f.series_id "
			+ "left join series_recordings sr on p.series_id = sr.series_id " 
			+ "left join single_recordings s on p.series_id = s.series_id " 
			+ "where p.series_name like ? or p.series_description like ? "
			+ "order by p.bar_filled_width_1 desc";
		return db.rawQuery(query, new String[] { pattern, pattern });
	}
	
	public static final Cursor getRegionsList() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Regions sorted by name, with _id for cursor adapters.
		String query = "SELECT r._id, r.region_id, r.region_name from regions r order by r.region_name";
		return db.rawQuery(query, null);
	}

	public static final RecordingOptions getSeriesRecordingInfo(int seriesRecordingId) {
		Log.d("syverio", "looking up series recording options for series_recording_id=" + seriesRecordingId);
		// Returns null when no row matches or when reading fails; any exception is printed and not
		// rethrown.
		RecordingOptions opts = null;
		Cursor recording = null;
		try {
			final SQLiteDatabase db = mDbHelper.getReadableDatabase();
			recording = db.query(
					"series_recordings", 
					SeriesRecordings.COLUMN_NAMES,
					"series_recording_id=" + seriesRecordingId, null, null, null, null);
			if (recording.moveToFirst()) {
				opts = new RecordingOptions();
				opts.recordingId = 
					recording.getInt(SeriesRecordings.IDX_SERIES_RECORDING_ID);
				opts.seriesId = 
					recording.getInt(SeriesRecordings.IDX_SERIES_ID);
				opts.deviceId = 
					recording.getInt(SeriesRecordings.IDX_DEVICE_ID);
				// The device number and label take two more queries; a device_id missing from
				// devices gives number 0 and label null.
				opts.deviceNum = getDeviceNumForDeviceId(opts.deviceId);
				opts.deviceLabel = getDeviceLabelForNum(opts.deviceNum);
				opts.networkId = 
					recording.getInt(SeriesRecordings.IDX_NETWORK_ID);
				opts.firstRunsOnly = (recording.getInt(SeriesRecordings.IDX_FIRST_RUNS_ONLY) > 0);
				opts.recordingQuality = 
					recording.getInt(SeriesRecordings.IDX_RECORDING_QUALITY);
				opts.recordingsPerDay = 
					recording.getInt(SeriesRecordings.IDX_RECORDINGS_PER_DAY);
				// start_minutes below 0 is logged as Any time; other values are formatted through
				// Util.hhmmString.
				opts.startMinutes = 
					recording.getInt(SeriesRecordings.IDX_START_MINUTES);
				Log.d("syverio", "  series_recording_id=" + opts.recordingId);
				Log.d("syverio", "  series_id=" + opts.seriesId);
				Log.d("syverio", "  device_id=" + opts.deviceId);
				Log.d("syverio", "  device_num=" + opts.deviceNum);
				Log.d("syverio", "  device_label=" + opts.deviceLabel);
				Log.d("syverio", "  network_id=" + opts.networkId);
				Log.d("syverio", "  first_runs=" + (opts.firstRunsOnly ? 1 : 0));
				Log.d("syverio", "  quality=" + opts.recordingQuality);
				Log.d("syverio", "  perday=" + opts.recordingsPerDay);
				Log.d("syverio", "  start_minutes=" + 
						(opts.startMinutes < 0 ? "Any time" : Util.hhmmString(opts.startMinutes)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recording != null) {
				recording.close();
			}
		}
		return opts;
	}

	public static final RecordingOptions getKeywordRecordingInfo(int keywordRecordingId) {
		Log.d("syverio", "looking up keyword recording options for keyword_recording_id=" + keywordRecordingId);
		RecordingOptions opts = null;
		Cursor recording = null;
		try {
			final SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Works like getSeriesRecordingInfo but for keyword rules: it fills matchPattern and
			// viewOrRecord instead of seriesId and startMinutes.
			recording = db.query(
					"keyword_recordings", 
					KeywordRecordings.QUERY_COLUMNS,
					"keyword_recording_id=" + keywordRecordingId, null, null, null, null);
			if (recording.moveToFirst()) {
				opts = new RecordingOptions();
				opts.recordingId = 
					recording.getInt(KeywordRecordings.IDX_KEYWORD_RECORDING_ID);
				opts.matchPattern = 
					recording.getString(KeywordRecordings.IDX_MATCH_PATTERN);
				opts.deviceId = 
					recording.getInt(KeywordRecordings.IDX_DEVICE_ID);
				opts.deviceNum = getDeviceNumForDeviceId(opts.deviceId);
				opts.deviceLabel = getDeviceLabelForNum(opts.deviceNum);
				opts.networkId = 
					recording.getInt(KeywordRecordings.IDX_NETWORK_ID);
				opts.firstRunsOnly = (recording.getInt(KeywordRecordings.IDX_FIRST_RUNS_ONLY) > 0);
				opts.recordingQuality = 
					recording.getInt(KeywordRecordings.IDX_RECORDING_QUALITY);
				opts.recordingsPerDay = 
					recording.getInt(KeywordRecordings.IDX_RECORDINGS_PER_DAY);
				// Any view_or_record above 0 becomes true; createMyShows treats a stored 0 as a
				// keyword favourite rather than a recording.
				opts.viewOrRecord = (recording.getInt(KeywordRecordings.IDX_VIEW_OR_RECORD) > 0);
				Log.d("syverio", "  perday=" + opts.recordingsPerDay);
				Log.d("syverio", "  pattern=" + opts.matchPattern);
				Log.d("syverio", "  device_id=" + opts.deviceId);
				Log.d("syverio", "  device_num=" + opts.deviceNum);
				Log.d("syverio", "  device_label=" + opts.deviceLabel);
				Log.d("syverio", "  network_id=" + opts.networkId);
				Log.d("syverio", "  first_runs=" + (opts.firstRunsOnly ? 1 : 0));
				Log.d("syverio", "  quality=" + opts.recordingQuality);
				Log.d("syverio", "  perday=" + opts.recordingsPerDay);
				Log.d("syverio", "  view_or_record=" + opts.viewOrRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recording != null) {
				recording.close();
			}
		}
		return opts;
	}

	public static final RecordingOptions getSingleRecordingInfo(int recordingId) {
		Log.d("syverio", "looking up series recording options for recording_id=" + recordingId);
		RecordingOptions opts = null;
		Cursor recording = null;
		try {
			final SQLiteDatabase db = mDbHelper.getReadableDatabase();
			// Only the recording, series and device ids plus the device number and label are set
			// from the row; the other option fields are not filled here.
			recording = db.query(
					"single_recordings", 
					SingleRecordings.COLUMN_NAMES,
					"recording_id=" + recordingId, null, null, null, null);
			if (recording.moveToFirst()) {
				opts = new RecordingOptions();
				opts.recordingId = 
					recording.getInt(SingleRecordings.IDX_RECORDING_ID);
				opts.seriesId = 
					recording.getInt(SingleRecordings.IDX_SERIES_ID);
				opts.deviceId = 
					recording.getInt(SingleRecordings.IDX_DEVICE_ID);
				opts.deviceNum = getDeviceNumForDeviceId(opts.deviceId);
				opts.deviceLabel = getDeviceLabelForNum(opts.deviceNum);
				Log.d("syverio", "  (single)recording_id=" + opts.recordingId);
				Log.d("syverio", "  series_id=" + opts.seriesId);
				Log.d("syverio", "  device_id=" + opts.deviceId);
				Log.d("syverio", "  device_num=" + opts.deviceNum);
				Log.d("syverio", "  device_label=" + opts.deviceLabel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recording != null) {
				recording.close();
			}
		}
		return opts;
	}

	////////////////////////////////////////////////////////////////////////////

	private static final void saveSeriesRecordingData(RecordingOptions options) {
		Log.d("syverio", "saving series recording data");
		ContentValues values = new ContentValues();
		// Series text comes from getSeriesInfo, which merges epg, new_shows, favorites,
		// most_popular and series_recordings. Its defaults guarantee a flags entry, so the
		// unboxing to int below never meets null.
		getSeriesInfo(options.seriesId, values);
		String seriesName = values.getAsString("title");
		String seriesDesc = values.getAsString("description");
		String categoryName = values.getAsString("category_name");
		String actors = values.getAsString("actors");
		String director = values.getAsString("director");
		int flags = values.getAsInteger("flags");
		String ratingName = values.getAsString("rating_name");
		// The same map is reused for the new row, so it is cleared first and getSeriesInfo's other
		// keys, such as is_new and year, are not written to series_recordings.
		values.clear();
		values.put("series_recording_id", options.recordingId);
		values.put("series_id", options.seriesId);
		values.put("series_name", seriesName);
		values.put("series_description", seriesDesc);
		values.put("category_name", categoryName);
		values.put("actors", actors);
		values.put("director", director);
		values.put("flags", flags);
		values.put("rating_name", ratingName);
		values.put("device_id", options.deviceId);
		// The label is looked up from deviceNum, not deviceId, so the options must carry both for
		// the same device.
		values.put("device_label", getDeviceLabelForNum(options.deviceNum));
		values.put("network_id", options.networkId);
		values.put("first_runs_only", options.firstRunsOnly ? 1 : 0);
		values.put("recording_quality", options.recordingQuality);
		values.put("start_minutes", options.startMinutes);
		values.put("recordings_per_day", options.recordingsPerDay);
		Log.d("syverio", "  series_recording_id=" + options.recordingId);
		Log.d("syverio", "  series_id=" + values.getAsString("series_id"));
		Log.d("syverio", "  name=" + values.getAsString("series_name"));
		Log.d("syverio", "  description=" + values.getAsString("series_description"));
		Log.d("syverio", "  category_name=" + values.getAsString("category_name"));
		Log.d("syverio", "  rating_name=" + values.getAsString("rating_name"));
		Log.d("syverio", "  flags=" + values.getAsString("flags"));
		Log.d("syverio", "  device_id=" + values.getAsString("device_id"));
		Log.d("syverio", "  device_num=" + options.deviceNum);
		Log.d("syverio", "  device_label=" + values.getAsString("device_label"));
		Log.d("syverio", "  network_id=" + options.networkId);
		Log.d("syverio", "  first_runs_only=" + (options.firstRunsOnly ? 1 : 0));
		Log.d("syverio", "  quality=" + options.recordingQuality);
		Log.d("syverio", "  perday=" + options.recordingsPerDay);
		Log.d("syverio", "  start_minutes=" + 
				(options.startMinutes < 0 ? "Any time" : Util.hhmmString(options.startMinutes)));
		try {
			// replace inserts, or overwrites a row that clashes on a unique key, so the method
			// serves both the add and update tasks; it returns -1 on failure instead of throwing.
			long ret = mDbHelper.getWritableDatabase().replace("series_recordings", null, values);
			Log.d("syverio", "ret = " + ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("syverio", "inserted series_recording record for series_recording_id=" 
				+ options.recordingId);
		// Re-reads the stored row, which logs each field as saved.
		getSeriesRecordingInfo(options.recordingId);
	}

	private static final void saveKeywordRecordingData(RecordingOptions options) {
		Log.d("syverio", "saving keyword recording data");
		ContentValues values = new ContentValues();
		// Unlike the series version, no series text is fetched; the row holds only the rule's
		// pattern and options.
		values.put("keyword_recording_id", options.recordingId);
		values.put("match_pattern", options.matchPattern);
		values.put("device_id", options.deviceId);
		values.put("device_label", getDeviceLabelForNum(options.deviceNum));
		values.put("network_id", options.networkId);
		values.put("first_runs_only", options.firstRunsOnly ? 1 : 0);
		values.put("recording_quality", options.recordingQuality);
		values.put("recordings_per_day", options.recordingsPerDay);
		// Stored from a boolean, matching how getKeywordRecordingInfo reads it back as greater
		// than 0.
		values.put("view_or_record", options.viewOrRecord);
		Log.d("syverio", "  keyword_recording_id=" + options.recordingId);
		Log.d("syverio", "  match_pattern=" + values.getAsString("match_pattern"));
		Log.d("syverio", "  device_id=" + values.getAsString("device_id"));
		Log.d("syverio", "  device_num=" + options.deviceNum);
		Log.d("syverio", "  device_label=" + values.getAsString("device_label"));
		Log.d("syverio", "  network_id=" + options.networkId);
		Log.d("syverio", "  first_runs_only=" + (options.firstRunsOnly ? 1 : 0));
		Log.d("syverio", "  quality=" + options.recordingQuality);
		Log.d("syverio", "  perday=" + options.recordingsPerDay);
		Log.d("syverio", "  view_ord_record=" + options.viewOrRecord);
		try {
			long ret = mDbHelper.getWritableDatabase().replace("keyword_recordings", null, values);
			Log.d("syverio", "ret = " + ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("syverio", "saved keyword_recording record for keyword_recording_id=" 
				+ options.recordingId);
		getKeywordRecordingInfo(options.recordingId);
	}

	private static final void deleteKeywordRecordingData(int keywordRecordingId) {
		Log.d("syverio", "delete keyword recording data");
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// The rule is removed first, then upcoming rows that referred to it are cleared in two
			// steps before cleanupUpcomingZombies deletes rows left with nothing.
			db.delete("keyword_recordings", 
					"keyword_recording_id=" + keywordRecordingId, null);
			// update zombie upcoming records
			ContentValues values = new ContentValues();
			values.put("device_id", 0);
			values.put("device_label", "");
			values.put("is_scheduled", 0);
			values.put("task_state", 0);
			values.put("reason_not_scheduled", "");
			values.put("is_keyword", 0);
			values.put("view_or_record", 0);
			values.put("keyword_recording_id", 0);
			values.put("keyword_fav_id", 0);
			// Resets only rows held solely by this rule: rows also tied to a series recording, or
			// held by a keyword favourite, keep their device and schedule. Example: a row with
			// keyword_recording_id 12 and series_recording_id 40 is not touched by this update.
			db.update("upcoming", values, 
					"keyword_recording_id=" + keywordRecordingId + " AND series_recording_id=0 AND keyword_fav_id=0",
					null);
			// rows of a keyword favourite name it in keyword_fav_id
			values.clear();
			values.put("keyword_fav_id", 0);
			// Clearing keyword_fav_id lets cleanupUpcomingZombies delete rows that no longer have
			// any other flag or id set.
			db.update("upcoming", values, "keyword_fav_id=?", new String[] { String.valueOf(keywordRecordingId) });
			cleanupUpcomingZombies();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("syverio", "deleted keyword recording data for keyword_recording_id=" 
				+ keywordRecordingId);
	}
	
	private static final void saveSingleRecordingData(RecordingOptions options) {
		Log.d("syverio", "saving single recording data");
		ContentValues values = new ContentValues();
		// Only ids are stored; no device label is put into the single_recordings row written here.
		values.put("recording_id", options.recordingId);
		values.put("series_id", options.seriesId);
		values.put("show_id", options.showId);
		values.put("device_id", options.deviceId);
		Log.d("syverio", " (single) recording_id=" + options.recordingId);
		Log.d("syverio", "  series_id=" + values.getAsString("series_id"));
		Log.d("syverio", "  device_id=" + values.getAsString("device_id"));
		Log.d("syverio", "  device_num=" + options.deviceNum);
		Log.d("syverio", "  device_label=" + values.getAsString("device_label"));
		try {
			// replace again, so adding the same recording twice overwrites the earlier row instead
			// of failing.
			long ret = mDbHelper.getWritableDatabase().replace("single_recordings", null, values);
			Log.d("syverio", "ret = " + ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("syverio", "inserted single recording record for recording_id=" 
				+ options.recordingId);
		getSingleRecordingInfo(options.recordingId);	
	}

	public static String getChannelShortName(int channelId) {
		// Returns "" for an unknown channel id, so upcoming rows built from it get an empty
		// channel name rather than null.
		String name = "";
		Cursor c = null;
		try {
			final SQLiteDatabase db = mDbHelper.getReadableDatabase();
			c = db.query("channels", new String[] {"short_name"},
					"id=" + channelId,
					null, null, null, null);
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return name;
	}

	public static boolean getSeriesInfo(int seriesId, ContentValues map) {
		Cursor c = null;
		boolean ret = false;
		try {
			// Defaults go in first so every key is present even when no table knows the series;
			// the boolean result tells the caller whether any table matched.
			map.put("title", "");
			map.put("description", "");
			map.put("year", 0);
			map.put("rating_name", "");
			map.put("flags", 0x0400);
			map.put("category_name", "");
			map.put("is_new", false);
			map.put("is_recommended", false);
			map.put("director", "");
			map.put("is_scheduled", false);
			map.put("is_favorite", false);
			map.put("part_of_series", true);
			final SQLiteDatabase db = mDbHelper.getReadableDatabase();

			// Sources are read in the order epg, new_shows, favorites, most_popular,
			// series_recordings, and each later match overwrites the fields it supplies. Example:
			// a series in both epg and favorites takes its title from favorites but its director
			// from epg, since the favorites query selects no director.
			c = db.rawQuery(
					"SELECT title, description, year, rating_name, flags, category_name, "
					+ "is_new, is_recommended, director "
					+ "FROM epg WHERE series_id = " + seriesId + " LIMIT 1",
					null);
			// Only the first epg airing is used, because of LIMIT 1.
			if (c.moveToFirst()) {
				int column = 0;
				map.put("title", c.getString(column++));
				map.put("description", c.getString(column++));
				map.put("year", c.getInt(column++));				
				map.put("rating_name", c.getString(column++));
				map.put("flags", c.getInt(column++));
				map.put("category_name", c.getString(column++));
				// A stored 1 becomes true and any other integer false.
				map.put("is_new", c.getInt(column++) == 1);
				map.put("is_recommended", c.getInt(column++) == 1);
				map.put("director", c.getString(column++));
				map.put("is_scheduled", false);
				map.put("is_favorite", false);
				map.put("part_of_series", true);
				ret = true;
			}

			c.close();
			c = db.rawQuery(
					"SELECT series_name, series_description, series_year, director, "
							+ "rating_name, flags, category_name, is_fav, is_scheduled "
							+ "FROM new_shows WHERE series_id = " + seriesId,
					null);
			if (c.moveToFirst()) {
				int column = 0;
				map.put("title", c.getString(column++));
				map.put("description", c.getString(column++));
				map.put("year", c.getInt(column++));
				map.put("director", c.getString(column++));
				map.put("rating_name", c.getString(column++));
				map.put("flags", c.getInt(column++));
				map.put("category_name", c.getString(column++));
				map.put("is_scheduled", false);
				map.put("is_favorite", false);
				// Presence in new_shows alone sets is_new to true, whatever the epg row said.
				map.put("is_new", true);
				ret = true;
			}

			c.close();
			c = db.rawQuery(
					"SELECT series_name, series_description, year, rating_name, flags, " +
							"category_name "
							+ "FROM favorites WHERE series_id = " + seriesId, null);
			if (c.moveToFirst()) {
				int column = 0;
				map.put("title", c.getString(column++));
				map.put("description", c.getString(column++));
				map.put("year", c.getInt(column++));
				map.put("rating_name", c.getString(column++));
				map.put("flags", c.getInt(column++));
				map.put("category_name", c.getString(column++));
				// Presence in favorites sets is_favorite; column indices follow this query's own
				// select order, not the table's.
				map.put("is_favorite", true);
				ret = true;
			}

			c.close();
			c = db.rawQuery(
					"SELECT series_name, series_description, year, director, "
							+ "rating_name, category_name FROM "
							+ "most_popular WHERE series_id = " + seriesId,
					null);
			if (c.moveToFirst()) {
				int column = 0;
				map.put("title", c.getString(column++));
				map.put("description", c.getString(column++));
				map.put("year", c.getInt(column++));
				map.put("director", c.getString(column++));
				map.put("rating_name", c.getString(column++));
				map.put("category_name", c.getString(column++));
				ret = true;
			}

			c.close();
			c = db.rawQuery(
					"SELECT series_name, series_description, year, director, "
							+ "rating_name, category_name FROM "
							+ "series_recordings WHERE series_id = " + seriesId,
					null);
			if (c.moveToFirst()) {
				int column = 0;
				map.put("title", c.getString(column++));
				map.put("description", c.getString(column++));
				map.put("year", c.getInt(column++));
				map.put("director", c.getString(column++));
				map.put("rating_name", c.getString(column++));
				map.put("category_name", c.getString(column++));
				// Presence in series_recordings sets is_scheduled, and as the last source it has
				// the final word on that flag.
				map.put("is_scheduled", true);
				ret = true;
			}
			c.close();
			// Nulled after the final close so the finally block does not close the same cursor
			// twice.
			c = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	public static Cursor getSeriesRecordings(int seriesId) {
		final SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// All rules for the series, possibly one per device; the caller owns and closes the
		// cursor.
		Cursor c = db.query("series_recordings", 
				SeriesRecordings.COLUMN_NAMES, 
				"series_id=" + seriesId, 
				null, null, null, null);
		return c;
	}
	
	public static void createMyShows() {
		// Rebuilds my_shows inside one transaction: it is emptied, then filled from keyword rules,
		// series recordings, favourites and the overlap of the last two. If any step throws, the
		// transaction is never marked successful and endTransaction rolls back, leaving the
		// previous my_shows in place.
		Log.d("syverio", "creating my_shows...");
		SQLiteDatabase db = null;
		Cursor c = null;
		ContentValues map = new ContentValues();
		try {
			db = mDbHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete("my_shows", null, null);
			// add keywords
			c = db.query("keyword_recordings",
					KeywordRecordings.QUERY_COLUMNS,
					null, null, null, null, 
					"keyword_recording_id");
			while (c.moveToNext()) {
				map.put("series_id", 0);
				// view_or_record 0 marks a keyword favourite and anything else a keyword
				// recording; the rule id then goes into keyword_fav_id or keyword_recording_id
				// accordingly, with the other set to 0.
				boolean isFavorite = 
					(c.getInt(KeywordRecordings.IDX_VIEW_OR_RECORD) == 0) ? true : false;
				map.put("title", isFavorite ? "Keyword favourite for" : "Keyword recording for");
				map.put("description", 
						c.getString(KeywordRecordings.IDX_MATCH_PATTERN));
				map.put("year", 0);
				map.put("device_label", 
						c.getString(KeywordRecordings.IDX_DEVICE_LABEL));
				map.put("is_favorite", 0);
				map.put("is_scheduled", 0);
				map.put("is_keyword", 1);
				map.put("view_or_record", c.getInt(KeywordRecordings.IDX_VIEW_OR_RECORD));
				map.put("keyword_recording_id", 
						(isFavorite ? 0 : c.getInt(KeywordRecordings.IDX_KEYWORD_RECORDING_ID)));
				map.put("keyword_fav_id", 
						(isFavorite ? c.getInt(KeywordRecordings.IDX_KEYWORD_RECORDING_ID) : 0));
				map.put("series_recording_id", 0);
				db.insert("my_shows", null, map);
			}
			map.clear();
			c.close();
			// add series recording
			c = db.query("series_recordings",
					SeriesRecordings.COLUMN_NAMES,
					"series_id NOT IN (select series_id from favorites)",
					null, null, null, null);
			// Series recordings whose series is not a favourite get is_scheduled 1, is_favorite 0
			// and their recording id.
			while (c.moveToNext()) {
				map.put("series_id", c.getInt(SeriesRecordings.IDX_SERIES_ID));
				map.put("title", c.getString(SeriesRecordings.IDX_SERIES_NAME));
				map.put("description", c.getString(SeriesRecordings.IDX_SERIES_DESCRIPTION));
				map.put("year", c.getInt(SeriesRecordings.IDX_YEAR));
				map.put("device_label", 
						c.getString(SeriesRecordings.IDX_DEVICE_LABEL));
				map.put("is_favorite", 0);
				map.put("is_scheduled", 1);
				map.put("is_keyword", 0);
				map.put("view_or_record", 1);
				map.put("keyword_recording_id", 0);
				map.put("keyword_fav_id", 0);
				map.put("series_recording_id", c.getInt(SeriesRecordings.IDX_SERIES_RECORDING_ID));
				db.insert("my_shows", null, map);
			}
			map.clear();
			c.close();
			// add favorites
			c = db.query("favorites",
					Favorites.TABLE_COLUMNS,
					"series_id NOT IN (select series_id from series_recordings)",
					null, null, null, null);
			// Favourites without any series recording get is_favorite 1 and no device; the two NOT
			// IN filters keep this group and the previous one disjoint.
			while (c.moveToNext()) {
				map.put("series_id", c.getInt(Favorites.IDX_SERIES_ID));
				map.put("title", c.getString(Favorites.IDX_SERIES_NAME));
				map.put("description", c.getString(Favorites.IDX_SERIES_DESC));
				map.put("year", c.getInt(Favorites.IDX_YEAR));
				map.put("device_label", "");
				map.put("is_favorite", 1);
				map.put("is_scheduled", 0);
				map.put("is_keyword", 0);
				map.put("view_or_record", 1);
				map.put("keyword_recording_id", 0);
				map.put("keyword_fav_id", 0);
				map.put("series_recording_id", 0);
				db.insert("my_shows", null, map);
			}
			map.clear();
			c.close();
			// add favorites that are series recordings
			c = db.query("series_recordings",
					SeriesRecordings.COLUMN_NAMES,
					"series_id IN (select series_id from favorites)",
					    null, null, null, null);
			// The overlap: a favourite series that is also recorded gets one row per recording
			// rule with both flags set. Example: a favourite with rules on two devices yields two
			// rows.
			while (c.moveToNext()) {
				map.put("series_id", c.getInt(SeriesRecordings.IDX_SERIES_ID));
				map.put("title", c.getString(SeriesRecordings.IDX_SERIES_NAME));
				map.put("description", c.getString(SeriesRecordings.IDX_SERIES_DESCRIPTION));
				map.put("year", c.getInt(SeriesRecordings.IDX_YEAR));
				map.put("device_label", 
						c.getString(SeriesRecordings.IDX_DEVICE_LABEL));
				map.put("is_favorite", 1);
				map.put("is_scheduled", 1);
				map.put("is_keyword", 0);
				map.put("view_or_record", 1);
				map.put("keyword_recording_id", 0);
				map.put("keyword_fav_id", 0);
				map.put("series_recording_id", c.getInt(SeriesRecordings.IDX_SERIES_RECORDING_ID));
				db.insert("my_shows", null, map);
			}
			map.clear();
			c.close();
			c = null;
			// Reached only when every step succeeded; marking success here is what lets
			// endTransaction commit.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
			// db stays null if opening the database threw, so the check avoids a second failure in
			// the cleanup.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	///////////////////////////////////////////////////////////////////////////////

	private static void onFavoriteAdded(int seriesId) {
		//add to favorites table
		copySeriesInfoToFavorite(seriesId);

		// copySeriesInfoToFavorite has already written the favorites row from epg, or started a
		// favourites sync through RemoteSync when epg has no airing of the series.
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			c = db.query("upcoming", Upcoming.QUERY_COLUMNS, 
					"series_id=" + seriesId + " AND is_favorite=0",
					null, null, null, null);
			// With no non-favourite upcoming row for the series, rows are built from epg with
			// device 0; otherwise those rows are flagged. A series whose rows are all already
			// favourites also counts 0, so copySeriesToUpcoming rewrites them through replace.
			if (c.getCount() == 0) {
				copySeriesToUpcoming(seriesId);
			} else {
				ContentValues v = new ContentValues();
				v.put("is_favorite", 1);
				db.update("upcoming", v, 
						"series_id=" + seriesId + " AND is_favorite=0",
						null);
			}
			ContentValues map = new ContentValues();

			//also mark the row in the new shows as being faved, so when opening the screen, it will show correctly
			//and update the most popular 
			map.put("is_fav", 1);
			// new_shows names the flag is_fav while most_popular and upcoming use is_favorite, so
			// each table gets its own column name.
			db.update("new_shows", map, "series_id=" + seriesId, null);
			map.clear();
			map.put("is_favorite", 1);
			db.update("most_popular", map, 
					"series_id=" + seriesId, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private static void onFavoriteRemoved(int seriesId) {
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// The favorites row goes first, then only upcoming rows flagged as favourite are
			// unflagged.
			db.delete("favorites", "series_id=" + seriesId, null);

			ContentValues v = new ContentValues();
			v.put("is_favorite", 0);
			db.update("upcoming", v, 
					"series_id=" + seriesId + " AND is_favorite=1",
					null);

			// Rows that existed only because of the favourite now have every flag and id at 0 and
			// are deleted here.
			cleanupUpcomingZombies();

			//Undo the flag mark on the other screens so when we go back it updates
			ContentValues map = new ContentValues();
			map.put("is_fav", 0);
			db.update("new_shows", map, "series_id=" + seriesId, null);
			map.clear();

			map.put("is_favorite", 0);
			db.update("most_popular", map, 
					"series_id=" + seriesId, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void onSingleRecordingAdded(RecordingOptions options) {
		// The single recording is saved locally, then the whole upcoming list is downloaded again
		// instead of being edited in place.
		saveSingleRecordingData(options);
		downloadUpcomingList(true);
	}

	private static void onSeriesRecordingAdded(RecordingOptions options) {
		Log.d("syverio", "onSeriesRecordingAdded");
		// assert is only checked when the runtime enables assertions; otherwise a null options
		// fails inside saveSeriesRecordingData.
		assert (options != null);
		saveSeriesRecordingData(options);
		Cursor c = null;

		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			// Selects the series' upcoming rows that are unassigned (device_id 0) or already on
			// this rule's device.
			c = db.query("upcoming", Upcoming.QUERY_COLUMNS, 
					"series_id=" + options.seriesId + 
					" AND (device_id=0 OR device_id=" + options.deviceId + ")",
					null, null, null, null);
			// With no such rows, one upcoming row per epg airing is built by
			// copySeriesRecordingToUpcoming.
			if (c.getCount() == 0) {
				copySeriesRecordingToUpcoming(options);	
			} else {
				while (c.moveToNext()) {
					int showId = c.getInt(c.getColumnIndex("show_id"));
					// The row is re-keyed with this device in the low 32 bits, so a device-0 row
					// keyed show_id<<32 moves to show_id<<32 + deviceId. Example: show 5 on device
					// 3 becomes 21474836483. The update filters by show_id and device, so every
					// matching row of that show changes.
					long upcomingId = ((long)showId<<32) + options.deviceId;
					ContentValues v = new ContentValues();
					v.put("upcoming_id", upcomingId);
					v.put("series_recording_id", options.recordingId);
					v.put("is_scheduled", 1);
					v.put("view_or_record", 1);
					v.put("device_id", options.deviceId);
					v.put("device_label", options.deviceLabel);
					// part_of_series 1 and task_state 1 match what copySeriesRecordingToUpcoming
					// writes for newly built rows.
					v.put("part_of_series", 1);
					v.put("task_state", 1);
					int nRowsUpdated = db.update("upcoming", v, "show_id="+showId+" AND "+
							"(device_id=0 OR device_id="+options.deviceId+")", null);
					Log.d("syverio", "updated rows: " + nRowsUpdated);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private static void onKeywordRecordingAdded(RecordingOptions options) {
		Log.d("syverio", "onKeywordRecordingAdded");
		assert (options != null);
		saveKeywordRecordingData(options);
		// The upcoming sync runs on a background task after a 5000 ms delay instead of immediately
		// on this thread.
		GetUpcomingListTask getUpcomingList = new GetUpcomingListTask(5000);
		getUpcomingList.execute();
	}

	private static void onSingleRecordingDeleted(int showId, int deviceNum) {
		try {
			final SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// The task hands over a device number while single_recordings and upcoming store
			// device_id, so it is converted first; an unknown number converts to 0.
			int deviceId = getDeviceIdForDeviceNum(deviceNum);
			db.delete("single_recordings", "show_id=" + showId
					+ " AND device_id=" + deviceId
					, null);
			
			// reset the matching upcoming rows
			ContentValues values = new ContentValues();
			values.put("device_id", 0);
			values.put("device_label", "");
			values.put("is_scheduled", 0);
			values.put("part_of_series", 0);
			values.put("reason_not_scheduled", "");
			values.put("task_state", 0);
			// Rows also held by a series or keyword recording keep their assignment; only
			// standalone single-recording rows are reset before zombie cleanup.
			db.update("upcoming", values, 
					"show_id=" + showId + " AND device_id=" + deviceId +
					" AND series_recording_id=0 AND keyword_recording_id=0", 
					null);
			cleanupUpcomingZombies();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void onSeriesRecordingDeleted(int recordingId) {
		try {
			final SQLiteDatabase db = mDbHelper.getWritableDatabase();
			db.delete("series_recordings", "series_recording_id=" + recordingId, null);

			// reset the matching upcoming rows
			ContentValues values = new ContentValues();
			values.put("device_id", 0);
			values.put("device_label", "");
			values.put("is_scheduled", 0);
			values.put("part_of_series", 0);
			values.put("reason_not_scheduled", "");
			values.put("task_state", 0);
			// Rows also claimed by a keyword recording are left out of this reset and keep their
			// device and schedule.
			int nRowsUpdated = db.update("upcoming", values, 
					"series_recording_id=" + recordingId + " AND keyword_recording_id=0", 
					null);
			Log.d("syverio", "removing device_id from upcoming: " + nRowsUpdated);

			// This second update only clears the deleted rule's id from every row, so rows held
			// by a keyword recording keep their device and schedule. It must follow the first
			// update, whose filter relies on series_recording_id still being set.
			values.clear();
			values.put("series_recording_id", 0);
			db.update("upcoming", values, "series_recording_id=" + recordingId, null);

			cleanupUpcomingZombies();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////////////////////

	public static final void copySeriesRecordingToUpcoming(RecordingOptions o) {
		Log.d("syverio", "copySeriesRecordingToUpcoming");
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			// Builds one upcoming row per epg airing of the series, ordered by start time, each
			// assigned to the rule's device and marked scheduled as part of a series.
			c = db.query("epg", Epg.TABLE_COLUMNS, 
					"series_id=" + o.seriesId,
					null, null, null, "start_timestamp");
			ContentValues v = new ContentValues();
			while (c.moveToNext()) {
				v.clear();
				int showId = c.getInt(Epg.IDX_SHOW_ID);
				int channelId = c.getInt(Epg.IDX_CHANNEL_ID);
				// Same key layout as downloadUpcomingList: show_id in the high 32 bits, device_id
				// in the low bits.
				long upcomingId = ((long)showId<<32) + o.deviceId;
				Log.d("syverio", "**** add series: show_id="+showId+" device_id="+o.deviceId);

				v.put("upcoming_id", upcomingId);
				v.put("show_id", showId);
				v.put("series_id", c.getInt(Epg.IDX_SERIES_ID));
				v.put("series_name", c.getString(Epg.IDX_TITLE));
				v.put("description", c.getString(Epg.IDX_DESCRIPTION));
				v.put("device_id", o.deviceId);
				v.put("device_label", o.deviceLabel);
				v.put("channel_id", channelId);
				// Both channel name columns receive the short name, each through its own query.
				v.put("channel_name", getChannelShortName(channelId));
				v.put("channel_name_short", getChannelShortName(channelId));
				v.put("duration", c.getInt(Epg.IDX_DURATION));
				v.put("episode_name", c.getString(Epg.IDX_SUBTITLE));
				v.put("is_favorite", 0);
				v.put("is_keyword", 0);
				v.put("is_recommended", 0);
				v.put("is_scheduled", 1);
				v.put("keyword_fav_id", 0);
				v.put("keyword_recording_id", 0);
				v.put("network_id", o.networkId);
				v.put("network_name", getNetworkNameByNetworkId(o.networkId));
				v.put("part_of_series", 1);
				v.put("reason_not_scheduled", "");
				// repeat is 1 when the epg flags have the bit of value 8 set, otherwise 0.
				v.put("repeat", (c.getInt(Epg.IDX_FLAGS) & 8) > 0 ? 1 : 0);
				v.put("series_recording_id", o.recordingId);
				// start_date, start_time and start_datetime all receive the same epg time string.
				v.put("start_date", c.getString(Epg.IDX_TIME));
				v.put("start_time", c.getString(Epg.IDX_TIME));
				v.put("start_timestamp", c.getInt(Epg.IDX_START_TIMESTAMP));
				v.put("task_state", 1);
				v.put("view_or_record", 1);
				v.put("year", c.getInt(Epg.IDX_YEAR));
				v.put("start_datetime", c.getString(Epg.IDX_TIME));

				// replace overwrites a row that clashes on a unique key instead of failing, so
				// running this twice for the same rule does not raise a conflict.
				db.replace("upcoming", null, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static final void copySeriesToUpcoming(int seriesId) {	
		Cursor c = null;
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			c = db.query("epg", Epg.TABLE_COLUMNS, 
					"series_id=" + seriesId,
					null, null, null, "start_timestamp");
			ContentValues v = new ContentValues();
			while (c.moveToNext()) {
				v.clear();
				int showId = c.getInt(Epg.IDX_SHOW_ID);
				int channelId = c.getInt(Epg.IDX_CHANNEL_ID);
				// Favourite-only rows carry device 0, so the key is show_id<<32 with nothing
				// added; a later series recording re-keys them in onSeriesRecordingAdded.
				v.put("upcoming_id", ((long)showId << 32));
				v.put("show_id", showId);
				v.put("series_id", c.getInt(Epg.IDX_SERIES_ID));
				v.put("series_name", c.getString(Epg.IDX_TITLE));
				v.put("description", c.getString(Epg.IDX_DESCRIPTION));
				v.put("device_id", 0);
				v.put("device_label", "");
				v.put("channel_id", channelId);
				v.put("channel_name", getChannelShortName(channelId));
				v.put("channel_name_short", getChannelShortName(channelId));
				v.put("duration", c.getInt(Epg.IDX_DURATION));
				v.put("episode_name", c.getString(Epg.IDX_SUBTITLE));
				v.put("is_favorite", 1);
				v.put("is_keyword", 0);
				v.put("is_recommended", 0);
				v.put("is_scheduled", 0);
				v.put("keyword_fav_id", 0);
				v.put("keyword_recording_id", 0);
				// -1 and "" stand for no network here, whereas series rows carry the rule's
				// network.
				v.put("network_id", -1);
				v.put("network_name", "");
				v.put("part_of_series", 0);
				v.put("reason_not_scheduled", "");
				v.put("repeat", (c.getInt(Epg.IDX_FLAGS) & 8) > 0 ? 1 : 0);
				v.put("series_recording_id", 0);
				v.put("start_date", c.getString(Epg.IDX_TIME));
				v.put("start_time", c.getString(Epg.IDX_TIME));
				v.put("start_timestamp", c.getInt(Epg.IDX_START_TIMESTAMP));
				v.put("task_state", 0);
				v.put("view_or_record", 0);
				v.put("year", c.getInt(Epg.IDX_YEAR));
				v.put("start_datetime", c.getString(Epg.IDX_TIME));

				db.replace("upcoming", null, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public final static void cleanupUpcomingZombies() {
		Log.d("syverio", "Cleaning up zombies...");
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// A row survives while at least one of these seven columns is non-zero; the removal
			// paths for favourites and recordings in this class call this as their last step.
			int nRowsDeleted = db.delete("upcoming", 
					"is_favorite=0 AND "
					+ "is_keyword=0 AND "
					+ "is_recommended=0 AND "
					+ "is_scheduled=0 AND "
					+ "keyword_fav_id=0 AND "
					+ "keyword_recording_id=0 AND "
					+ "series_recording_id=0", null);
			Log.d("syverio", String.format("removed %d zombies", nRowsDeleted));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static void copySeriesInfoToFavorite(int seriesId) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// The cursor is read by position, so this array's order must match the indices used below.
		String[] columns = {"series_id", "title", "description", "year", "rating", "rating_name", "flags", "director", "actors", "category", "category_name"};
		String where = "series_id="+seriesId;
		Cursor cursor = db.query("epg", columns, where, null, null, null, null);

		// Any airing of the series will do; the first row of the unordered query supplies the
		// favourite's fields.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			Log.d("syverio", "cursor columns: " + cursor.getColumnNames().toString());
			ContentValues values = new ContentValues();
			values.put("series_id", cursor.getInt(0));
			values.put("series_name", cursor.getString(1));
			values.put("series_description", cursor.getString(2));
			values.put("year", cursor.getInt(3));
			values.put("rating", cursor.getString(4));
			values.put("rating_name", cursor.getString(5));
			values.put("flags", cursor.getInt(6));
			values.put("director", cursor.getString(7));
			values.put("actors", cursor.getString(8));
			values.put("category", cursor.getString(9));
			values.put("category_name", cursor.getString(10));

			// replace keeps a single favorites row when the same series is faved again, provided
			// the table has a unique key on it.
			db.replace("favorites", null, values);
		} else {
			Log.w("syverio", "failed to copy epg data to favorites for series_id %d" + seriesId);
			//force a sync of favorites
			RemoteSync remoteSync = new RemoteSync(
					mDbHelper.getWritableDatabase(), null);
			// With no epg data for the series, the favourites table is refreshed from the server
			// through RemoteSync instead.
			remoteSync.sync(RemoteSync.SYNC_FAVORITES);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	
	public final static void addPendingRequest(int seriesId, int showId, int deviceId, int requestType) {
		// Records a request for a show, series and device, stamped with the current time in Unix
		// seconds.
		ContentValues v = new ContentValues();
		v.put("show_id", showId);
		v.put("series_id", seriesId);
		v.put("device_id", deviceId);
		v.put("request_type", requestType);
		v.put("request_time", Calendar.getInstance().getTimeInMillis()/1000);
		try {
			final SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// Any earlier request for the same show, series and device is deleted first, so adding
			// again replaces it; request_type plays no part in the match.
			db.delete("pending_requests", 
					String.format("show_id=%d AND series_id=%d AND device_id=%d",
							showId, seriesId, deviceId), null);
			db.insert("pending_requests", null, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void dumpEpg() {
		Log.v("syverio", "** Dumping EPG");
		try {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// Logs every epg row on its own line, with all Epg.TABLE_COLUMNS values separated by
			// spaces.
			Cursor c = db.query("epg", Epg.TABLE_COLUMNS, 
					null, null, null, null, null);
			StringBuilder sb = new StringBuilder();
			while (c.moveToNext()) {
				sb.setLength(0);
				for (String col : Epg.TABLE_COLUMNS) {
					sb.append(c.getString(c.getColumnIndex(col)));
					sb.append(' ');
				}
				Log.v("syverio", String.format("** EPG: %s", sb.toString()));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////
	// Task classes
	///////////////////////////////////////////////////////////

	public static class AddFavoriteTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Constructor arguments are stored in fields and read by doInBackground, which AsyncTask
		 * runs on a background thread.
		 */
		int seriesId;

		public AddFavoriteTask(int seriesId) {
			this.seriesId = seriesId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The local favourite tables change only when processMessage returns 0; the task's
			// result is the message's own return code.
			AddFavorite msg = new AddFavorite(getAuthToken(), true, seriesId);
			int errorCode = Server.processMessage(msg);
			if(errorCode == 0) {
				Log.v("syverio", "finished add favorite");
				onFavoriteAdded(seriesId);
			}
			return msg.getReturnCode();
		}
	}

	public static class AddKeywordRecordingTask extends AsyncTask<Void, Void, Integer> {
		RecordingOptions mRecordingOptions;

		public AddKeywordRecordingTask(RecordingOptions recordingOptions) {
			mRecordingOptions = recordingOptions;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			AddKeywordRecording msg = new AddKeywordRecording(getAuthToken(), true,
					mRecordingOptions);
			int errorCode = Server.processMessage(msg);
			if (errorCode == 0) {
				Log.v("syverio", "finished add keyword recording");
				// The server's last id becomes the rule's id, so the local keyword row is keyed
				// the same way as on the server.
				mRecordingOptions.recordingId = msg.getLastId();
				onKeywordRecordingAdded(mRecordingOptions);
			} else if(errorCode == 33) {
				downloadUpcomingList(true);
				downloadKeywordRecordings();
			}
			return errorCode;
		}
	}

	public static class AddSeriesRecordingTask extends AsyncTask<Void, Void, Integer> {
		RecordingOptions mRecordingOptions;

		public AddSeriesRecordingTask(RecordingOptions recordingOptions) {
			mRecordingOptions = recordingOptions;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			AddSeriesRecording msg = new AddSeriesRecording(getAuthToken(), true,
					mRecordingOptions);
			int errorCode = Server.processMessage(msg);
			if(errorCode == 0) {
				Log.v("syverio", "finished add series recording");
				mRecordingOptions.recordingId = msg.getLastId();
				onSeriesRecordingAdded(mRecordingOptions);
			} else if (errorCode == 33) {
				downloadUpcomingList(true);
				downloadSeriesRecordings();
			}
			return errorCode;
		}
	}

	public static class AddSingleRecordingTask extends AsyncTask<Void, Void, Integer> {
		RecordingOptions mRecordingOptions;

		public AddSingleRecordingTask(RecordingOptions recordingOptions) {
			mRecordingOptions = recordingOptions;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			AddSingleRecording msg = new AddSingleRecording(getAuthToken(), true,
					mRecordingOptions);
			int errorCode = Server.processMessage(msg);
			if(errorCode == 0) {
				Log.v("syverio", "finished add single recording");
				mRecordingOptions.recordingId = msg.getLastId();
				onSingleRecordingAdded(mRecordingOptions);
			} else if(errorCode == 34) {
				downloadUpcomingList(true);
				downloadSingleRecordings();
			}
			return msg.getReturnCode();
		}
	}

	public static class CancelKeywordRecordingEpisodeTask extends AsyncTask<Void, Void, Integer> {
		int mShowId = -1;
		int mDeviceNum = -1;

		public CancelKeywordRecordingEpisodeTask(int showId, int deviceNum) {
			mShowId = showId;
			mDeviceNum = deviceNum;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			CancelKeywordRecordingEpisode msg = new CancelKeywordRecordingEpisode(getAuthToken(),
					true, mShowId, mDeviceNum);
			// The upcoming list is downloaded again whatever the server answered.
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished delete episode from keyword recording");
			}
			downloadUpcomingList(true);
			return msg.getReturnCode();
		}
	}

	public static class CancelSeriesRecordingEpisodeTask extends AsyncTask<Void, Void, Integer> {
		int mShowId = -1;
		int mDeviceNum = -1;

		public CancelSeriesRecordingEpisodeTask(int showId, int deviceNum) {
			mShowId = showId;
			mDeviceNum = deviceNum;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			CancelSeriesRecordingEpisode msg = new CancelSeriesRecordingEpisode(getAuthToken(),
					true, mShowId, mDeviceNum);
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished delete episode from series recording");
			}
			downloadUpcomingList(true);
			return msg.getReturnCode();
		}
	}

	public static class CancelSingleRecordingTask extends AsyncTask<Void, Void, Integer> {
		int mShowId = -1;
		int mDeviceNum = -1;

		public CancelSingleRecordingTask(int showId, int deviceNum) {
			mShowId = showId;
			mDeviceNum = deviceNum;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DeleteSingleRecording msg = new DeleteSingleRecording(getAuthToken(), true, mShowId, mDeviceNum);
			// As with the episode cancels, upcoming is re-downloaded even when the delete failed,
			// and no single_recordings row is removed locally here.
			if(Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished delete single recording");
			}
			downloadUpcomingList(true);
			return msg.getReturnCode();
		}
	}

	public static class DeauthoriseDeviceTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			Deauthorise msg = new Deauthorise(getAuthToken());
			// Only the server is told; the local token and data stay as they are.
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "Application is now deauthorised");
			}
			return msg.getReturnCode();
		}
	}

	public static class DeleteFavoriteTask extends AsyncTask<Void, Void, Integer> {
		int mSeriesId;

		public DeleteFavoriteTask(int seriesId) {
			mSeriesId = seriesId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final DeleteFavorite msg = new DeleteFavorite(getAuthToken(), true, mSeriesId);
			// The local favourite data is removed even when the server call did not return 0.
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished remove favorite");
			}
			onFavoriteRemoved(mSeriesId);
			return msg.getReturnCode();
		}
	}

	public static class DeleteKeywordRecordingTask extends AsyncTask<Void, Void, Integer> {
		final int mKeywordRecordingId;

		public DeleteKeywordRecordingTask(int keywordRecordingId) {
			mKeywordRecordingId = keywordRecordingId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DeleteKeywordRecording msg = 
				new DeleteKeywordRecording(
						getAuthToken(), true, mKeywordRecordingId);
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished delete keyword recording/favorite");
			}
			// Local keyword data is deleted regardless of the server's answer.
			deleteKeywordRecordingData(mKeywordRecordingId);
			return msg.getReturnCode();
		}
	}

	public static class DeleteSeriesRecordingTask extends AsyncTask<Void, Void, Integer> {
		int mSeriesRecordingId = -1;
		int mShowId = -1;

		public DeleteSeriesRecordingTask(int seriesRecordingId, int showId) {
			mSeriesRecordingId = seriesRecordingId;
			mShowId = showId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DeleteSeriesRecording msg =
				new DeleteSeriesRecording(
						getAuthToken(), true, mSeriesRecordingId, mShowId);
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished delete series recording");
			}
			// Local series recording data is deleted regardless of the server's answer.
			onSeriesRecordingDeleted(mSeriesRecordingId);
			return msg.getReturnCode();
		}
	}

	public static class DeleteSingleRecordingTask extends AsyncTask<Void, Void, Integer> {
		int mShowId = -1;
		int mDeviceNum = -1;

		public DeleteSingleRecordingTask(int showId, int deviceNum) {
			mShowId = showId;
			mDeviceNum = deviceNum;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DeleteSingleRecording msg = new DeleteSingleRecording(getAuthToken(), true, mShowId, mDeviceNum);
			if(Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished delete series recording");
			}
			// Local single recording data is removed regardless of the server's answer.
			onSingleRecordingDeleted(mShowId, mDeviceNum);
			return msg.getReturnCode();
		}
	}

	public static class GetAuthTokenTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Exchanges the temp token; the auth token is replaced only on return 0 and is not
			// persisted until saveSettings runs.
			GetAuthToken msg = new GetAuthToken(getTempToken());
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "Received auth token");
				setAuthToken(msg.getToken());
			}
			return msg.getReturnCode();
		}
	}

	public static class GetDeviceListTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Stored as the start-up sync stores the list, so the screen can read it next.
			new RemoteSync(mDbHelper.getWritableDatabase(), null).sync(RemoteSync.SYNC_DEVICES);
			// The task result is 0 whatever RemoteSync did.
			Log.d("syverio", "finished GetDeviceList");
			return 0;
		}
	}

	public static class GetKeywordRecordingListTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Stored as the start-up sync stores the list, so the screen can read it next.
			downloadKeywordRecordings();
			Log.d("syverio", "finished GetKeywordRecordingList");
			return 0;
		}
	}

	public static class GetNetworkListTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Stored as the start-up sync stores the list, so the screen can read it next.
			new RemoteSync(mDbHelper.getWritableDatabase(), null).sync(RemoteSync.SYNC_NETWORKS);
			Log.d("syverio", "finished GetNetworkList");
			return 0;
		}
	}

	public static class GetSeriesRecordingListTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Stored as the start-up sync stores the list, so the screen can read it next.
			downloadSeriesRecordings();
			Log.d("syverio", "finished GetSeriesRecordingList");
			return 0;
		}
	}

	public static class GetUpcomingListTask extends AsyncTask<Void, Void, Integer> {
		int delay = 0;
		
		public GetUpcomingListTask(int delayToUse) {
			delay = delayToUse;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Sleeps for the given milliseconds before syncing; an interruption is printed and
				// the sync simply runs early.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			RemoteSync remoteSync = new RemoteSync(
					mDbHelper.getWritableDatabase() , null);
			remoteSync.sync(RemoteSync.SYNC_UPCOMING);
			Log.d("syverio", "Finished sync of Upcoming.");
			return 0;
		}
	}

	public static class LoginAndGetTokenTask extends AsyncTask<Void, Void, Integer> {
		String mUsername = null;
		String mPassword = null;

		public LoginAndGetTokenTask(String username, String password) {
			mUsername = username;
			mPassword = password;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// On return 0 the token carried by Authorise is stored directly as the auth token,
			// without saving settings.
			Authorise msg = new Authorise(mUsername, mPassword);
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "Received temp token");
				setAuthToken(msg.getToken());
			}
			return msg.getReturnCode();
		}
	}

	public static class SignUpAndGetTokenTask extends AsyncTask<Void, Void, Integer> {
		String mUsername = null;
		String mPassword = null;
		int mRegionID = 0;
		String mFirstName = null;
		

		public SignUpAndGetTokenTask(String username, String password, int region_id, String firstname) {
			mUsername = username;
			mPassword = password;
			mRegionID = region_id;
			mFirstName = firstname;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Sign-up stores its token the same way, again without calling saveSettings.
			SignUp msg = new SignUp(mUsername, mPassword, mRegionID, mFirstName);
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "Received auth token");
				setAuthToken(msg.getToken());
			}
			return msg.getReturnCode();
		}
	}

	public static class UpdateKeywordRecordingTask extends AsyncTask<Void, Void, Integer> {
		RecordingOptions mRecordingOptions = null;

		public UpdateKeywordRecordingTask(RecordingOptions opts) {
			mRecordingOptions = opts;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UpdateKeywordRecording msg = 
				new UpdateKeywordRecording(
						getAuthToken(), true, mRecordingOptions);
			// The local keyword row is written from the options even if the server update failed.
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished update keyword recording/favorite");
			}
			saveKeywordRecordingData(mRecordingOptions);
			return msg.getReturnCode();
		}
	}

	public static class UpdateSeriesRecordingTask extends AsyncTask<Void, Void, Integer> {
		RecordingOptions mRecordingOptions = null;

		public UpdateSeriesRecordingTask(RecordingOptions opts) {
			mRecordingOptions = opts;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UpdateSeriesRecording msg = new UpdateSeriesRecording(getAuthToken(), true, mRecordingOptions);
			if (Server.processMessage(msg) == 0) {
				Log.v("syverio", "finished update series recording");
			}
			// The local series row is written from the options even if the server update failed.
			saveSeriesRecordingData(mRecordingOptions);
			return msg.getReturnCode();
		}
	}	

	///////////////////////////////////////////////////////////
	// DbHelper class
	///////////////////////////////////////////////////////////

	private static final class DbOpenHelper extends SQLiteOpenHelper {
		/**
		 * Held weakly so this helper, kept in a static field, does not keep its Context alive;
		 * onCreate and onUpgrade read it to save settings.
		 */
		WeakReference<Context> mContextWeakReference;

		public DbOpenHelper(Context context) {
			// syverio.db at version 16; opening a file created at a lower version runs onUpgrade.
			super(context, "syverio.db", null,
					16);
			mContextWeakReference = new WeakReference<Context>(context);
		}
		
		public final void resetDatabase() {
			// Drops then recreates every table on the live database, without wrapping the steps in
			// a transaction.
			SQLiteDatabase db = getWritableDatabase();
			dropDatabase(db);
			createDatabase(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d("syverio", "creating database..");
			createDatabase(db);
			// Both timestamps are zeroed and saved so the stored settings match the newly created,
			// empty tables.
			DataStore.setLastEpgUpdate(0);
			DataStore.setLastRefreshTime(0);
			DataStore.saveSettings(mContextWeakReference.get());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.v("syverio", String.format("upgrade database from %d to %d",
					oldVersion, newVersion));
			// Every upgrade, from any old version, drops all tables and recreates them; no rows
			// are carried across.
			dropDatabase(db);
			createDatabase(db);
			DataStore.setLastEpgUpdate(0);
			DataStore.setLastRefreshTime(0);
			DataStore.saveSettings(mContextWeakReference.get());
		}

		public void createDatabase(SQLiteDatabase db) {
			Log.d("syverio", "creating database..");
			// Tables are created in this order, one createSchema call per model class.
			AccountInformation.createSchema(db);
			Networks.createSchema(db);
			Channels.createSchema(db);
			Devices.createSchema(db);
			Notifications.createSchema(db);
			NotificationStatus.createSchema(db);
			Favorites.createSchema(db);
			Popular.createSchema(db);
			Recommended.createSchema(db);
			NewShows.createSchema(db);
			KeywordRecordings.createSchema(db);
			SeriesRecordings.createSchema(db);
			SingleRecordings.createSchema(db);
			Upcoming.createSchema(db);
			Epg.createSchema(db);
			ShowsQuery.createSchema(db);
			PendingRequests.createSchema(db);
			EpgList.createSchema(db);
			MyShows.createSchema(db);
			Regions.createSchema(db);
			ThirdPartyMetadata.createSchema(db);
		}

		public void dropDatabase(SQLiteDatabase db) {
			Log.d("syverio", "dropping database..");
			// Dropped roughly in reverse creation order, with Regions and ThirdPartyMetadata last
			// in both lists.
			MyShows.dropSchema(db);
			EpgList.dropSchema(db);
			PendingRequests.dropSchema(db);
			ShowsQuery.dropSchema(db);
			Epg.dropSchema(db);
			Upcoming.dropSchema(db);
			SingleRecordings.dropSchema(db);
			SeriesRecordings.dropSchema(db);
			KeywordRecordings.dropSchema(db);
			NewShows.dropSchema(db);
			Recommended.dropSchema(db);
			Popular.dropSchema(db);
			Favorites.dropSchema(db);
			NotificationStatus.dropSchema(db);
			Notifications.dropSchema(db);
			Devices.dropSchema(db);
			Channels.dropSchema(db);
			Networks.dropSchema(db);
			AccountInformation.dropSchema(db);
			Regions.dropSchema(db);
			ThirdPartyMetadata.dropSchema(db);
		}
	}

}
