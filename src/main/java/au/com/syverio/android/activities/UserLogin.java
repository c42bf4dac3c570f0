package au.com.syverio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.model.Regions;

/**
 * Sign in with e-mail and password (R.layout.user_login), or create an account
 * (R.layout.user_create). On success the token is saved and the screen closes; Back on the sign-in
 * form quits the application.
 */
public class UserLogin extends Activity {

	private static final int MIN_PASSWORD_LENGTH = 6;

	/** HTTP status of the server's reply, as the login tasks return it (0 = no reply). */
	private static final int HTTP_OK = 200;
	private static final int HTTP_FORBIDDEN = 403;
	private static final int HTTP_CONFLICT = 409;

	boolean mCreateForm = false;
	ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoginForm();
	}

	private void showLoginForm() {
		mCreateForm = false;
		setTitle("SyveRio > Sign in");
		setContentView(R.layout.user_login);
		findViewById(R.id.btn_existing_member).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				signIn();
			}
		});
		findViewById(R.id.btn_new_member).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCreateForm();
			}
		});
	}

	private void showCreateForm() {
		mCreateForm = true;
		setTitle("SyveRio > New account");
		setContentView(R.layout.user_create);

		Cursor regions = DataStore.getRegionsList();
		startManagingCursor(regions);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, regions,
				new String[] { Regions.REGION_NAME }, new int[] { android.R.id.text1}, 0);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.user_create_region_spinner)).setAdapter(adapter);

		findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				signUp();
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void signIn() {
		String email = text(R.id.login_email);
		String password = ((EditText) findViewById(R.id.login_password)).getText().toString();

		showProgress();
		new DataStore.LoginAndGetTokenTask(email, password) {
			@Override
			protected void onPostExecute(Integer result) {
				onServerReply(result);
			}
		}.execute();
	}

	private void signUp() {
		String firstName = text(R.id.user_create_first_name);
		String email = text(R.id.user_create_email);
		String password = ((EditText) findViewById(R.id.user_create_password)).getText().toString();
		String verify = ((EditText) findViewById(R.id.user_create_password_verify)).getText().toString();
		Cursor region = (Cursor) ((Spinner) findViewById(R.id.user_create_region_spinner)).getSelectedItem();

		int error = 0;
		if (firstName.length() == 0)
			error = R.string.create_user_first_name_error;
		else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
			error = R.string.create_user_invalid_email_address_error;
		else if (password.length() < MIN_PASSWORD_LENGTH)
			error = R.string.create_user_password_length_error;
		else if (!password.equals(verify))
			error = R.string.create_user_password_verify_error;
		else if (region == null)
			error = R.string.create_user_region_id_lookup_error;
		if (error != 0) {
			showMessage(R.string.form_error, getString(error));
			return;
		}

		showProgress();
		new DataStore.SignUpAndGetTokenTask(email, password,
				region.getInt(Regions.IDX_REGION_ID), firstName) {
			@Override
			protected void onPostExecute(Integer result) {
				onServerReply(result);
			}
		}.execute();
	}

	private void onServerReply(int result) {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
		if (result == HTTP_OK) {
			DataStore.saveSettings(this);
			finish();
		} else if (result == 0) {
			showMessage(R.string.server_error_title, getString(R.string.no_network_connection));
		} else if (result == HTTP_FORBIDDEN && !mCreateForm) {
			showMessage(R.string.server_error_title, getString(R.string.login_invalid_password_error));
		} else if (result == HTTP_CONFLICT && mCreateForm) {
			showMessage(R.string.server_error_title, getString(R.string.create_user_email_in_use_error));
		} else {
			showMessage(R.string.server_error_title,
					getString(R.string.create_user_generic_server_error_part_1) + " " + result + " "
					+ getString(R.string.create_user_generic_server_error_part_2));
		}
	}

	private void showProgress() {
		mProgress = ProgressDialog.show(this, getString(R.string.txt_contacting_server),
				getString(R.string.txt_please_wait), true, false);
	}

	private void showMessage(int title, String message) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("OK", null)
			.show();
	}

	@Override
	public void onBackPressed() {
		if (mCreateForm) {
			showLoginForm();
			return;
		}
		// tells the splash screen to close instead of opening sign-in again
		DataStore.setQuitSelected(true);
		finish();
	}
}
