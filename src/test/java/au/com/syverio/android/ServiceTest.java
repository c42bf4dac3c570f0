/*
 * Base class for the Robolectric tests that talk to GuideService. setUpApp runs before each test:
 * it points the app at the server and gives it fresh settings and a fresh database. The helpers
 * create members and run syncs the way the app does.
 */
package au.com.syverio.android;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

import au.com.syverio.stubs.GuideService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in guide service for the whole run, and for each test a new
 * app state (settings, database) with AsyncTasks run inline, as the app's screens start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
	protected static GuideService service;
	private static final AtomicInteger members = new AtomicInteger();
	protected Context context;

	@Before
	public void setUpApp() throws Exception {
		// Started on first use and kept in a static field, so later tests reuse the same server
		// and the accounts it holds.
		if (service == null) {
			service = GuideService.start(0);
		}
		// Set again before each test because some tests point syverio.server elsewhere.
		System.setProperty("syverio.server", service.baseUrl());
		context = RuntimeEnvironment.getApplication();
		DataStore.closeDatabase();
		DataStore.loadSettings(context);
		DataStore.setQuitSelected(false);
		DataStore.openDatabase(context);
		// AsyncTask background work then runs on the calling thread, but results are still
		// delivered through the main looper. That is why task calls are followed by idle().
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	/** Signs up a new member through the app's own task; the token is saved as the app saves it. */
	protected String signUp() throws Exception {
		// A counter keeps every email unique, so a sign-up never gets the server's email-in-use
		// reply.
		String email = "member" + members.incrementAndGet() + "@example.com";
		new DataStore.SignUpAndGetTokenTask(email, "secret1", 1, "Sam").execute();
		idle();
		DataStore.saveSettings(context);
		return email;
	}

	/** A member who may record, with one recording device (both a test's own calls). */
	protected String recordingMember() throws Exception {
		String email = signUp();
		service.grantRecording(email);
		service.addDevice(email, "Lounge PVR");
		return email;
	}

	/** The start-up sync of every list, as SplashScreen runs it. */
	protected void syncAll() {
		RemoteSync sync = new RemoteSync(DataStore.getWritableDatabase(), null);
		sync.ignore(59);
		sync.sync(RemoteSync.SYNC_ALL);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
