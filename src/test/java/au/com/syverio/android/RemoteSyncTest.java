/*
 * Checks that a full sync (SYNC_ALL) fills the app's tables from the GuideService that ServiceTest
 * starts, that changes stored on the server by the app's own tasks come back on the next sync, and
 * how failures are reported. Every test goes through sync() below, which wraps RemoteSync with a
 * listener that records the outcome. The codes it asserts, 9 and 10, are the ones
 * GuideService.auth sends for an unknown or a revoked token. -1 is what the test expects when
 * nothing answers.
 */
package au.com.syverio.android;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.net.ServerSocket;

import au.com.syverio.android.model.RecordingOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start-up sync of every list (RemoteSync.SYNC_ALL) against the stand-in guide service. */
public class RemoteSyncTest extends ServiceTest {

	/** A base URL on this machine where nothing listens. */
	static String closedServer() throws Exception {
		// Port 0 lets the system pick a free port. Closing the socket at once leaves that port
		// with no listener, so requests to the returned URL fail to connect.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://localhost:" + socket.getLocalPort();
	}

	/** Syncs every list as the start does; returns 0 when the sync ended, else the error reported. */
	private static int sync() {
		// A one-element array lets the anonymous listener write the outcome. MIN_VALUE stays if no
		// callback fires, and it matches neither 0 nor any error code, so the caller's assert
		// fails. The value is read right after sync returns.
		final int[] result = {Integer.MIN_VALUE};
		RemoteSync sync = new RemoteSync(DataStore.getWritableDatabase(), new RemoteSyncListener() {
			public void onRemoteSyncStarted(RemoteSync s) {}
			public void onRemoteSyncProgress(RemoteSync s, int percent, String title) {}
			public void onRemoteSyncEnded(RemoteSync s) { result[0] = 0; }
			public void onRemoteSyncError(RemoteSync s, int errorCode) { result[0] = errorCode; }
		});
		// 59 is what GuideService answers to recording lists when the account may not record. The
		// first test's member may not record, yet that sync is still expected to end with 0.
		sync.ignore(59);
		sync.sync(RemoteSync.SYNC_ALL);
		return result[0];
	}

	private static long count(String table) {
		return DatabaseUtils.queryNumEntries(DataStore.getWritableDatabase(), table);
	}

	private static long canRecord() {
		return DatabaseUtils.longForQuery(DataStore.getWritableDatabase(), "SELECT can_record FROM account_information", null);
	}

	@Test
	public void syncFillsEveryTableAndKeepsOneAccountRow() throws Exception {
		String email = signUp();
		service.addDevice(email, "Lounge PVR");
		assertEquals(0, sync());
		for (String table : new String[] {"account_information", "devices", "networks", "channels", "epg", "recommended", "new_shows", "third_party_metadata"}) {
			assertTrue(table, count(table) > 0);
		}
		assertEquals(0, canRecord());
		// buildEpgList is expected to give epg_list exactly one row per epg row.
		DataStore.buildEpgList();
		assertEquals(count("epg"), count("epg_list"));

		// the account row is replaced, not added to
		service.grantRecording(email);
		assertEquals(0, sync());
		assertEquals(1, count("account_information"));
		assertEquals(1, canRecord());
	}

	@Test
	public void commandsChangeWhatTheNextSyncBrings() throws Exception {
		String email = signUp();
		service.grantRecording(email);
		RecordingOptions options = new RecordingOptions();
		options.seriesId = 2;
		options.deviceId = service.addDevice(email, "Lounge PVR");
		assertEquals(0, sync());
		assertEquals(0, count("favorites") + count("series_recordings") + count("upcoming"));

		new DataStore.AddFavoriteTask(2).execute();
		new DataStore.AddSeriesRecordingTask(options).execute();
		idle();
		// resetData clears the local tables, so rows found after the next sync can only come from
		// the server, where the two tasks stored the favourite and the series rule.
		DataStore.resetData(context);
		assertEquals(0, sync());
		SQLiteDatabase db = DataStore.getWritableDatabase();
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "favorites", "series_id = 2"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "series_recordings", "series_id = 2"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "most_popular", "series_id = 2"));
		assertTrue(count("upcoming") > 0);
		// Every upcoming row belongs to series 2, the only series with a recording rule.
		assertEquals(count("upcoming"), DatabaseUtils.queryNumEntries(db, "upcoming", "series_id = 2"));
	}

	@Test
	public void syncReportsNoReplyAndRejectedTokens() throws Exception {
		signUp();
		System.setProperty("syverio.server", closedServer());
		assertEquals(-1, sync());

		System.setProperty("syverio.server", service.baseUrl());
		// The app's own deauthorise call makes GuideService revoke the token, so the next sync
		// gets 10 rather than 9.
		new DataStore.DeauthoriseDeviceTask().execute();
		idle();
		assertEquals(10, sync());

		DataStore.setAuthToken("no-such-token");
		assertEquals(9, sync());
	}
}
