/*
 * Runs SplashScreen against GuideService and checks where it goes. It should reach HomePage after
 * a sync or when no sync is due, show a retry dialog when nothing answers, and open UserLogin when
 * the token is rejected. The sync runs on its own thread, so each test waits in awaitSync before
 * reading the started activity.
 */
package au.com.syverio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import au.com.syverio.android.activities.HomePage;
import au.com.syverio.android.activities.SplashScreen;
import au.com.syverio.android.activities.UserLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher loads settings, syncs when due and opens HomePage, or sign-in. */
public class SplashScreenTest extends ServiceTest {

	/** Waits for the splash's sync thread, then runs what it posted (the switch waits 1 s). */
	private static void awaitSync() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by a class-name prefix, which also covers the splash's nested
			// and anonymous thread classes. Each join waits at most 20 s.
			if (t.getClass().getName().startsWith(SplashScreen.class.getName())) t.join(20000);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static long channels() {
		return DatabaseUtils.queryNumEntries(DataStore.getWritableDatabase(), "channels");
	}

	@Test
	public void startSyncsWhenDueThenOpensHome() throws Exception {
		signUp();
		// Closing the database first makes the splash open it itself, as on a cold start.
		DataStore.closeDatabase();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		awaitSync();
		assertEquals(HomePage.class.getName(), opened(splash));
		assertTrue(splash.isFinishing());
		// The progress bar is expected to have moved during the sync.
		assertTrue(((ProgressBar) splash.findViewById(R.id.splash_progress_bar)).getProgress() > 0);
		assertTrue(channels() > 0);
		DataStore.loadSettings(context);
		assertTrue(DataStore.getLastRefreshTime() > 0);

		// refreshed under 15 minutes ago: no sync, so no server is needed
		System.setProperty("syverio.server", RemoteSyncTest.closedServer());
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		awaitSync();
		assertEquals(HomePage.class.getName(), opened(splash));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noReplyShowsRetryDialog() throws Exception {
		signUp();
		System.setProperty("syverio.server", RemoteSyncTest.closedServer());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		awaitSync();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.no_network_connection), shadowOf(dialog).getMessage());
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertNull(opened(splash));
		// A failed sync leaves the last refresh time at 0, so the next start counts as due.
		assertEquals(0, DataStore.getLastRefreshTime());

		System.setProperty("syverio.server", service.baseUrl());
		// With the server back, the positive button starts a new sync, which ends on HomePage.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		awaitSync();
		assertEquals(HomePage.class.getName(), opened(splash));
	}

	@Test
	public void rejectedTokenWipesDataAndReturnsToSignIn() throws Exception {
		String email = signUp();
		syncAll();
		// Revoking the token makes the next sync get error 10. The splash is then expected to wipe
		// the tables and the saved token and to open UserLogin.
		new DataStore.DeauthoriseDeviceTask().execute();
		idle();
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		awaitSync();
		assertEquals(UserLogin.class.getName(), opened(controller.get()));
		assertEquals(0, channels());
		DataStore.loadSettings(context);
		assertNull(DataStore.getAuthToken());

		// signed in again, the splash resumes, syncs and leaves
		new DataStore.LoginAndGetTokenTask(email, "secret1").execute();
		idle();
		DataStore.saveSettings(context);
		// Pausing and resuming the same splash after signing in again is expected to start a new
		// sync.
		controller.pause().resume();
		awaitSync();
		assertEquals(HomePage.class.getName(), opened(controller.get()));
	}
}
