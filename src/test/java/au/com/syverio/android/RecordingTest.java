/*
 * Robolectric tests of the show detail, record, keyword and series detail screens, driven the way
 * a user reaches them. Each searches the guide, taps a show, taps detail rows by their first line
 * and confirms dialogs, then syncs and checks DataStore. Most tests start from a recording member;
 * the two that start from signUp cover the third-party link and the full-membership notice. Tests
 * end by syncing and reading back the stored rules and My Week, so a change must survive that
 * round trip, not only the screen update.
 */
package au.com.syverio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import au.com.syverio.android.activities.RecordKeywordActivity;
import au.com.syverio.android.activities.RecordShowActivity;
import au.com.syverio.android.activities.SeriesDetailActivity;
import au.com.syverio.android.activities.ShowsActivity;
import au.com.syverio.android.activities.ShowsDetailActivity;
import au.com.syverio.android.model.RecordingOptions;
import au.com.syverio.android.model.ShowsQuery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-9: show detail, recording a show or series, keywords, series detail. */
public class RecordingTest extends ServiceTest {

	/** Searches the guide for the title and taps its first show starting a day from now or later. */
	private static Intent detailIntent(String title) {
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, title);
		ShowsActivity g = Robolectric.buildActivity(ShowsActivity.class, search).setup().get();
		idle();
		ListView lv = GuideTest.laidOut(g);
		// The loop skips rows that start less than 86400 seconds from now, so the tapped show
		// always lies in the future.
		int i = 0;
		while (GuideTest.row(lv, i).getInt(ShowsQuery.IDX_START_TIMESTAMP) < Util.currentUnixTimestamp() + 86400) i++;
		shadowOf(lv).performItemClick(i);
		return shadowOf(g).getNextStartedActivity();
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// Fails early if a tap started a different screen from the one the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		idle();
		return c;
	}

	private static List<String> rows(ListActivity a) {
		List<String> out = new ArrayList<String>();
		ListView lv = a.getListView();
		// These lists are expected to hold only DetailItem rows; line1 is the text that tap
		// matches.
		for (int i = 0; i < lv.getCount(); i++) out.add(((DetailItem) lv.getItemAtPosition(i)).line1);
		return out;
	}

	/** Taps the detail row with that first line; returns the activity it starts, if any. */
	private static Intent tap(ListActivity a, String line1) {
		// Exact match on the first line; the failure message lists every row.
		int i = rows(a).indexOf(line1);
		assertTrue(line1 + " in " + rows(a), i >= 0);
		shadowOf(GuideTest.laidOut(a)).performItemClick(i);
		idle();
		// Null when the tap only raised a dialog or changed the list in place.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void yes() {
		// Confirms the most recent dialog, so call it right after the tap that raised it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Only sets the selection; the following accept click reads it.
	 */
	private static void choose(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
	}

	private static <T extends Activity> T resumed(ActivityController<T> c) {
		// Used after a sync so the screen already open shows the stored changes.
		c.pause().resume();
		idle();
		return c.get();
	}

	private static long count(String sql) {
		// Counts straight from the database, bypassing DataStore's queries.
		return DatabaseUtils.longForQuery(DataStore.getWritableDatabase(), sql, null);
	}

	private static RecordingOptions seriesRule(int seriesId) {
		Cursor c = DataStore.getSeriesRecordings(seriesId);
		// Column 1 of the series's first recording row is the rule id; null means the series has
		// no rule.
		RecordingOptions o = c.moveToFirst() ? DataStore.getSeriesRecordingInfo(c.getInt(1)) : null;
		c.close();
		return o;
	}

	/**
	 * For a signed-up user, the series' third-party row opens a view intent for its link.
	 */
	@Test
	public void showDetailOpensTheSeriesThirdPartyLink() throws Exception {
		signUp();
		syncAll();
		ShowsDetailActivity d = open(ShowsDetailActivity.class, detailIntent("Harbour Street")).get();
		Intent link = tap(d, "See what episodes of Harbour Street are on the Harbour Street fan pages");
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.org/harbour-street/episodes", link.getDataString());
	}

	@Test
	public void showDetailFavouriteAndMembershipNotice() throws Exception {
		signUp();
		syncAll();
		Intent intent = detailIntent("Kitchen Wars");
		ShowsDetailActivity d = open(ShowsDetailActivity.class, intent).get();
		assertEquals("Kitchen Wars (2013)", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertTrue(rows(d).contains("Home cooks battle through weekly cook-offs for a restaurant of their own."));

		// Without full membership, the record row raises a notice dialog and starts no screen.
		assertNull(tap(d, "Record show or series"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("full membership"));

		// The favourite survives sync and reopening; removal asks first, updates the list before
		// any sync, and stays removed after one.
		tap(d, "Add favourite");
		syncAll();
		d = open(ShowsDetailActivity.class, intent).get();
		tap(d, "Remove favourite");
		yes();
		assertTrue(rows(d).contains("Add favourite"));
		syncAll();
		assertTrue(rows(open(ShowsDetailActivity.class, intent).get()).contains("Add favourite"));
	}

	@Test
	public void recordAndCancelASingleShow() throws Exception {
		recordingMember();
		syncAll();
		Intent intent = detailIntent("Harbour Street");
		ActivityController<ShowsDetailActivity> dc = open(ShowsDetailActivity.class, intent);
		Intent rec = tap(dc.get(), "Record show or series");
		// The record screen receives the detail's show id and its series id, 2 in this data.
		assertEquals(intent.getIntExtra("show_id", 0), rec.getIntExtra("show_id", -1));
		assertEquals(2, rec.getIntExtra("series_id", 0));
		RecordShowActivity r = open(RecordShowActivity.class, rec).get();
		// Single mode hides the series options.
		click(r, R.id.record_show_single_button);
		assertEquals(View.GONE, r.findViewById(R.id.series_options_1).getVisibility());
		click(r, R.id.record_show_accept_button);
		assertTrue(r.isFinishing());

		syncAll();
		ShowsDetailActivity d = resumed(dc);
		// After the sync the record row is replaced by the scheduled-episode row; cancelling that
		// episode asks first and closes the detail.
		assertFalse(rows(d).contains("Record show or series"));
		tap(d, "Episode scheduled to record");
		yes();
		assertTrue(d.isFinishing());
		syncAll();
		assertEquals(0, DataStore.queryMyWeek(-1, -1).getCount());
	}

	@Test
	public void seriesRecordingWithOptionsEditedEpisodeCancelledAndDeleted() throws Exception {
		recordingMember();
		syncAll();
		Intent intent = detailIntent("Harbour Street");
		int showId = intent.getIntExtra("show_id", 0);
		ActivityController<ShowsDetailActivity> dc = open(ShowsDetailActivity.class, intent);
		RecordShowActivity r = open(RecordShowActivity.class, tap(dc.get(), "Record show or series")).get();
		// Spinner positions are not stored values: quality position 1 is stored as 3, as the
		// checks after the sync show.
		choose(r, R.id.record_show_record_spinner, 1);
		choose(r, R.id.record_show_quality_spinner, 1);
		// The count below runs before any sync, comparing series 2's guide rows that have flag bit
		// 8 against upcoming rows with repeat=1.
		click(r, R.id.record_show_accept_button);
		// the episodes copied in at once keep their repeat flag
		assertEquals(count("SELECT COUNT(*) FROM epg WHERE series_id=2 AND (flags & 8)"), count("SELECT COUNT(*) FROM upcoming WHERE repeat=1"));
		syncAll();
		RecordingOptions o = seriesRule(2);
		assertEquals(-1, o.networkId);
		assertFalse(o.firstRunsOnly);
		assertEquals(0, o.recordingsPerDay);
		assertEquals(3, o.recordingQuality);
		assertEquals("Lounge PVR", o.deviceLabel);

		// edit from the detail's series row
		Intent edit = tap(resumed(dc), "Series scheduled to record");
		// The detail's series row opens the record screen with the rule's id, and that screen
		// shows a delete button.
		assertEquals(o.recordingId, edit.getIntExtra("series_recording_id", 0));
		r = open(RecordShowActivity.class, edit).get();
		assertEquals(View.VISIBLE, r.findViewById(R.id.record_show_delete_button).getVisibility());
		choose(r, R.id.record_show_limit_spinner, 2);
		click(r, R.id.record_show_accept_button);
		syncAll();
		// Limit position 2 stores two recordings per day.
		assertEquals(2, seriesRule(2).recordingsPerDay);

		// cancel this episode only, then the series
		r = open(RecordShowActivity.class, edit).get();
		// Single mode plus delete cancels only this show; the other episodes stay in My Week.
		click(r, R.id.record_show_single_button);
		click(r, R.id.record_show_delete_button);
		assertTrue(r.isFinishing());
		syncAll();
		assertEquals(0, DataStore.queryMyWeek(showId, -1).getCount());
		assertTrue(DataStore.queryMyWeek(-1, -1).getCount() > 0);
		// an episode that a keyword rule also holds stays scheduled on its device
		DataStore.getWritableDatabase().execSQL("UPDATE upcoming SET keyword_recording_id=99 WHERE upcoming_id=(SELECT MIN(upcoming_id) FROM upcoming WHERE is_scheduled=1)");
		r = open(RecordShowActivity.class, edit).get();
		click(r, R.id.record_show_delete_button);
		// Checked before any sync: the episode that the update above tied to keyword rule 99 stays
		// scheduled on a device after the series is deleted.
		assertEquals(1, count("SELECT COUNT(*) FROM upcoming WHERE keyword_recording_id=99 AND is_scheduled=1 AND device_id>0"));
		syncAll();
		// After the sync the series rule is gone.
		assertNull(seriesRule(2));
	}

	/**
	 * Cancelling one episode from the show detail closes it and keeps the series rule.
	 */
	@Test
	public void seriesEpisodeCancelledFromShowDetail() throws Exception {
		recordingMember();
		syncAll();
		Intent intent = detailIntent("Harbour Street");
		ActivityController<ShowsDetailActivity> dc = open(ShowsDetailActivity.class, intent);
		click(open(RecordShowActivity.class, tap(dc.get(), "Record show or series")).get(), R.id.record_show_accept_button);
		syncAll();
		tap(resumed(dc), "Episode scheduled to record");
		yes();
		assertTrue(dc.get().isFinishing());
		syncAll();
		assertEquals(0, DataStore.queryMyWeek(intent.getIntExtra("show_id", 0), -1).getCount());
		assertNotNull(seriesRule(2));
	}

	@Test
	public void keywordRecordingCreatedEditedEpisodeCancelledAndDeleted() throws Exception {
		recordingMember();
		syncAll();
		// A match_pattern extra without an id opens the create form, which has no delete button.
		Intent create = new Intent(context, RecordKeywordActivity.class).putExtra("match_pattern", "kitchen");
		RecordKeywordActivity k = open(RecordKeywordActivity.class, create).get();
		assertEquals("Create Keyword", ((TextView) k.findViewById(R.id.heading)).getText().toString());
		assertEquals(View.GONE, k.findViewById(R.id.delete_button).getVisibility());
		click(k, R.id.accept_button);
		assertTrue(k.isFinishing());
		syncAll();

		ActivityController<ShowsDetailActivity> dc = open(ShowsDetailActivity.class, detailIntent("Kitchen Wars"));
		// The detail's keyword row passes the rule id, and the edit form shows the manage heading.
		Intent edit = tap(dc.get(), "Keyword recording");
		int id = edit.getIntExtra("keyword_recording_id", 0);
		assertEquals("kitchen", DataStore.getKeywordMatchPattern(id));
		k = open(RecordKeywordActivity.class, edit).get();
		assertEquals("Manage Keyword", ((TextView) k.findViewById(R.id.heading)).getText().toString());
		choose(k, R.id.quality_spinner, 2);
		click(k, R.id.accept_button);
		syncAll();
		// For keywords, quality position 2 stores quality 2.
		assertEquals(2, DataStore.getKeywordRecordingInfo(id).recordingQuality);

		// Cancelling this episode from the detail closes it and leaves the keyword's other
		// episodes scheduled.
		tap(resumed(dc), "Keyword scheduled to record");
		yes();
		assertTrue(dc.get().isFinishing());
		syncAll();
		int episodes = DataStore.queryMyWeek(-1, -1).getCount();
		assertEquals(0, DataStore.queryMyWeek(dc.get().getIntent().getIntExtra("show_id", 0), -1).getCount());
		assertTrue(episodes > 0);

		k = open(RecordKeywordActivity.class, edit).get();
		// Deleting the keyword asks first; after the sync both the rule and all its episodes are
		// gone.
		click(k, R.id.delete_button);
		yes();
		syncAll();
		assertNull(DataStore.getKeywordRecordingInfo(id));
		assertEquals(0, DataStore.queryMyWeek(-1, -1).getCount());
	}

	/** Keyword favourite rows and delete: the favourite's own id finds its keyword; the detail shows again without it. */
	@Test
	public void keywordFavouriteOpensFromItsRowAndIsDeleted() throws Exception {
		recordingMember();
		syncAll();
		RecordKeywordActivity k = open(RecordKeywordActivity.class,
				new Intent(context, RecordKeywordActivity.class).putExtra("match_pattern", "footy")).get();
		// Favourite mode hides the recording options.
		click(k, R.id.favorite_button);
		assertEquals(View.GONE, k.findViewById(R.id.keyword_options_1).getVisibility());
		click(k, R.id.accept_button);
		syncAll();

		ActivityController<ShowsDetailActivity> dc = open(ShowsDetailActivity.class, detailIntent("Footy Replay"));
		// The favourite row passes only keyword_favorite_id, yet the edit form still opens as an
		// existing keyword.
		Intent edit = tap(dc.get(), "Keyword favorite for");
		int id = edit.getIntExtra("keyword_favorite_id", 0);
		assertTrue(id > 0);
		assertFalse(edit.hasExtra("keyword_recording_id"));
		k = open(RecordKeywordActivity.class, edit).get();
		assertEquals("Manage Keyword", ((TextView) k.findViewById(R.id.heading)).getText().toString());
		click(k, R.id.delete_button);
		// the delete runs; the delayed re-sync that it starts is held back while the detail shows again
		List<Runnable> held = new ArrayList<Runnable>();
		// From here on, overrideExecutor queues every AsyncTask in held. Running index 0 by hand
		// executes the task the confirmation queued, and anything queued later stays unrun for the
		// rest of the test.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		yes();
		held.remove(0).run();
		idle();
		assertTrue(k.isFinishing());
		assertFalse(rows(resumed(dc)).contains("Keyword favorite for"));
		syncAll();
		// After the sync, the favourite's id no longer finds keyword info.
		assertNull(DataStore.getKeywordRecordingInfo(id));
	}

	/** The typed pattern is what a new keyword and an update send. */
	@Test
	public void typedPatternIsSent() throws Exception {
		recordingMember();
		syncAll();
		RecordKeywordActivity k = open(RecordKeywordActivity.class,
				new Intent(context, RecordKeywordActivity.class).putExtra("match_pattern", "kitchen")).get();
		// The pattern row is clicked before typing; the typed text replaces the pattern from the
		// extra.
		click(k, R.id.pattern);
		((EditText) k.findViewById(R.id.pattern_edit)).setText("harbour");
		click(k, R.id.accept_button);
		syncAll();
		// The new pattern matched this title, so its detail shows a keyword row.
		Intent edit = tap(open(ShowsDetailActivity.class, detailIntent("Harbour Street")).get(), "Keyword recording");
		k = open(RecordKeywordActivity.class, edit).get();
		click(k, R.id.pattern);
		((EditText) k.findViewById(R.id.pattern_edit)).setText("harbour street");
		click(k, R.id.accept_button);
		syncAll();
		assertEquals("harbour street", DataStore.getKeywordMatchPattern(edit.getIntExtra("keyword_recording_id", 0)));
	}

	/** With two devices the spinner shows the keyword's own device. */
	@Test
	public void keywordDeviceIsPreselected() throws Exception {
		// recordingMember's result is passed to addDevice, giving the member a second device.
		service.addDevice(recordingMember(), "Bedroom PVR");
		syncAll();
		RecordKeywordActivity k = open(RecordKeywordActivity.class,
				new Intent(context, RecordKeywordActivity.class).putExtra("match_pattern", "news")).get();
		choose(k, R.id.device_spinner, 1);
		click(k, R.id.accept_button);
		syncAll();
		Intent edit = tap(open(ShowsDetailActivity.class, detailIntent("News Tonight")).get(), "Keyword recording");
		k = open(RecordKeywordActivity.class, edit).get();
		// The reopened form selects the device stored with the keyword, which the test expects to
		// be the one chosen at position 1.
		assertEquals("Lounge PVR", ((Spinner) k.findViewById(R.id.device_spinner)).getSelectedItem());
	}

	/** Record screens fetch what isn't cached before they read it; a new recording preselects the given device. */
	@Test
	public void recordScreensFetchWhatIsNotCachedAndPreselectTheDevice() throws Exception {
		service.addDevice(recordingMember(), "Study PVR");
		syncAll();
		ActivityController<ShowsDetailActivity> dc = open(ShowsDetailActivity.class, detailIntent("Harbour Street"));
		// A device_id extra on the record intent preselects that device.
		Intent rec = tap(dc.get(), "Record show or series").putExtra("device_id", DataStore.getDeviceId("Study PVR"));
		RecordShowActivity r = open(RecordShowActivity.class, rec).get();
		assertEquals("Study PVR", ((Spinner) r.findViewById(R.id.record_show_device_spinner)).getSelectedItem());
		click(r, R.id.record_show_accept_button);
		click(open(RecordKeywordActivity.class,
				new Intent(context, RecordKeywordActivity.class).putExtra("match_pattern", "kitchen")).get(), R.id.accept_button);
		syncAll();
		// The series rule keeps the device chosen on the record screen.
		assertEquals("Study PVR", seriesRule(2).deviceLabel);
		Intent series = tap(resumed(dc), "Series scheduled to record");
		Intent keyword = tap(open(ShowsDetailActivity.class, detailIntent("Kitchen Wars")).get(), "Keyword recording");

		// devices and rules not cached, and each download finishes a moment after it starts
		SQLiteDatabase db = DataStore.getWritableDatabase();
		// Clearing these tables forces the record screens to download the devices and rules.
		for (String table : new String[] {"devices", "series_recordings", "keyword_recordings"}) db.delete(table, null, null);
		// Every later task runs on its own thread 300 ms late. A screen that read the tables
		// before its download finished would show the wrong device or the create heading.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
			try { Thread.sleep(300); } catch (InterruptedException e) { }
			task.run();
		}).start());
		r = open(RecordShowActivity.class, series).get();
		assertEquals("Study PVR", ((Spinner) r.findViewById(R.id.record_show_device_spinner)).getSelectedItem());
		RecordKeywordActivity k = open(RecordKeywordActivity.class, keyword).get();
		assertEquals("Manage Keyword", ((TextView) k.findViewById(R.id.heading)).getText().toString());
	}

	@Test
	public void seriesDetailFavouriteAndRecord() throws Exception {
		recordingMember();
		syncAll();
		// In series 3's detail, the favourite toggles without leaving the screen.
		ActivityController<SeriesDetailActivity> sc = open(SeriesDetailActivity.class,
				new Intent(context, SeriesDetailActivity.class).putExtra("series_id", 3));
		SeriesDetailActivity s = sc.get();
		assertEquals("Kitchen Wars", ((TextView) s.findViewById(R.id.title)).getText().toString());
		tap(s, "Add favourite");
		tap(s, "Remove favourite");
		yes();
		assertTrue(rows(s).contains("Add favourite"));

		Intent rec = tap(s, "Record series");
		assertEquals(3, rec.getIntExtra("series_id", 0));
		RecordShowActivity r = open(RecordShowActivity.class, rec).get();
		// Opened from the series detail, the record screen hides the single-or-series choice.
		assertEquals(View.GONE, r.findViewById(R.id.recording_type).getVisibility());
		click(r, R.id.record_show_accept_button);
		syncAll();
		s = resumed(sc);
		// After the sync, the record row becomes a scheduled row whose intent carries the rule id
		// and the device id.
		assertFalse(rows(s).contains("Record series"));
		Intent edit = tap(s, "Series scheduled to record");
		assertEquals(seriesRule(3).recordingId, edit.getIntExtra("series_recording_id", 0));
		assertEquals(DataStore.getDeviceId("Lounge PVR"), edit.getIntExtra("device_id", 0));
	}
}
