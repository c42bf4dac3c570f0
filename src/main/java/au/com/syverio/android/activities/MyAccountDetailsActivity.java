package au.com.syverio.android.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;

import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.model.AccountInformation;

/**
 * Application information: the account row (R.layout.application_details) and the app's version.
 */
public class MyAccountDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("SyveRio > Application Information");
		setContentView(R.layout.application_details);

		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		setText(R.id.acct_app_version_text, version);

		int lastUpdate = DataStore.getLastRefreshTime();
		setText(R.id.acct_last_update_text, lastUpdate > 0 ? formatTime(lastUpdate,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) : "");

		Cursor c = DataStore.getAccountInformation();
		try {
			if (c.moveToFirst()) {
				setText(R.id.acct_username_text, c.getString(AccountInformation.IDX_USERNAME));
				setText(R.id.acct_region_text, c.getString(AccountInformation.IDX_REGION));
				int expiry = c.getInt(AccountInformation.IDX_EXPIRY_DATE_TIMESTAMP);
				setText(R.id.acct_expiry_date_text, expiry > 0 ? formatTime(expiry,
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR) : "");
				setText(R.id.acct_can_record_text, c.getInt(AccountInformation.IDX_CAN_RECORD) == 1 ? "Yes" : "No");
				setText(R.id.acct_can_favorite_text, c.getInt(AccountInformation.IDX_CAN_FAVORITE) == 1 ? "Yes" : "No");
				setText(R.id.acct_num_days_epg_text, String.valueOf(c.getInt(AccountInformation.IDX_NUM_DAYS_EPG)));
			}
		} finally {
			c.close();
		}
	}

	private String formatTime(int unixTime, int flags) {
		return DateUtils.formatDateTime(this, 1000L * unixTime, flags);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
