/*
 * Screen for scheduling a recording of one show, either a single episode or the whole series, and
 * for editing or cancelling an existing series recording. onCreate reads the show from the intent
 * extras and makes sure DataStore holds devices, networks and, when editing, the series recording,
 * fetching them from the server and waiting for them when they are missing. It then builds
 * mRecordingOptions, and display() binds those options to the spinners. On accept,
 * applyRecordingOptions reads the spinners back into the same object and starts one asynchronous
 * DataStore task, which finishes the activity when it completes. Spinner positions index directly
 * into mDevices, mNetworks, mStartTimes and DisplayRecordingQuality, so those lists must not
 * change between display() and applyRecordingOptions().
 */
package au.com.syverio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import au.com.syverio.android.Constants;
import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.Util;
import au.com.syverio.android.model.RecordingOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class RecordShowActivity extends Activity {
	/**
	 * Inserted at index 0 of mNetworks by loadNetworks, so the network spinner always offers it as
	 * its first entry.
	 */
	public static String ANY_NETWORK_STRING = "Any network";
	public static String ANY_TIME = "Any time";

	/**
	 * Reorders the quality labels for the spinner so that position i shows the label of quality
	 * DisplayRecordingQuality[i].
	 */
	public static final String[] DisplayedRecordingQualityStrings = {
		Constants.RecordingQualityStrings[1],
		Constants.RecordingQualityStrings[3],
		Constants.RecordingQualityStrings[2],
		Constants.RecordingQualityStrings[0],
	};
    /**
     * Kept in the same order as DisplayedRecordingQualityStrings; it maps a spinner position to
     * the stored quality and back. For example, position 1 stores quality 3, and the HD default of
     * quality 1 selects position 0.
     */
    public static final int[] DisplayRecordingQuality = {
		1,
		3,
		2,
		0,
    };

    /**
     * Built in onCreate, read by display() and overwritten in applyRecordingOptions before it is
     * handed to a task; it stays null when onCreate stops early.
     */
    RecordingOptions mRecordingOptions = null;

    int mShowId = -1;
    int mSeriesId = -1;
    int mChannelId = -1;
    String mTitle = "";
    String mSubtitle = "";
    String mDescription = "";
    int mDeviceId = -1;
    String mDeviceLabel = "";
    /**
     * Zero (Bundle.getInt's default when the key is absent) means a new recording; a positive
     * value means an existing series is being edited, which enables the delete button and the
     * update path.
     */
    int mSeriesRecordingId = -1;
    boolean mIsRepeat = false;
    boolean mIsHD = false;

    int mStartTime = 0;
    int mRecordingQuality = 0;
    boolean mFirstRunsOnly = false;
    /**
     * Set only when editing an existing series; display() uses it to preselect the network spinner
     * by name.
     */
    String mNetworkName = "";
    /**
     * Device labels backing the device spinner; when editing, the series' assigned device is
     * inserted at index 0.
     */
    ArrayList<String> mDevices = new ArrayList<String>();
    ArrayList<String> mNetworks = new ArrayList<String>();
    /**
     * Minutes values backing the time spinner. applyRecordingOptions maps the selected position
     * back through this list, so it must stay in step with the strings built in display().
     */
    ArrayList<Integer> mStartTimes = new ArrayList<Integer>();

    TextView vTitle;
    TextView vSubtitle;
    Spinner vDeviceSpinner;
    Spinner vRecordSpinner;
    Spinner vNetworkSpinner;
    Spinner vQualitySpinner;
    Spinner vTimeSpinner;
    Spinner vLimitSpinner;

    RadioGroup vRecordingRadioGroup;
    RadioButton vSeriesRecordingButton;
    RadioButton vSingleRecordingButton;

    /**
     * Non-cancelable dialog whose OK button also finishes the activity, so onCreate can end the
     * screen when required data is missing.
     */
    private void displayErrorDialog(String title, String msg) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title);
    	builder.setMessage(msg);
    	builder.setCancelable(false);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.cancel();
    			finish();
    		}
    	});

    	AlertDialog dialog = builder.create();
    	dialog.show();
    }

	/**
	 * Runs the whole load sequence on the main thread, because each server fetch waits for its
	 * result. display() is reached only when devices, networks and recording options are all
	 * available.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setTitle("SyveRio | New Recording");
	    setContentView(R.layout.record_show);

	    Bundle extras = getIntent().getExtras();
	    // Without extras there is no show to record, so the activity closes; the else branch keeps
	    // the rest of the setup from running.
	    if (extras == null) {
	    	Log.w("syverio","The extras bundle was not present!");
	    	finish();
	    }
	    else {
		    // Bundle.getInt returns 0 and getString returns null for absent keys, so a missing
		    // subtitle arrives as null, which display() hides.
		    mShowId = extras.getInt("show_id");
		    mSeriesId				= extras.getInt("series_id");
		    mTitle 					= extras.getString("title");
		    mSubtitle 				= extras.getString("subtitle");
		    mChannelId 				= extras.getInt("channel_id");
		    mDeviceId 				= extras.getInt("device_id");
		    mIsHD					= extras.getBoolean("is_hd");
		    mIsRepeat				= extras.getBoolean("repeat");

		    // get device list
			if (DataStore.getDeviceCount() == 0) {
				// Blocks until the download finishes so that the loadDevices call below sees the
				// fetched rows.
				loadDevicesFromServer();
			}

			loadDevices();

			// With no devices, display() never runs and the view fields stay unbound; the dialog
			// then closes the screen.
			if (mDevices.size() == 0) {		// need to add a device!
		    	displayErrorDialog("Information", "No recording devices have been configured in your account.\nYou can add devices from the My Account page.");
			}
			else {		// have at least one device
			    // get network list
				loadNetworks();

				if (mNetworks.isEmpty()) {
					loadNetworksFromServer();
					loadNetworks();
				}

				if (mNetworks.isEmpty()) {
					displayErrorDialog("Warning", "TV network data was not found.\nTry restarting the application and try again.");
				}
				else { // have networks
				    // get start times
				    loadStartTimes();

				    // get existing series options if provided

				    mSeriesRecordingId = extras.getInt("series_recording_id");
				    // New recording: options are derived from the show's own extras rather than
				    // from stored series settings.
				    if (mSeriesRecordingId == 0) {
				    	Log.d("syverio", "using default series options");
				    	mRecordingOptions = defaultRecordingOptions();
				    }
				    else {
				    	// Cached lookup first; only on a miss are the series recordings
				    	// downloaded, and the lookup is then repeated.
				    	mRecordingOptions = DataStore.getSeriesRecordingInfo(mSeriesRecordingId);

				    	if (mRecordingOptions == null) {
							loadSeriesRecordingsFromServer();
							mRecordingOptions = DataStore.getSeriesRecordingInfo(mSeriesRecordingId);
				    	}

				    	// Returning here skips display(), leaving the dialog's OK as the way out.
				    	if (mRecordingOptions == null) {
				        	displayErrorDialog("Warning", "Series recording information was not found.\nRestart the application and try again.");
				        	return;
				    	}
				    	else {
					    	Log.d("syverio", "using existing series options");
					    	// Editing takes the device and network from the stored series,
					    	// overriding the device_id extra, so the delete path later cancels
					    	// episodes on the series' device.
					    	mDeviceId = mRecordingOptions.deviceId;
					    	mDeviceLabel = mRecordingOptions.deviceLabel;
							mNetworkName = DataStore.getNetworkNameByNetworkId(mRecordingOptions.networkId);
							// put the assigned device first in the list
							loadUnassignedDevices(mShowId);
							mDevices.add(0, mDeviceLabel);
				    	}
				    }

					display();
				}
			}
	    }
	}

	/**
	 * Also stores the result in mRecordingOptions. Device number and label are resolved through
	 * DataStore from the device id, and the network from the channel.
	 */
	private RecordingOptions defaultRecordingOptions() {
    	mRecordingOptions = new RecordingOptions();
    	mRecordingOptions.recordingId = mSeriesRecordingId;
		mRecordingOptions.showId = mShowId;
		mRecordingOptions.seriesId = mSeriesId;
		mRecordingOptions.deviceId = mDeviceId;
		mRecordingOptions.deviceNum = DataStore.getDeviceNumForDeviceId(mDeviceId);
		mRecordingOptions.deviceLabel = DataStore.getDeviceLabelForNum(mRecordingOptions.deviceNum);
		mRecordingOptions.networkId = DataStore.getNetworkIdFromChannelId(mChannelId);
	    // A repeat airing defaults to "First runs & repeats" (spinner position 1); a first run
	    // defaults to position 0.
	    mRecordingOptions.firstRunsOnly = !mIsRepeat;
	    // HD gives quality 1 (quality spinner position 0); otherwise quality 2 (position 2).
	    mRecordingOptions.recordingQuality = mIsHD ? 1 : 2;
	    // display() uses recordingsPerDay directly as the limit spinner position, whose first
	    // entry is "Record all".
	    mRecordingOptions.recordingsPerDay = RecordingOptions.RECORD_ALL;
	    mRecordingOptions.startMinutes = RecordingOptions.ANY_START_MINUTES;		// any time
	    return mRecordingOptions;
	}

	/**
	 * Rebuilds mDevices from the first column of DataStore.getDevices(). The cursor is closed in
	 * finally even when reading throws; if the query itself throws, cursor is still null and
	 * nothing is closed.
	 */
	void loadDevices() {
		Cursor cursor = null;
		try {
			mDevices.clear();

			cursor = DataStore.getDevices();
			while (cursor.moveToNext()) {
				mDevices.add(cursor.getString(0));
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same as loadDevices, but the rows come from the devices DataStore reports as unassigned for
	 * showId.
	 */
	void loadUnassignedDevices(int showId) {
		Cursor cursor = null;
		try {
			mDevices.clear();

			cursor = DataStore.getUnassignedDevices(showId);
			while (cursor.moveToNext()) {
				mDevices.add(cursor.getString(0));
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The sentinel goes in before the query, so the list is never empty after this call. Each
	 * network's third column is the name shown and later passed to DataStore.getNetworkId.
	 */
	void loadNetworks() {
		Cursor cursor = null;
		mNetworks.clear();
		mNetworks.add(ANY_NETWORK_STRING);

		try {
			cursor = DataStore.getNetworks();
			while (cursor.moveToNext()) {
				mNetworks.add(cursor.getString(2));
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shows a progress dialog and waits on the task with get(). Any exception from get(), such as
	 * a failed or interrupted task, is only printed, so onCreate carries on and relies on its own
	 * device-count check.
	 */
	void loadDevicesFromServer() {
	    final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving device data...");

		DataStore.GetDeviceListTask task = new DataStore.GetDeviceListTask() {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "GetDeviceListTask: result=" + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		};

		// onCreate reads the fetched rows next, so wait for the download to finish.
		try {
			task.execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same blocking pattern as loadDevicesFromServer, for the network list; a failure is only
	 * printed.
	 */
	void loadNetworksFromServer() {
	    final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving device data...");

		DataStore.GetNetworkListTask task = new DataStore.GetNetworkListTask() {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "GetNetworkListTask: result=" + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		};

		// onCreate reads the fetched rows next, so wait for the download to finish.
		try {
			task.execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same blocking pattern, for series recordings; onCreate repeats its lookup after this
	 * returns.
	 */
	void loadSeriesRecordingsFromServer() {
	    final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving series recordings...");

		DataStore.GetSeriesRecordingListTask task = new DataStore.GetSeriesRecordingListTask() {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "GetSeriesRecordingListTask: result=" + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		};

		// onCreate reads the fetched rows next, so wait for the download to finish.
		try {
			task.execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the distinct minutes values of this series' airings, so two airings that map to the
	 * same value give one entry. ANY_START_MINUTES is always added, so the list has at least one
	 * element when display() writes index 0.
	 */
	void loadStartTimes() {
		mStartTimes.clear();
		HashSet<Integer> startMinutes = new HashSet<Integer>();
		startMinutes.add(RecordingOptions.ANY_START_MINUTES);		// any time

		Cursor cursor = null;
		try {
			cursor = DataStore.getStartTimes(mSeriesId);
			while (cursor.moveToNext()) {
				int timestamp = cursor.getInt(0);
				startMinutes.add(Util.minutesFromTimestamp(timestamp));
			}
			mStartTimes.addAll(startMinutes);
			// Sorted ascending so the list order is stable between display() and
			// applyRecordingOptions.
			Collections.sort(mStartTimes);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Binds the loaded lists to the views and preselects every control from mRecordingOptions. It
	 * must run after onCreate has filled mDevices, mNetworks, mStartTimes and mRecordingOptions.
	 */
	void display() {
		vTitle = (TextView)findViewById(R.id.record_show_title);
		vTitle.setText(mTitle);

		vSubtitle = (TextView)findViewById(R.id.record_show_subtitle);
		// Hidden both when the extra was absent (null) and when it holds the two-apostrophe
		// string.
		if (mSubtitle == null || mSubtitle.equals("''")) {
			vSubtitle.setVisibility(View.GONE);
		}
		else {
			vSubtitle.setText(mSubtitle);
			vSubtitle.setVisibility(View.VISIBLE);
		}
				
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, mDevices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vDeviceSpinner = (Spinner) findViewById(R.id.record_show_device_spinner);
		vDeviceSpinner.setAdapter(adapter);
		// Preselects by label, which for an existing series is the device placed at index 0.
		vDeviceSpinner.setSelection(Util.getListPosition(mDevices, mRecordingOptions.deviceLabel));

		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,
				new String[] { "First runs only", "First runs & repeats" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vRecordSpinner = (Spinner) findViewById(R.id.record_show_record_spinner);
		vRecordSpinner.setAdapter(adapter);
		// Position 0 is "First runs only", matching the firstRunsOnly test in
		// applyRecordingOptions.
		vRecordSpinner.setSelection(mRecordingOptions.firstRunsOnly ? 0 : 1);

		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, mNetworks);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vNetworkSpinner = (Spinner) findViewById(R.id.record_show_network_spinner);
		vNetworkSpinner.setAdapter(adapter);
		vNetworkSpinner.setSelection(Util.getListPosition(mNetworks, mNetworkName));

		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, DisplayedRecordingQualityStrings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vQualitySpinner = (Spinner) findViewById(R.id.record_show_quality_spinner);
		vQualitySpinner.setAdapter(adapter);
		// Reverse lookup of the quality value; for example, quality 2 is found at position 2.
		vQualitySpinner.setSelection(Util.getListPosition(DisplayRecordingQuality, mRecordingOptions.recordingQuality));

		String[] startTimeStrings = new String[mStartTimes.size()];
		// Index 0 is always labelled "Any time"; the remaining entries are formatted from
		// mStartTimes.
		startTimeStrings[0] = ANY_TIME;
		for (int i = 1, n = mStartTimes.size(); i < n; i++) {
			startTimeStrings[i] = Util.hhmmString(mStartTimes.get(i));
		}

		// Sorting from index 1 keeps "Any time" as the first entry.
		Arrays.sort(startTimeStrings, 1, startTimeStrings.length);
		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, startTimeStrings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vTimeSpinner = (Spinner) findViewById(R.id.record_show_time_spinner);
		vTimeSpinner.setAdapter(adapter);
		// Preselects by minutes value looked up in mStartTimes, the same list the selected
		// position is read back from.
		vTimeSpinner.setSelection(Util.getListPosition(mStartTimes, Integer.valueOf(mRecordingOptions.startMinutes)));

		adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,
				new String[] { "Record all", "1 per day", "2 per day", "3 per day", "4 per day", "5 per day" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vLimitSpinner = (Spinner) findViewById(R.id.record_show_limit_spinner);
		vLimitSpinner.setAdapter(adapter);
		// Position n means n recordings per day, and position 0 means record all, so the stored
		// value is the index itself.
		vLimitSpinner.setSelection(mRecordingOptions.recordingsPerDay);

		// Rows holding the series-only options, shown or hidden together by the series radio
		// button.
		final TableRow seriesOptions1 = (TableRow) findViewById(R.id.series_options_1);
		final TableRow seriesOptions2 = (TableRow) findViewById(R.id.series_options_2);
		final TableRow seriesOptions3 = (TableRow) findViewById(R.id.series_options_3);
		final TableRow seriesOptions4 = (TableRow) findViewById(R.id.series_options_4);
		final TableRow seriesOptions5 = (TableRow) findViewById(R.id.series_options_5);

		vRecordingRadioGroup = (RadioGroup) findViewById(R.id.recording_type);
		vSeriesRecordingButton = (RadioButton) findViewById(R.id.record_show_series_button);
		vSingleRecordingButton = (RadioButton) findViewById(R.id.record_show_single_button);

		// Button labels distinguish creating a new recording from changing an existing series.
		if (mSeriesRecordingId == 0) {
			vSeriesRecordingButton.setText(R.string.series_recording);
			vSingleRecordingButton.setText(R.string.single_recording);			
		}
		else {
			vSeriesRecordingButton.setText(R.string.series_options);
			vSingleRecordingButton.setText(R.string.single_options);			
		}

		// The recording-type choice exists only for a real show id; otherwise the radio group is
		// hidden.
		if (mShowId > 0) {
			vSeriesRecordingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
			        if (checked) {
			        	seriesOptions1.setVisibility(View.VISIBLE);
			        	seriesOptions2.setVisibility(View.VISIBLE);
			        	seriesOptions3.setVisibility(View.VISIBLE);
			        	seriesOptions4.setVisibility(View.VISIBLE);
			        	seriesOptions5.setVisibility(View.VISIBLE);
			        }
			        else {
			        	seriesOptions1.setVisibility(View.GONE);
			        	seriesOptions2.setVisibility(View.GONE);
			        	seriesOptions3.setVisibility(View.GONE);
			        	seriesOptions4.setVisibility(View.GONE);
			        	seriesOptions5.setVisibility(View.GONE);
			        }
				}
			});
		}
		else {
			vRecordingRadioGroup.setVisibility(View.GONE);
		}

		/* create event handlers */

		Button acceptButton = (Button)findViewById(R.id.record_show_accept_button);
		acceptButton.setClickable(true);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	applyRecordingOptions();
			}
		});

		Button deleteButton = (Button)findViewById(R.id.record_show_delete_button);

		// Delete is offered only for an existing series. With the series button checked it cancels
		// the whole series; otherwise it cancels only this show's episode on the device resolved
		// from mDeviceId.
		if (mSeriesRecordingId > 0) {
			deleteButton.setClickable(true);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (vSeriesRecordingButton.isChecked()) {
						deleteSeriesRecording(mSeriesRecordingId, mShowId);
					}
					else {
						int deviceNum = DataStore.getDeviceNumForDeviceId(mDeviceId);
						removeSeriesEpisode(mShowId, deviceNum);
					}
				}
			});

			deleteButton.setVisibility(View.VISIBLE);
		}
		else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Three paths: an existing series is updated with every spinner value; a new series gets
	 * recordingId 0 and showId 0, so it is not tied to this one show; a single recording sets only
	 * the ids and device, keeping the other fields from onCreate.
	 */
	private void applyRecordingOptions() {
		if (mSeriesRecordingId > 0) {
			mRecordingOptions.recordingId = mSeriesRecordingId;
			mRecordingOptions.showId = mShowId;
			mRecordingOptions.deviceLabel = (String)vDeviceSpinner.getSelectedItem();
	        mRecordingOptions.deviceId = DataStore.getDeviceId(mRecordingOptions.deviceLabel);
	        mRecordingOptions.deviceNum = DataStore.getDeviceNum(mRecordingOptions.deviceLabel);
			mRecordingOptions.seriesId = mSeriesId;
			mRecordingOptions.networkId = DataStore.getNetworkId((String) vNetworkSpinner.getSelectedItem());
		    mRecordingOptions.firstRunsOnly = vRecordSpinner.getSelectedItemPosition() == 0 ? true : false;
		    // Maps the spinner position to the stored quality; for example, position 3 stores
		    // quality 0.
		    mRecordingOptions.recordingQuality = DisplayRecordingQuality[vQualitySpinner.getSelectedItemPosition()];
		    mRecordingOptions.recordingsPerDay = vLimitSpinner.getSelectedItemPosition();
		    // Reads the minutes value at the selected position, so position 0 gives the first
		    // value in mStartTimes.
		    mRecordingOptions.startMinutes = mStartTimes.get(vTimeSpinner.getSelectedItemPosition());
		    updateSeries(mRecordingOptions);
		}
		else if (vSeriesRecordingButton.isChecked()) {
			mRecordingOptions.recordingId = 0;
			mRecordingOptions.showId = 0;
			mRecordingOptions.deviceLabel = (String)vDeviceSpinner.getSelectedItem();
	        mRecordingOptions.deviceId = DataStore.getDeviceId(mRecordingOptions.deviceLabel);
	        mRecordingOptions.deviceNum = DataStore.getDeviceNum(mRecordingOptions.deviceLabel);
			mRecordingOptions.seriesId = mSeriesId;
			mRecordingOptions.networkId = DataStore.getNetworkId((String) vNetworkSpinner.getSelectedItem());
		    mRecordingOptions.firstRunsOnly = vRecordSpinner.getSelectedItemPosition() == 0 ? true : false;
		    mRecordingOptions.recordingQuality = DisplayRecordingQuality[vQualitySpinner.getSelectedItemPosition()];
		    mRecordingOptions.recordingsPerDay = vLimitSpinner.getSelectedItemPosition();
		    mRecordingOptions.startMinutes = mStartTimes.get(vTimeSpinner.getSelectedItemPosition());
		    recordSeries(mRecordingOptions);
		}
		else {
			mRecordingOptions.recordingId = 0;
			mRecordingOptions.showId = mShowId;
			mRecordingOptions.deviceLabel = (String)vDeviceSpinner.getSelectedItem();
	        mRecordingOptions.deviceId = DataStore.getDeviceId(mRecordingOptions.deviceLabel);
	        mRecordingOptions.deviceNum = DataStore.getDeviceNum(mRecordingOptions.deviceLabel);
			mRecordingOptions.seriesId = mSeriesId;
		    recordSingle(mRecordingOptions);
		}
	}

	/**
	 * Runs asynchronously and finishes the activity once the task reports back; the result is only
	 * logged.
	 */
	private void removeSeriesEpisode(int showId, int deviceNum) {
	    final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Cancelling episode...");

		DataStore.CancelSeriesRecordingEpisodeTask task = new DataStore.CancelSeriesRecordingEpisodeTask(showId, deviceNum) {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "remove single recording result: " + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				finish();
			}

		};

		task.execute();
	}

	/**
	 * After the task completes, DataStore.createMyShows runs before the screen closes; the result
	 * is only logged.
	 */
	public void deleteSeriesRecording(int seriesRecordingId, int showId) {
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Canceling series recording");

		DataStore.DeleteSeriesRecordingTask task = new DataStore.DeleteSeriesRecordingTask(seriesRecordingId, showId) {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "delete series recording result: " + result);
				DataStore.createMyShows();

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				finish();
			}

		};

		task.execute();
	}

	/**
	 * Sends the edited options; the screen closes when the task completes, whatever result it
	 * returns.
	 */
	private void updateSeries(RecordingOptions recordingOptions) {
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Updating series recording");

		DataStore.UpdateSeriesRecordingTask task = new DataStore.UpdateSeriesRecordingTask(recordingOptions) {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "UpdateSeriesRecordingTask: result=" + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				finish();
			}

		};

		task.execute();
	}

	/**
	 * Schedules a new series; the screen closes when the task completes, whatever result it
	 * returns.
	 */
	private void recordSeries(RecordingOptions recordingOptions) {
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Scheduling series recording");

		DataStore.AddSeriesRecordingTask task = new DataStore.AddSeriesRecordingTask(recordingOptions) {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "AddSeriesRecordingTask: result=" + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				finish();
			}

		};

		task.execute();
	}

	/**
	 * Schedules only this episode on the chosen device; the screen closes when the task completes.
	 */
	private void recordSingle(RecordingOptions recordingOptions) {
    	final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Scheduling single episode");

    	Log.d("syverio", "device_id=" + recordingOptions.deviceId);

		DataStore.AddSingleRecordingTask task = new DataStore.AddSingleRecordingTask(recordingOptions) {
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("syverio", "AddSingleRecordingTask: result=" + result);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				finish();
			}

		};

		task.execute();
	}

	/* Options menu */
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the menu shared with the app's other screens.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.common_menu, menu); 
		return true;
	}	

	/**
	 * Handles home and settings here; every other item goes to the superclass, whose return value
	 * is passed on.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_item_home:
			jumpHome();
			break;

		case R.id.menu_item_settings:
			jumpSettings();
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/* Menu actions */

	private void jumpHome() {
		// With FLAG_ACTIVITY_CLEAR_TOP an existing HomePage instance is brought forward with the
		// screens above it cleared. This screen also finishes itself, so Back from home does not
		// return here.
		Intent intent = new Intent(getApplicationContext(), HomePage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
	}	

	private void jumpSettings() {
		// Unlike jumpHome, this screen is not finished, so leaving settings can return to it.
		Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}	
}
