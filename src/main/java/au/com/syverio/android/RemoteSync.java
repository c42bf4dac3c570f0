/*
 * Downloads account, device, guide and recording data from the server and replaces the matching
 * local SQLite tables, reporting progress to an optional listener. sync() turns a bitmask into a
 * fixed-order list of tasks and normalises their weights so that together they share 0–100
 * percent. It then runs the tasks one by one on the shared database. Each task sends one messaging
 * request whose Begin, Entry and End callbacks clear or prune the table, store rows and mark the
 * transaction successful. Meanwhile incProgress feeds updateTaskProgress, which adds the running
 * task's weighted percent to the total of finished tasks. The first non-ignored error code stops
 * the run, and DataStore.createMyShows runs afterwards in every case.
 */
package au.com.syverio.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.syverio.android.messaging.GetAccountInformation;
import au.com.syverio.android.messaging.GetChannelList;
import au.com.syverio.android.messaging.GetDeviceList;
import au.com.syverio.android.messaging.GetEpg;
import au.com.syverio.android.messaging.GetFavoriteList;
import au.com.syverio.android.messaging.GetKeywordRecordingList;
import au.com.syverio.android.messaging.GetNetworkList;
import au.com.syverio.android.messaging.GetNewShows;
import au.com.syverio.android.messaging.GetPopularList;
import au.com.syverio.android.messaging.GetRecommendedList;
import au.com.syverio.android.messaging.GetSeriesRecordingList;
import au.com.syverio.android.messaging.GetSingleRecordingList;
import au.com.syverio.android.messaging.GetThirdPartyMetadata;
import au.com.syverio.android.messaging.GetUpcomingList;
import au.com.syverio.android.messaging.Server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * One instance holds the progress state and ignore list for one database. sync is synchronized, so
 * concurrent calls on the same instance run one after another.
 */
public class RemoteSync
{
    /**
     * Each flag is a separate bit, so flags can be OR-ed into the mask passed to sync; e.g.
     * SYNC_DEVICES | SYNC_EPG is 0x802 and selects exactly two tasks.
     */
    public static int SYNC_ACCOUNT_INF = 0x00000001;
    public static int SYNC_DEVICES = 0x00000002;
    public static int SYNC_NETWORKS = 0x00000004;
    public static int SYNC_CHANNELS = 0x00000008;
    public static int SYNC_SINGLE_REC = 0x00000010;
    public static int SYNC_SERIES_REC = 0x00000020;
    public static int SYNC_POPULAR = 0x00000040;
    public static int SYNC_FAVORITES = 0x00000080;
    public static int SYNC_KEYWORD_REC = 0x00000100;
    public static int SYNC_RECOMMENDED = 0x00000200;
    public static int SYNC_NEW_SHOWS = 0x00000400;
    public static int SYNC_EPG = 0x00000800;
    public static int SYNC_UPCOMING = 0x00001000;
    public static int SYNC_THIRD_PARTY_METADATA = 0x00002000;
    /**
     * All bits set, so every (what & flag) test in sync is non-zero and all fourteen tasks run.
     */
    public static int SYNC_ALL = ~0;

    /**
     * May be null; every callback below is guarded by a null check.
     */
    private RemoteSyncListener mListener;
    private SQLiteDatabase mDb;
    /**
     * mBaseProgress is the percent already earned by finished tasks; mProgress adds the running
     * task's share on top of it.
     */
    private int mProgress, mBaseProgress;
    /**
     * Error codes that sync treats as success, so the next task still runs. Codes stay in the set
     * for later syncs on this instance.
     */
    private HashSet<Integer> mIgnoreList;

    /**
     * Private, so code outside this class can't create an instance without a database and
     * listener.
     */
    private RemoteSync()
    {
    }

    public RemoteSync(SQLiteDatabase db, RemoteSyncListener listener)
    {
        mDb = db;
        mListener = listener;
        mProgress = mBaseProgress = 0;
        mIgnoreList = new HashSet<Integer>();
        Log.d("syverio", "started RemoteSync");
   }

    public void ignore(int errorCode)
    {
        mIgnoreList.add(errorCode);
    }

    /**
     * Sets both values, so the next task's share is added from this starting point.
     */
    public void setProgress(int progress)
    {
        mBaseProgress = mProgress = progress;
    }

    public int getProgress()
    {
        return mProgress;
    }

    /**
     * Called from incProgress after each stored entry. The task's weight is already a fraction by
     * then: e.g. the EPG task at 30/110 ≈ 0.27 and 50 percent adds 13 to the base.
     */
    public void updateTaskProgress(DownloadTask t)
    {
        mProgress = mBaseProgress + (int) (t.getWeight() * t.getProgress());
        if (mListener != null) {
            mListener.onRemoteSyncProgress(this, mProgress, t.getTitle());
        }
    }

    /**
     * Runs only the tasks whose bits are set in what, in the fixed order of the checks below
     * rather than in bit order.
     */
    public synchronized void sync(int what)
    {
        // Reset to 0 so progress from an earlier sync on this instance doesn't carry over.
        setProgress(0);
        if (mListener != null) {
            mListener.onRemoteSyncStarted(this);
        }

        ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
        if ((what & SYNC_ACCOUNT_INF) > 0) tasks.add(new DownloadAccountInformationTask());
        if ((what & SYNC_DEVICES) > 0) tasks.add(new DownloadDeviceListTask());
        if ((what & SYNC_NETWORKS) > 0) tasks.add(new DownloadNetworkListTask());
        if ((what & SYNC_CHANNELS) > 0) tasks.add(new DownloadChannelListTask());
        if ((what & SYNC_SINGLE_REC) > 0) tasks.add(new DownloadSingleRecordingListTask());
        if ((what & SYNC_SERIES_REC) > 0) tasks.add(new DownloadSeriesRecordingListTask());
        if ((what & SYNC_POPULAR) > 0) tasks.add(new DownloadPopularListTask());
        if ((what & SYNC_FAVORITES) > 0) tasks.add(new DownloadFavoriteListTask());
        if ((what & SYNC_KEYWORD_REC) > 0) tasks.add(new DownloadKeywordRecordingListTask());
        if ((what & SYNC_RECOMMENDED) > 0) tasks.add(new DownloadRecommendedListTask());
        if ((what & SYNC_NEW_SHOWS) > 0) tasks.add(new DownloadNewShowsTask());
        if ((what & SYNC_EPG) > 0) tasks.add(new DownloadEpgTask());
        if ((what & SYNC_UPCOMING) > 0) tasks.add(new DownloadUpcomingListTask());
        if ((what & SYNC_THIRD_PARTY_METADATA) > 0) tasks.add(new DownloadThirdPartyMetadataTask());

        // Sum of the raw weights of the chosen tasks, used to scale each task to a fraction of 1;
        // with SYNC_ALL it is 12 × 5 + 20 + 30 = 110.
        double totalWeight = 0.0;
        for (DownloadTask t : tasks) {
            totalWeight += t.getWeight();
        }

        // Kept outside the loop so the catch block can report which task was running.
        DownloadTask currentTask = null;
        try {
            boolean bail = false;
            for (DownloadTask t : tasks) {
                currentTask = t;
                // Normalised just before running so updateTaskProgress sees the fraction; a
                // weight-5 task under SYNC_ALL becomes 5/110 ≈ 0.045.
                double normalisedWeight = t.getWeight() / totalWeight;
                t.setWeight(normalisedWeight);
                t.run();
                // Adds the finished task's share, truncated to an int. Under SYNC_ALL the twelve
                // weight-5 tasks add 4 each, upcoming adds 18 and EPG adds 27, for 93 in total.
                mBaseProgress += (int) (t.getWeight() * 100);
                // A non-zero code that is not in the ignore list stops the loop, so later tasks
                // don't run and onRemoteSyncEnded isn't sent.
                if (t.getErrorCode() != 0 && !mIgnoreList.contains(t.getErrorCode())) {
                    if (mListener != null) {
                        mListener.onRemoteSyncError(this, t.getErrorCode());
                    }
                    bail = true;
                    break;
                }
            }
            if (!bail && mListener != null) {
                mListener.onRemoteSyncEnded(this);
            }
        } catch (Exception e) {
            if (currentTask != null && mListener != null) {
                mListener.onRemoteSyncError(this, currentTask.getErrorCode());
            }
        }

        // Runs after every sync, whether it ended normally, stopped on an error code or caught an
        // exception.
        DataStore.createMyShows();
    }

    /**
     * Inner class, so each task uses the enclosing RemoteSync's database and progress reporting.
     * Subclasses call setCount when their list begins and incProgress once per stored entry.
     */
    public abstract class DownloadTask
    {
        private String mTitle;
        /**
         * Raw relative weight from the constructor until sync replaces it with a fraction of the
         * total.
         */
        private double mWeight;
        /**
         * 0 means success; it is set from the server call's result, or to -1 when run(db) throws.
         */
        private int mErrorCode;
        /**
         * mCount is the expected number of entries; mTally counts the entries stored so far.
         */
        private int mCount, mTally;

        public DownloadTask(String title, double weight)
        {
            mTitle = title;
            mWeight = weight;
        }

        /**
         * Also resets the tally, so the task's percent starts from 0 once its list size is known.
         */
        public void setCount(int cnt)
        {
            mCount = cnt;
            mTally = 0;
        }

        public void setErrorCode(int errorCode)
        {
            mErrorCode = errorCode;
        }

        public int getErrorCode()
        {
            return mErrorCode;
        }

        /**
         * The tally is capped at mCount: with a count of 3, a fourth entry leaves it at 3, keeping
         * the percent at 100.
         */
        public void incProgress()
        {
            mTally = mTally >= mCount ? mCount : mTally + 1;
            RemoteSync.this.updateTaskProgress(this);
        }

        /**
         * Integer percent from 0 to 100; e.g. 2 of 3 entries gives 200 / 3 = 66.
         */
        public int getProgress()
        {
            return mTally * 100 / mCount;
        }

        public void setWeight(double weight)
        {
            mWeight = weight;
        }

        public double getWeight()
        {
            return mWeight;
        }

        public String getTitle()
        {
            return mTitle;
        }

        /**
         * Exceptions from run(db) are logged and the task's error code is set to -1, so sync()
         * doesn't take the task as a success.
         */
        public void run()
        {
            try {
                run(mDb);
            } catch (Exception e) {
                e.printStackTrace();
                setErrorCode(-1);
            } finally {
                // Any transaction still open here is ended. One marked successful by an End
                // callback is committed. One left unmarked, because of an exception or a missing
                // End callback, is rolled back and keeps the table's previous rows.
                if (mDb.inTransaction()) {
                    mDb.endTransaction();
                }
            }
        }

        /**
         * Implementations send one server message and store what its callbacks deliver in db.
         */
        public abstract void run(final SQLiteDatabase db);
    }

    /**
     * Stores the single account record. Its transaction is begun and ended inside the callback, so
     * nothing is left open for run()'s finally block.
     */
    public class DownloadAccountInformationTask extends DownloadTask
    {
        public DownloadAccountInformationTask()
        {
            super("account information", 5.0);
        }

        public final void run(final SQLiteDatabase db)
        {
            GetAccountInformation msg = new GetAccountInformation(DataStore.getAuthToken(), true) {
                public final void onAccountInformation(ContentValues map)
                {
                    // There is one record, so the incProgress call below takes the task straight
                    // to 100 percent.
                    setCount(1);
                    db.beginTransaction();
                    db.delete("account_information", null, null);
                    db.insert("account_information", null, map);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    incProgress();
                 }
            };
            // processMessage's return value becomes the error code that sync checks.
            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadDeviceListTask extends DownloadTask
    {
        public DownloadDeviceListTask()
        {
            super("devices", 5.0);
        }

        public final void run(final SQLiteDatabase db)
        {
            GetDeviceList msg = new GetDeviceList(DataStore.getAuthToken(), true) {
                public final void onDeviceListBegin()
                {
                    // The count is read from the message when the list begins, before any entries
                    // arrive.
                    setCount(getDeviceCount());
                    db.beginTransaction();
                    // The delete and the inserts share one transaction, so the old rows come back
                    // if the transaction is never marked successful.
                    db.delete("devices", null, null);
                }

                public final void onDeviceListEntry(ContentValues map)
                {
                    db.insert("devices", null, map);
                    incProgress();
                }

                // Unlike the other list tasks, this one ends its own transaction.
                public final void onDeviceListEnd()
                {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            };

            setErrorCode(Server.processMessage(msg));

            // The default device check runs only after a successful download.
            if (getErrorCode() == 0) {
                DataStore.checkDefaultDevice();
            }
        }
    }

    public class DownloadNetworkListTask extends DownloadTask
    {
        public DownloadNetworkListTask()
        {
            super("networks", 5.0);
        }

        public final void run(final SQLiteDatabase db)
        {
            GetNetworkList msg = new GetNetworkList(DataStore.getAuthToken(), true) {
                public final void onNetworkListBegin()
                {
                    setCount(getNetworkCount());
                    db.beginTransaction();
                    // The transaction opened here stays open until run()'s finally block ends it.
                    db.delete("networks", null, null);
                }

                public final void onNetworkListEntry(ContentValues map)
                {
                    db.insert("networks", null, map);
                    incProgress();
                }

                // Only marks success; the commit happens when run()'s finally block ends the
                // transaction.
                public final void onNetworkListEnd()
                {
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadChannelListTask extends DownloadTask
    {
        public DownloadChannelListTask()
        {
            super("channels", 5.0);
        }

        public final void run(final SQLiteDatabase db)
        {
            GetChannelList msg = new GetChannelList(DataStore.getAuthToken(), true) {
                public final void onChannelListBegin()
                {
                    setCount(getChannelCount());
                    db.beginTransaction();
                    // Old channels are removed inside the transaction and restored by rollback if
                    // the list is not completed.
                    db.delete("channels", null, null);
                }

                public final void onChannelListEntry(ContentValues map)
                {
                    db.insert("channels", null, map);
                    incProgress();
                }

                public final void onChannelListEnd()
                {
                    // Committed when run()'s finally block ends the transaction.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadSingleRecordingListTask extends DownloadTask
    {
        public DownloadSingleRecordingListTask()
        {
            super("single recordings", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetSingleRecordingList msg = new GetSingleRecordingList(DataStore.getAuthToken(), true) {
                public final void onSingleRecordingListBegin()
                {
                    setCount(getNumRecordings());
                    db.beginTransaction();
                    // Same clear-and-refill pattern, with each inserted entry logged.
                    db.delete("single_recordings", null, null);
                }

                public final void onSingleRecordingListEntry(ContentValues map)
                {
                    Log.d("syverio", String.format("single recording: device_id=%s recording_id=%s",
                                map.getAsString("device_id"), map.getAsString("recording_id")));
                    db.insert("single_recordings", null, map);
                    incProgress();
                }

                public final void onSingleRecordingListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadSeriesRecordingListTask extends DownloadTask
    {
        public DownloadSeriesRecordingListTask()
        {
            super("series recordings", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetSeriesRecordingList msg = new GetSeriesRecordingList(DataStore.getAuthToken(), true) {
                public final void onSeriesRecordingListBegin()
                {
                    setCount(getNumRecordings());
                    db.beginTransaction();
                    // Series recordings follow the same delete-then-insert pattern inside one
                    // transaction.
                    db.delete("series_recordings", null, null);
                }

                public final void onSeriesRecordingListEntry(ContentValues map)
                {
                    Log.d("syverio", String.format("series recording: device_id=%s series_recording_id=%s",
                                map.getAsString("device_id"), map.getAsString("series_recording_id")));
                    db.insert("series_recordings", null, map);
                    incProgress();
                }

                public final void onSeriesRecordingListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadKeywordRecordingListTask extends DownloadTask
    {
        public DownloadKeywordRecordingListTask()
        {
            super("keyword recordings and favourites", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetKeywordRecordingList msg = new GetKeywordRecordingList(DataStore.getAuthToken(), true) {
                public final void onKeywordRecordingListBegin()
                {
                    setCount(getKeywordCount());
                    db.beginTransaction();
                    db.delete("keyword_recordings", null, null);
                }

                public final void onKeywordRecordingListEntry(ContentValues map)
                {
                    // replace instead of insert, so an entry whose key matches one already stored
                    // in this run overwrites it rather than failing.
                    db.replace("keyword_recordings", null, map);
                    incProgress();
                }

                public final void onKeywordRecordingListEnd()
                {
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadPopularListTask extends DownloadTask
    {
        public DownloadPopularListTask()
        {
            super("popular shows", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetPopularList msg = new GetPopularList(DataStore.getAuthToken(), true) {
                public final void onPopularListBegin()
                {
                    setCount(getPopularItemCount());
                    db.beginTransaction();
                    // The popular list is rebuilt from scratch on each run.
                    db.delete("most_popular", null, null);
                }

                public final void onPopularListEntry(ContentValues map)
                {
                    db.insert("most_popular", null, map);
                    incProgress();
                }

                public final void onPopularListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadFavoriteListTask extends DownloadTask
    {
        public DownloadFavoriteListTask()
        {
            super("favorite shows", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetFavoriteList msg = new GetFavoriteList(DataStore.getAuthToken(), true) {
                public final void onFavoriteListBegin()
                {
                    setCount(getFavoriteCount());
                    db.beginTransaction();
                    // Favourites are cleared and refilled in one transaction.
                    db.delete("favorites", null, null);
                }

                public final void onFavoriteListEntry(ContentValues map)
                {
                    db.insert("favorites", null, map);
                    incProgress();
                }

                public final void onFavoriteListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadRecommendedListTask extends DownloadTask
    {
        public DownloadRecommendedListTask()
        {
            super("recommended shows", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetRecommendedList msg = new GetRecommendedList(DataStore.getAuthToken(), true) {
                public final void onRecommendedListBegin()
                {
                    setCount(getRecommendedCount());
                    db.beginTransaction();
                    // Recommended shows are rebuilt from scratch on each run.
                    db.delete("recommended", null, null);
                }

                public final void onRecommendedListEntry(ContentValues map)
                {
                    db.insert("recommended", null, map);
                    incProgress();
                }

                public final void onRecommendedListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadNewShowsTask extends DownloadTask
    {
        public DownloadNewShowsTask()
        {
            super("new shows", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetNewShows msg = new GetNewShows(DataStore.getAuthToken(), true) {
                public final void onNewShowsListBegin()
                {
                    setCount(getNumberOfNewShows());
                    db.beginTransaction();
                    // New shows are cleared and refilled in one transaction.
                    db.delete("new_shows", null, null);
                }

                public final void onNewShowEntry(ContentValues map)
                {
                    db.insert("new_shows", null, map);
                    incProgress();
                }

                public final void onNewShowsListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadUpcomingListTask extends DownloadTask
    {
        public DownloadUpcomingListTask()
        {
            // Weight 20, so under SYNC_ALL this task covers about 18 percent of the bar.
            super("upcoming shows", 20.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetUpcomingList msg = new GetUpcomingList(DataStore.getAuthToken(), true) {
                public void onUpcomingListBegin()
                {
                    setCount(getNumberOfShows());
                    db.beginTransaction();
                    db.delete("upcoming", null, null);
                }

                public void onUpcomingListEntry(ContentValues values)
                {
                    // The fixups run before the key is built and the row inserted, so the stored
                    // row carries whatever they change.
                    DataStore.fixupDeviceDataFromSeriesRecordingId(values);
                    DataStore.fixupDeviceLabelFromKeywordRecordingId(values);
                    DataStore.fixupDeviceLabelForSingleRecording(values);
                    // key combines show id (high 32 bits) and device id
                    values.put("upcoming_id", (values.getAsLong("show_id") << 32) +
                                              (values.getAsLong("device_id")));
                    // With the key computed above, show_id 7 and device_id 3 give 7 × 2^32 + 3 =
                    // 30064771075. If either id is missing, getAsLong returns null and unboxing
                    // throws, which run() turns into error -1.
                    db.insert("upcoming", null, values);
                    incProgress();
                }

                public void onUpcomingListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadThirdPartyMetadataTask extends DownloadTask
    {
        public DownloadThirdPartyMetadataTask()
        {
            super("additional data", 5.0);
        }

        public void run(final SQLiteDatabase db)
        {
            GetThirdPartyMetadata msg = new GetThirdPartyMetadata(DataStore.getAuthToken(), true) {
                public final void onThirdPartyMetadataListBegin()
                {
                    setCount(getThirdPartyMetadataCount());
                    db.beginTransaction();
                    // Third-party metadata is cleared and refilled in one transaction.
                    db.delete("third_party_metadata", null, null);
                }

                public final void onThirdPartyMetadataListEntry(ContentValues map)
                {
                    db.insert("third_party_metadata", null, map);
                    incProgress();
                }

                public final void onThirdPartyMetadataListEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));
        }
    }

    public class DownloadEpgTask extends DownloadTask
    {
        public DownloadEpgTask()
        {
            // Weight 30, the largest, so under SYNC_ALL the EPG task covers about 27 percent of
            // the bar.
            super("electronic program guide (EPG)", 30.0);
        }

        public void run(final SQLiteDatabase db)
        {
            // Passes the last-update value saved by the previous successful run.
            GetEpg msg = new GetEpg(DataStore.getAuthToken(), true, DataStore.getLastEpgUpdate()) {
                public final void onEpgBegin()
                {
                    setCount(getNumEntries());

                    // Local midnight today as Unix seconds, so that only programmes that finished
                    // before today are dropped.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    int midnight = (int) (cal.getTimeInMillis() / 1000);
                    // An entry ends at its start plus duration in minutes × 60. E.g. a programme
                    // starting at 23:00 yesterday for 90 minutes ends at 00:30 today and is kept.
                    String deleteSql = "DELETE FROM epg WHERE (start_timestamp + (duration * 60)) < " + midnight;

                    db.beginTransaction();
                    // Unlike the list tasks, the table isn't cleared: entries still current stay,
                    // and incoming ones are merged by replace.
                    db.execSQL(deleteSql);
                }

                public final void onEpgEntry(ContentValues map)
                {
                    // replace overwrites a stored programme with the same key instead of adding a
                    // duplicate.
                    db.replace("epg", null, map);
                    incProgress();
                }

                public final void onEpgEnd()
                {
                    // Committed by run()'s finally block.
                    db.setTransactionSuccessful();
                }
            };

            setErrorCode(Server.processMessage(msg));

            // Saved only on success, so the next run after a failure passes the older value again.
            if (getErrorCode() == 0) {
                Log.d("syverio", "last update set to " + msg.getLastUpdate());
                DataStore.setLastEpgUpdate(msg.getLastUpdate());
            }
        }
    }
}
