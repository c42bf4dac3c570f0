/*
 * Tests UserLogin, opened the way the splash opens it when there is no saved token, covering
 * sign-in, the new-account form and Back. The helpers type into fields, tap a button, and return
 * the message of any dialog left showing. The asserted messages correspond to GuideService's
 * Authorise and SignUp replies.
 */
package au.com.syverio.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import au.com.syverio.android.activities.UserLogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: UserLogin, as the splash screen opens it with no token. */
public class SignInTest extends ServiceTest {

	private UserLogin open() {
		// Clearing and then saving the token empties both the in-memory settings and the saved
		// ones, as on a first start.
		DataStore.setAuthToken(null);
		DataStore.saveSettings(context);
		Intent i = new Intent(context, UserLogin.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(UserLogin.class, i).setup().get();
	}

	private static void type(UserLogin a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a button and returns the message of the dialog it leads to (null when none). */
	private String tap(UserLogin a, int button) {
		// Reset first so that a dialog from an earlier tap isn't taken for this one. A dialog that
		// was already dismissed also counts as none.
		ShadowAlertDialog.reset();
		a.findViewById(button).performClick();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	private String savedToken() {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("auth_token", null);
	}

	@Test
	public void signInSavesTheTokenAndClosesElseSaysWhy() throws Exception {
		String email = signUp();
		UserLogin a = open();
		type(a, R.id.login_email, email);
		type(a, R.id.login_password, "wrong1");
		// A wrong password gets GuideService's 403 reply with error 4.
		assertEquals(a.getString(R.string.login_invalid_password_error), tap(a, R.id.btn_existing_member));
		assertFalse(a.isFinishing());
		assertNull(savedToken());

		System.setProperty("syverio.server", "http://localhost:1");
		type(a, R.id.login_password, "secret1");
		assertEquals(a.getString(R.string.no_network_connection), tap(a, R.id.btn_existing_member));
		assertFalse(a.isFinishing());

		System.setProperty("syverio.server", service.baseUrl());
		// With the server back, sign-in succeeds. The screen closes, the saved token equals the
		// one in DataStore, and quit is not flagged.
		assertNull(tap(a, R.id.btn_existing_member));
		assertTrue(a.isFinishing());
		assertNotNull(savedToken());
		assertEquals(DataStore.getAuthToken(), savedToken());
		assertFalse(DataStore.getQuitSelected());
	}

	@Test
	public void signUpChecksTheFormAndTheServersAnswer() throws Exception {
		String taken = signUp();
		UserLogin a = open();
		a.findViewById(R.id.btn_new_member).performClick();
		// Each row holds first name, email, password and verify, then the expected message, where
		// null means success. Only the last row should finish the screen. The fifth row reuses the
		// signed-up email, which GuideService refuses with 409, error 5.
		String[][] cases = {
			{ "", "new@example.com", "secret1", "secret1", a.getString(R.string.create_user_first_name_error) },
			{ "Ann", "new-at-example", "secret1", "secret1", a.getString(R.string.create_user_invalid_email_address_error) },
			{ "Ann", "new@example.com", "abc", "abc", a.getString(R.string.create_user_password_length_error) },
			{ "Ann", "new@example.com", "secret1", "secret2", a.getString(R.string.create_user_password_verify_error) },
			{ "Ann", taken, "secret1", "secret1", a.getString(R.string.create_user_email_in_use_error) },
			{ "Ann", "new" + taken, "secret1", "secret1", null },
		};
		for (String[] c : cases) {
			type(a, R.id.user_create_first_name, c[0]);
			type(a, R.id.user_create_email, c[1]);
			type(a, R.id.user_create_password, c[2]);
			type(a, R.id.user_create_password_verify, c[3]);
			assertEquals(c[1], c[4], tap(a, R.id.btn_signup));
			assertEquals(c[4] == null, a.isFinishing());
		}
		assertNotNull(savedToken());
		// the new account signs in
		assertEquals(200, (int) new DataStore.LoginAndGetTokenTask("new" + taken, "secret1").execute().get());
	}

	@Test
	public void backLeavesTheNewAccountFormThenQuits() {
		UserLogin a = open();
		a.findViewById(R.id.btn_new_member).performClick();
		// The first Back returns from the new-account form to the sign-in form, shown by
		// btn_existing_member being present again. The second Back closes the screen and sets the
		// quit flag.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertFalse(DataStore.getQuitSelected());
		assertNotNull(a.findViewById(R.id.btn_existing_member));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertTrue(DataStore.getQuitSelected());
	}
}
