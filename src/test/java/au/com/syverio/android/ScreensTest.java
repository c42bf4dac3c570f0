/*
 * Drives the home grid, My Shows, Settings, account details and Store screens under Robolectric
 * against GuideService. Each test first sets up the member and the server data it needs through
 * ServiceTest helpers. A screen is opened from the intent the previous screen started, read back
 * with next(), so each check follows the path a user's taps take. AsyncTasks started by clicks
 * finish only when the main looper is idled.
 */
package au.com.syverio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import au.com.syverio.android.activities.*;
import au.com.syverio.android.messaging.AddKeywordRecording;
import au.com.syverio.android.messaging.GetAccountInformation;
import au.com.syverio.android.messaging.Server;
import au.com.syverio.android.model.MyShows;
import au.com.syverio.android.model.RecordingOptions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (HomePage), 10 (My Shows), 11 (Settings, Application Information) and 12 (Store). */
public class ScreensTest extends ServiceTest {

	/**
	 * Idles first, so click handlers and task results posted to the main looper have run.
	 * getNextStartedActivity then returns the oldest started intent not yet read, or null.
	 */
	private static Intent next(Activity a) {
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Measuring with zero specs and laying out on a 480 by 800 area makes the list create its row
	 * views before rows are clicked or counted.
	 */
	private static ListView laidOut(ListView lv) {
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		return lv;
	}

	@Test
	public void homeOpensEachScreenAndTheMenuOpensSettings() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		ViewGroup grid = (ViewGroup) home.findViewById(R.id.home_grid_table);
		// The grid children in order: two ShowsActivity tiles told apart only by the my_week
		// action, then My Shows, then Settings.
		Class<?>[] screens = { ShowsActivity.class, ShowsActivity.class, MyShowsActivity.class, SettingsActivity.class };
		String[] actions = { null, "au.com.syverio.my_week", null, null };
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			grid.getChildAt(i).performClick();
			Intent in = next(home);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			assertEquals(actions[i], in.getAction());
		}
		// Choosing Home on the home screen is expected to start nothing and to leave the screen
		// open.
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_item_home));
		assertNull(next(home));
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_item_settings));
		assertEquals(SettingsActivity.class.getName(), next(home).getComponent().getClassName());
		assertFalse(home.isFinishing());
	}

	@Test
	public void myShowsListsRulesRebuiltWhenShownSearchesAndOpensThem() throws Exception {
		String email = signUp();
		service.grantRecording(email);
		RecordingOptions kw = new RecordingOptions();
		kw.deviceId = service.addDevice(email, "Lounge PVR");
		kw.viewOrRecord = true;
		kw.matchPattern = "News";
		// The keyword rule is made straight through Server.processMessage, where 0 means no error.
		// With viewOrRecord true, GuideService requires a device, which is set here.
		AddKeywordRecording msg = new AddKeywordRecording(DataStore.getAuthToken(), true, kw);
		assertEquals(0, Server.processMessage(msg));
		syncAll();
		new DataStore.AddFavoriteTask(2).execute();
		idle();

		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		((ViewGroup) home.findViewById(R.id.home_grid_table)).getChildAt(2).performClick();
		ActivityController<MyShowsActivity> c = Robolectric.buildActivity(MyShowsActivity.class, next(home)).setup();
		MyShowsActivity a = c.get();
		ListView lv = laidOut(a.getListView());
		// Two rows are expected: the keyword rule at position 0, then favourite series 2 at
		// position 1, as the clicks below assume.
		assertEquals(2, lv.getCount());

		shadowOf(lv).performItemClick(0);
		Intent in = next(a);
		assertEquals(RecordKeywordActivity.class.getName(), in.getComponent().getClassName());
		// getLastId is the last_id GuideService sent for the new rule, so the row must carry the
		// server's id.
		assertEquals(msg.getLastId(), in.getIntExtra("keyword_recording_id", 0));
		assertEquals("News", in.getStringExtra("match_pattern"));
		shadowOf(lv).performItemClick(1);
		in = next(a);
		assertEquals(SeriesDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(2, in.getIntExtra("series_id", 0));

		// shown again after a new favourite: the rows are rebuilt
		c.pause().stop();
		new DataStore.AddFavoriteTask(3).execute();
		idle();
		c.restart().start().resume();
		assertEquals(3, laidOut(a.getListView()).getCount());

		// search by title, Back brings every row back
		c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Harbour"));
		lv = laidOut(a.getListView());
		assertEquals(1, lv.getCount());
		assertEquals(2, ((Cursor) lv.getItemAtPosition(0)).getInt(MyShows.IDX_SERIES_ID));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(3, laidOut(a.getListView()).getCount());
	}

	private SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Taps a settings row and answers its dialog with Yes. */
	private static void tapYes(SettingsActivity s, int row) {
		shadowOf(laidOut((ListView) s.findViewById(R.id.settings_list))).performItemClick(row);
		// The latest dialog is the one the row tap opened. Its positive button answers Yes, and
		// idle runs the work that answer starts.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void applicationInformationShowsTheAccountAndVersion() throws Exception {
		String email = recordingMember();
		syncAll();
		SettingsActivity s = settings();
		// Row 0 opens the account details. "Sam" is the first name signUp gives, and region id 1
		// is expected to show as Sydney.
		shadowOf(laidOut((ListView) s.findViewById(R.id.settings_list))).performItemClick(0);
		Activity info = Robolectric.buildActivity(MyAccountDetailsActivity.class, next(s)).setup().get();
		assertEquals("Sam", text(info, R.id.acct_username_text));
		assertEquals("Sydney", text(info, R.id.acct_region_text));
		assertEquals("Yes", text(info, R.id.acct_can_record_text));
		assertEquals("7", text(info, R.id.acct_num_days_epg_text));
		assertEquals("1.0", text(info, R.id.acct_app_version_text));
		assertFalse(text(info, R.id.acct_expiry_date_text).isEmpty());
		// a member who may not record has expiry 0: shown empty
		signUp();
		// The second member's token replaces the first, so after this sync the account row is
		// theirs. A details screen built fresh shows that member's empty expiry.
		syncAll();
		assertEquals("", text(Robolectric.buildActivity(MyAccountDetailsActivity.class).setup().get(), R.id.acct_expiry_date_text));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void resetWipesTheDataAndHomeStartsOverAtTheSplash() throws Exception {
		signUp();
		syncAll();
		String token = DataStore.getAuthToken();
		SettingsActivity s = settings();
		// Row 1 is reset. It clears the last refresh time and the account row but keeps the token,
		// and finishing the screen then yields result code 1.
		tapYes(s, 1);
		assertEquals(0, DataStore.getLastRefreshTime());
		Cursor c = DataStore.getWritableDatabase().rawQuery("SELECT count(*) FROM account_information", null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();
		assertEquals(token, DataStore.getAuthToken());
		s.finish();
		assertEquals(1, shadowOf(s).getResultCode());

		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		((ViewGroup) home.findViewById(R.id.home_grid_table)).getChildAt(3).performClick();
		// Home receives result code 1 for the Settings request its tile started. It answers by
		// opening the splash and finishing.
		shadowOf(home).receiveResult(new Intent(home, SettingsActivity.class), 1, null);
		assertEquals(SplashScreen.class.getName(), next(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void deauthoriseClearsTheTokenOnlyWhenTheServerAnswers() throws Exception {
		signUp();
		String token = DataStore.getAuthToken();
		// Nothing is expected to answer at port 1, so the deauthorise tap fails and the token
		// stays.
		System.setProperty("syverio.server", "http://localhost:1");
		tapYes(settings(), 2);
		assertEquals(token, DataStore.getAuthToken());

		System.setProperty("syverio.server", service.baseUrl());
		tapYes(settings(), 2);
		assertNull(DataStore.getAuthToken());
		assertNull(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("auth_token", null));
		DataStore.setAuthToken(token);
		// The old token is now revoked in GuideService, which answers 10 to it.
		assertEquals(10, Server.processMessage(new GetAccountInformation(token, false)));
	}

	@Test
	public void storeOpens() {
		Intent in = new Intent(context, StoreActivity.class);
		// A non-null resolveActivity means StoreActivity is declared in the manifest.
		assertNotNull(context.getPackageManager().resolveActivity(in, 0));
		assertFalse(Robolectric.buildActivity(StoreActivity.class, in).setup().get().isFinishing());
	}
}
