package au.com.syverio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.RemoteSync;
import au.com.syverio.android.RemoteSyncListener;
import au.com.syverio.android.Util;

/**
 * Loads settings, then either syncs or waits at least MIN_SPLASHSCREEN_TIME ms before opening
 * HomePage.
 */
public class SplashScreen extends Activity implements RemoteSyncListener {

	private static final int MIN_SPLASHSCREEN_TIME = 1000;

	ProgressBar mProgressBar;
	TextView mProgressText;

	int mProgress;
	String mDescription;
	int mProgressBarVisibility = View.GONE;

	Runnable mUpdateCallback;
	Runnable mSwitchCallback;

	Handler mHandler;
	/**
	 * Keeps onResume and Retry from starting a second sync thread; cleared when the switch runs or
	 * on Retry or a rejected token.
	 */
	boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		mProgressBar = (ProgressBar) findViewById(R.id.splash_progress_bar);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setProgress(0);
		mProgressText = (TextView) findViewById(R.id.splash_text);

		// apply progress updates on the UI thread

		mUpdateCallback = new Runnable() {
			// The fields are written from the sync thread; the Handler belongs to the UI thread,
			// so the views are only touched there.
			public final void run() {
				mProgressBar.setProgress(mProgress);
				mProgressText.setText(mDescription);
				mProgressBar.setVisibility(mProgressBarVisibility);
			}
		};

		// leave the splash screen
		mSwitchCallback = new Runnable() {
			public final void run() {
				// switch to home page
				if (!SplashScreen.this.isFinishing()) {
					startActivityForResult(new Intent(SplashScreen.this,
							HomePage.class), 0);
					// splash screen has no more use
					SplashScreen.this.finish();
				}
				// turn off loading flag
				mLoading = false;
			}
		};

		// setup handler
		mHandler = new Handler();
		
	}
@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Finishing here makes the following onResume skip startSyveRio, so quitting doesn't restart
		// loading.
		if (DataStore.getQuitSelected()) {
			DataStore.setQuitSelected(false);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// reset progress bar
		mProgressBar.setProgress(0);
		mProgressText.setText("Loading settings...");
		
		// load settings
		DataStore.loadSettings(getApplicationContext());
		DataStore.openDatabase(getApplicationContext());
		
		if (!isFinishing())
			startSyveRio();
	}

	private void startSyveRio() {
		
		Log.d("syverio", "calling startSyveRio....");
		
		// check for auth token
		String token = DataStore.getAuthToken();
		// The token is checked before mLoading, so a missing token always leads to login, even
		// while a sync is running.
		if (token == null || token.trim().length() == 0) {
			Intent i = new Intent(getApplicationContext(), UserLogin.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(i, 0);
			return;
		}
		
		if (mLoading) return;
		
		mLoading = true;
		
		Thread t = new Thread() {
			public final void run() {
				int start_time = Util.currentUnixTimestamp();

				// perform sync if we haven't updated in 15 mins
				if (start_time > DataStore.getLastRefreshTime() + 900) {
					// showing sync progress
					mProgressBarVisibility = View.VISIBLE;
					mHandler.post(mUpdateCallback);

					// start sync
					RemoteSync sync = new RemoteSync(DataStore.getWritableDatabase(), SplashScreen.this);
					sync.ignore(59);
					sync.sync(RemoteSync.SYNC_ALL);

					Log.v("syverio", "last epg refresh = " + DataStore.getLastEpgUpdate());
					
					// save application settings
					DataStore.saveSettings(getApplicationContext());
					
				} else {
					
					// no need to perform update, schedule the switch after the minimum splash time
					mHandler.postDelayed(mSwitchCallback, MIN_SPLASHSCREEN_TIME);
	
				}
					
			}
		};
		t.start();

	}
	
	public final void displayErrorDialog(int errorCode, int message) {

		Log.d("syverio", "### showing alert dialog");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Message");
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cleared so startSyveRio doesn't return early and a new sync thread starts.
				mLoading = false;
				startSyveRio();
			}
		});
		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	public void onRemoteSyncStarted(RemoteSync remoteSync) {
		mProgress = 0;
		mDescription = "Syncing..";
	}

	public void onRemoteSyncProgress(RemoteSync remoteSync, int progress,
			String description) {
		mProgress = progress;
		mDescription = description;
		mProgressBarVisibility = View.VISIBLE;
		mHandler.post(mUpdateCallback);
	}

	public void onRemoteSyncEnded(RemoteSync remoteSync) {
		// update last refresh timestamp, only for a sync that ended
		DataStore.setLastRefreshTime(Util.currentUnixTimestamp());
		// save application settings
		DataStore.saveSettings(this);
		// switch to home page
		mHandler.post(mSwitchCallback);
		Log.d("syverio", "### onRemoteSyncEnded");
	}

	public void onRemoteSyncError(RemoteSync remoteSync, final int errorCode) {

		switch(errorCode) {
		case 9:
		case 10:
			// Codes 9 and 10 wipe the tokens and data; startSyveRio then finds no token and opens
			// the login screen.
			DataStore.setTempToken(null);
			DataStore.setAuthToken(null);
			DataStore.resetData(this);
			DataStore.saveSettings(this);
			
			// start over, which leads to the login screen
			mLoading = false;
			startSyveRio();
			
			break;
		// Code 0 shows nothing and doesn't switch screens.
		case 0:
			break;
		case -1:
			// make sure to run this on UI thread
			runOnUiThread(new Runnable(){
				public void run() {
					Log.d("syverio", "######## caught error code " + errorCode);
					displayErrorDialog(errorCode, R.string.no_network_connection);
				}
			});
			break;
		default:
			// make sure to run this on UI thread
			runOnUiThread(new Runnable(){
				public void run() {
					Log.d("syverio", "######## caught error code " + errorCode);
					displayErrorDialog(errorCode, R.string.sync_error);
				}
			});
			break;
		}
	}

}
