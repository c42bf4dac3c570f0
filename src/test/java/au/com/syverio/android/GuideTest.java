/*
 * Robolectric tests of ShowsActivity as HomePage's grid opens it. The first test drives the guide
 * after sign-up and sync. It checks that the first visible row is the show on now and that the day
 * and channel spinners narrow the rows. It also checks that a search replaces the rows until Back
 * restores the filters, and that a tap starts the show detail. The second schedules one single
 * recording and expects My Week to list only that show. The helpers lay the list out by hand
 * because list positions are asserted.
 */
package au.com.syverio.android;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import au.com.syverio.android.activities.HomePage;
import au.com.syverio.android.activities.ShowsActivity;
import au.com.syverio.android.activities.ShowsDetailActivity;
import au.com.syverio.android.model.RecordingOptions;
import au.com.syverio.android.model.ShowsQuery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (Guide) and 5 (My Week): ShowsActivity as HomePage opens it. */
public class GuideTest extends ServiceTest {

	/** Taps HomePage's entry (0 Guide, 1 My Week) and returns the intent it starts. */
	static Intent homeTap(int entry) {
		// Builds a fresh HomePage on each call and clicks the grid child at the given index, so
		// the returned intent is whatever that click starts.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		((ViewGroup) home.findViewById(R.id.home_grid_table)).getChildAt(entry).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	static ListView laidOut(ListActivity a) {
		ListView lv = a.getListView();
		// Measures and lays out at a fixed 480x800 so getFirstVisiblePosition reflects the current
		// adapter and selection.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		return lv;
	}

	static Cursor row(ListView lv, int i) {
		return (Cursor) lv.getItemAtPosition(i);
	}

	private static void select(ShowsActivity a, int spinner, int position) {
		// Records a user touch first, which the paging buttons need before they move the list.
		a.onUserInteraction();
		Spinner s = (Spinner) a.findViewById(spinner);
		s.setSelection(position);
		s.layout(0, 0, 200, 50);	// the layout pass reports the selection
		idle();
	}

	@Test
	public void guideListsTheDayAtTheShowOnNowAndOpensATappedShow() throws Exception {
		signUp();
		syncAll();
		ActivityController<ShowsActivity> c = Robolectric.buildActivity(ShowsActivity.class, homeTap(0)).setup();
		ShowsActivity a = c.get();
		idle();
		ListView lv = laidOut(a);
		int n = lv.getCount();
		assertTrue(n > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.command_bar).getVisibility());
		assertEquals(7, ((Spinner) a.findViewById(R.id.day_chooser_spinner)).getCount());

		// placed at the first show on now
		int now = Util.currentUnixTimestamp(), first = -1;
		for (int i = 0; i < n && first < 0; i++) {
			Cursor r = row(lv, i);
			int start = r.getInt(ShowsQuery.IDX_START_TIMESTAMP);
			// Duration is in minutes: a show starting at 1000 with duration 30 counts as on now
			// for timestamps 1000 through 2800.
			if (now >= start && now <= start + r.getInt(ShowsQuery.IDX_DURATION) * 60) first = i;
		}
		assertTrue(first >= 0);
		assertEquals(first, lv.getFirstVisiblePosition());

		// the day spinner: tomorrow's shows (from 23:00 today)
		a.findViewById(R.id.btn_down).performClick();
		// The down click came before any user interaction, so the position must not have moved.
		assertEquals(first, laidOut(a).getFirstVisiblePosition());
		select(a, R.id.day_chooser_spinner, 1);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// Seconds since the epoch for 23:00 today; the rows for day 1 must start at or after it.
		int tomorrow = (int) (cal.getTimeInMillis() / 1000);
		lv = laidOut(a);
		assertTrue(row(lv, 0).getInt(ShowsQuery.IDX_START_TIMESTAMP) >= tomorrow);

		// paging buttons move the list by a fifth of its rows, only after the user touched the screen
		lv.setSelection(0);
		laidOut(a);
		a.findViewById(R.id.btn_down).performClick();
		int down = laidOut(a).getFirstVisiblePosition();
		assertTrue(down > 0);
		a.findViewById(R.id.btn_up).performClick();
		assertTrue(laidOut(a).getFirstVisiblePosition() < down);

		// one channel
		select(a, R.id.channel_chooser_spinner, 2);
		int chn = ((CustomSpinnerItem) ((Spinner) a.findViewById(R.id.channel_chooser_spinner)).getItemAtPosition(2)).id;
		lv = laidOut(a);
		int chosen = lv.getCount();
		// The channel filter keeps some of the day's rows, but not all of them.
		assertTrue(chosen > 0 && chosen < n);
		assertTrue(row(lv, 0).getInt(ShowsQuery.IDX_START_TIMESTAMP) >= tomorrow);
		for (int i = 0; i < chosen; i++) assertEquals(chn, row(lv, i).getInt(ShowsQuery.IDX_CHANNEL_ID));

		// search over titles, then Back brings the chosen day and channel back
		c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "harbour "));
		idle();
		lv = laidOut(a);
		assertTrue(lv.getCount() > 0);
		// Every result has the one title, even though the query ends in a space; the command bar
		// hides while a search shows.
		for (int i = 0; i < lv.getCount(); i++) assertEquals("Harbour Street", row(lv, i).getString(ShowsQuery.IDX_TITLE));
		assertEquals(View.GONE, a.findViewById(R.id.command_bar).getVisibility());
		// While a search is shown, Back leaves the search instead of finishing.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		lv = laidOut(a);
		assertEquals(chosen, lv.getCount());
		assertEquals(chn, row(lv, 0).getInt(ShowsQuery.IDX_CHANNEL_ID));
		assertTrue(row(lv, 0).getInt(ShowsQuery.IDX_START_TIMESTAMP) >= tomorrow);
		assertEquals(View.VISIBLE, a.findViewById(R.id.command_bar).getVisibility());

		// a tap opens the row's show
		Cursor r = row(lv, 3);
		int showId = r.getInt(ShowsQuery.IDX_SHOW_ID), seriesId = r.getInt(ShowsQuery.IDX_SERIES_ID);
		shadowOf(lv).performItemClick(3);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(showId, detail.getIntExtra("show_id", 0));
		assertEquals(seriesId, detail.getIntExtra("series_id", 0));
		// With no search active, Back finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void myWeekListsTheScheduledRecordings() throws Exception {
		recordingMember();
		syncAll();
		// Records the eleventh of that weekday's shows, on the device looked up by its label.
		Cursor shows = DataStore.queryShowsByDay(Util.getWeekday(1), -1, -1);
		shows.moveToPosition(10);
		RecordingOptions o = new RecordingOptions();
		o.showId = shows.getInt(ShowsQuery.IDX_SHOW_ID);
		o.seriesId = shows.getInt(ShowsQuery.IDX_SERIES_ID);
		o.deviceLabel = "Lounge PVR";
		o.deviceId = DataStore.getDeviceId(o.deviceLabel);
		o.deviceNum = DataStore.getDeviceNum(o.deviceLabel);
		new DataStore.AddSingleRecordingTask(o).execute();
		idle();
		syncAll();

		ShowsActivity a = Robolectric.buildActivity(ShowsActivity.class, homeTap(1)).setup().get();
		idle();
		ListView lv = laidOut(a);
		assertEquals(1, lv.getCount());
		assertEquals(o.showId, row(lv, 0).getInt(ShowsQuery.IDX_SHOW_ID));
		// IS_SCHEDULED reads as the string 1.
		assertEquals("1", row(lv, 0).getString(ShowsQuery.IDX_IS_SCHEDULED));
		assertEquals(View.GONE, a.findViewById(R.id.command_bar).getVisibility());
	}
}
