/*
 * Lets the user create, edit or delete a keyword, saved either as a keyword recording on a device
 * or as a keyword favourite with no device. onCreate reads the pattern and ids from the intent
 * extras and makes sure network and keyword data exist locally, downloading them and waiting when
 * they are missing. It then fills mRecordingOptions from the stored keyword or from defaults, and
 * display() binds the spinners and buttons to it. On accept, applyRecordingOptions copies the
 * choices back into mRecordingOptions and starts an update task when an id is known, or a create
 * task otherwise. Each server task shows a progress dialog and closes the activity when it
 * completes.
 */
package au.com.syverio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import au.com.syverio.android.Constants;
import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.Util;
import au.com.syverio.android.model.RecordingOptions;

import java.util.ArrayList;

/**
 * One screen serves both a new keyword (both keyword ids 0) and an existing one, which decides the
 * title, the defaults and whether delete is shown.
 */
public class RecordKeywordActivity extends Activity
{
    /**
     * loadNetworks puts this first in mNetworks, so the network spinner offers it at position 0
     * ahead of any stored network names.
     */
    public static String ANY_NETWORK_STRING = "Any network";
    public static String ANY_TIME = "Any time";

    /**
     * Quality labels in spinner order; entry i names the code at DisplayRecordingQuality[i], so
     * position 1 shows RecordingQualityStrings[3] and saves code 3.
     */
    public static final String DisplayedRecordingQualityStrings[] = {
            Constants.RecordingQualityStrings[1],
            Constants.RecordingQualityStrings[3],
            Constants.RecordingQualityStrings[2],
            Constants.RecordingQualityStrings[0]
    };

    /**
     * Maps a quality spinner position to its stored code and back, so it must keep the same length
     * and order as DisplayedRecordingQualityStrings; applyRecordingOptions indexes it with the
     * selected position.
     */
    public static final int DisplayRecordingQuality[] = {
            1,
            3,
            2,
            0
    };

    /**
     * Set in onCreate before display() reads it, then overwritten field by field in
     * applyRecordingOptions before being sent to the server.
     */
    RecordingOptions mRecordingOptions = null;
    /**
     * Replaced by the edit field's text on accept when the user has opened the edit field.
     */
    String mPattern = "";
    int mDeviceId = -1;
    String mDeviceLabel = "";
    /**
     * Both ids are overwritten from the extras; Bundle.getInt gives 0 for a missing key, and 0 in
     * both means a new keyword.
     */
    int mKeywordRecordingId = -1;
    int mKeywordFavoriteId = -1;
	int mRecordingQuality = 0;
	boolean mFirstRunsOnly = false;
	/**
	 * Stays empty for a new keyword; for an existing one onCreate sets it from the stored network
	 * id so the spinner can be preselected by name.
	 */
	String mNetworkName = "";
	/**
	 * Backs the device spinner's adapter and is refilled by loadDevices; mNetworks backs the
	 * network spinner the same way.
	 */
	ArrayList<String> mDevices = new ArrayList<String>();
	ArrayList<String> mNetworks = new ArrayList<String>();

	TextView vTitle;
	Button vPattern;
	EditText vPatternEdit;
	Spinner vDeviceSpinner;
	Spinner vLimitSpinner;
	Spinner vQualitySpinner;
	Spinner vRecordSpinner;
	Spinner vNetworkSpinner;
    RadioButton vKeywordFavButton;
    RadioButton vKeywordRecButton;

	/**
	 * The dialog cannot be dismissed except by OK, which also closes the activity; onCreate
	 * returns right after calling this, so display() never binds the controls.
	 */
	private void displayErrorDialog(String title, String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle("SyveRio | New Keyword");
		setContentView(R.layout.manage_keyword);
	
		Bundle b = getIntent().getExtras();
		// Without extras there is no pattern or id to work from, so the screen closes at once.
		if (b == null)
		{
			Log.w("syverio", "The extras bundle was not present!");
            finish();
		}
        else
        {
            mPattern = b.getString("match_pattern");
            mDeviceId = b.getInt("device_id");
            mKeywordFavoriteId = b.getInt("keyword_favorite_id");
            mKeywordRecordingId = b.getInt("keyword_recording_id");

            // Only the first account row is read, and its column 3 is taken as the count of
            // recording devices.
            Cursor account = DataStore.getAccountInformation();
            startManagingCursor(account);
            account.moveToNext();
            int deviceCount = Util.SafeInt(account.getString(3), 4);
            boolean hasRecordingDevice = (deviceCount > 0);
            // Loading the local copy first lets the download below run only when nothing is stored
            // yet.
            loadNetworks(); //load network list from local data
            // The network checks below apply only to accounts with a device count above zero.
            if (hasRecordingDevice) {
                if (mNetworks.isEmpty()) { //load network data from server
                    loadNetworksFromServer();
                    loadNetworks();
                }
                if (mNetworks.isEmpty()) {
                    String title = "Warning";
                    String msg = "TV network data was not found.\n" +
                            "Try restarting the application and try again.";
                    displayErrorDialog(title, msg);
                    return;
                }
            }
            // Either non-zero id means an existing keyword; when both are set the recording id is
            // used.
            if (mKeywordRecordingId != 0 || mKeywordFavoriteId != 0) {
                // A keyword favourite shares the keyword_recordings table under its own id.
                int keywordId = (mKeywordRecordingId != 0) ? mKeywordRecordingId : mKeywordFavoriteId;
                mRecordingOptions = DataStore.getKeywordRecordingInfo(keywordId);
                // A local miss triggers a blocking download and one more lookup; a second miss
                // shows the warning and stops.
                if (mRecordingOptions == null) {
                    loadKeywordRecordingsFromServer();
                    mRecordingOptions = DataStore.getKeywordRecordingInfo(keywordId);
                }
                if (mRecordingOptions == null) {
                    String title = "Warning";
                    String msg = "Keyword information was not found.\n" +
                            "Restart the application and try again.";
                    displayErrorDialog(title, msg);
                    return;
                }
                Log.d("syverio", "using existing keyword options");
                // The stored keyword's device replaces the device id from the extras, and its
                // network id becomes the name the network spinner is matched against.
                mDeviceId = mRecordingOptions.deviceId;
                mDeviceLabel = mRecordingOptions.deviceLabel;
                mNetworkName = DataStore.getNetworkNameByNetworkId(mRecordingOptions.networkId);
                mDevices.add(0, mDeviceLabel);
            }
            else
            {
                Log.d("syverio", "using default keyword options");
                // defaultRecordingOptions also assigns mRecordingOptions itself, so the assignment
                // here only repeats it.
                mRecordingOptions = defaultRecordingOptions();
            }

            display();
		}
	}

    /**
     * Builds options for a new keyword on the device from the extras, resolved id to number to
     * label, with any network, quality code 1, repeats included, RECORD_ALL per day and
     * ANY_START_MINUTES.
     */
    private RecordingOptions defaultRecordingOptions()
    {
        mRecordingOptions = new RecordingOptions();
        mRecordingOptions.recordingId = 0;
        mRecordingOptions.showId = 0;
        mRecordingOptions.seriesId = 0;
        mRecordingOptions.deviceId = mDeviceId;
        mRecordingOptions.deviceNum = DataStore.getDeviceNumForDeviceId(mDeviceId);
        mRecordingOptions.deviceLabel = DataStore.getDeviceLabelForNum(mRecordingOptions.deviceNum);
        mRecordingOptions.networkId = RecordingOptions.ANY_NETWORK;
        mRecordingOptions.firstRunsOnly = false;
        // Code 1 is the first entry of DisplayRecordingQuality, so a new keyword's quality spinner
        // matches it at position 0.
        mRecordingOptions.recordingQuality = 1;
        mRecordingOptions.recordingsPerDay = RecordingOptions.RECORD_ALL;
        mRecordingOptions.startMinutes = RecordingOptions.ANY_START_MINUTES;

        return mRecordingOptions;
	}
	
	/**
	 * Rebuilds mDevices from column 0 of each device row; those labels are what deviceLabel is
	 * matched and saved against, and the finally block closes the cursor even if reading throws.
	 */
	void loadDevices() {
		Cursor c = null;
		try {
			mDevices.clear();
			c = DataStore.getDevices();
			while (c.moveToNext()) {
				mDevices.add(c.getString(0));
			}
		}
		finally {
			if (c != null) c.close();
		}
	}
	
	/**
	 * Rebuilds mNetworks as ANY_NETWORK_STRING followed by column 2 of each network row, closing
	 * the cursor in finally.
	 */
	void loadNetworks() {
		mNetworks.clear();
		mNetworks.add(ANY_NETWORK_STRING);
		Cursor c = null;
		try {
			c = DataStore.getNetworks();
			while (c.moveToNext()) {
				mNetworks.add(c.getString(2));
			}
		}
		finally {
			if (c != null) c.close();
		}
	}

    /**
     * Starts the network download and blocks on get() until it ends; any exception from the task
     * or the wait is printed and dropped, so the caller learns of failure only by re-reading local
     * data.
     */
    void loadNetworksFromServer()
    {
        final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving device data...");
        final DataStore.GetNetworkListTask task = new DataStore.GetNetworkListTask() {

            // The progress dialog is dismissed here when the task's result is delivered.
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
     * Same pattern as loadNetworksFromServer, for keyword recordings; onCreate looks the keyword
     * up again afterwards.
     */
    void loadKeywordRecordingsFromServer()
    {
        final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Retrieving series recordings...");
        final DataStore.GetKeywordRecordingListTask task = new DataStore.GetKeywordRecordingListTask() {

            @Override
            protected void onPostExecute(Integer result) {
                Log.d("syverio", "GetKeywordRecordingListTask: result=" + result);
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
	 * Called once from onCreate after mRecordingOptions is set; every spinner's starting selection
	 * is derived from it.
	 */
	void display() {
		vTitle = (TextView) findViewById(R.id.heading);
		if (mKeywordRecordingId == 0 && mKeywordFavoriteId == 0) {
			vTitle.setText("Create Keyword");
		} else {
            vTitle.setText("Manage Keyword");
        }

	    vPattern = (Button) findViewById(R.id.pattern);
        vPattern.setText(mPattern);

        vPatternEdit = (EditText) findViewById(R.id.pattern_edit);
        vPatternEdit.setVisibility(View.GONE);
        // Tapping swaps the button for the edit field prefilled with the pattern; nothing swaps
        // back, so the field stays visible and applyRecordingOptions reads from it.
        vPattern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vPattern.setVisibility(View.GONE);
                vPatternEdit.setText(mPattern);
                vPatternEdit.setVisibility(View.VISIBLE);
                vPatternEdit.requestFocusFromTouch();
            }
        });
        vPatternEdit.setMinLines(1);
        vPatternEdit.setMaxLines(1);
        vPatternEdit.setEllipsize(TextUtils.TruncateAt.START);
        vPatternEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        vPatternEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Shows the soft keyboard when the field gains focus and hides it when focus leaves.
        vPatternEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus)
                    mgr.showSoftInput(vPatternEdit, InputMethodManager.SHOW_IMPLICIT);
                else
                    mgr.hideSoftInputFromWindow(vPatternEdit.getWindowToken(), 0);
            }
        });
        // ArrayAdapter keeps a reference to mDevices, so loadDevices refilling that same list
        // before setAdapter is what the spinner shows.
        ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, mDevices);
        deviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loadDevices();
        vDeviceSpinner = (Spinner)findViewById(R.id.device_spinner);
        vDeviceSpinner.setAdapter(deviceAdapter);
        vDeviceSpinner.setSelection(Util.getListPosition(mDevices, mRecordingOptions.deviceLabel));

        ArrayAdapter<String> recordAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, new String[] { "First runs only", "First runs & repeats" });
        recordAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vRecordSpinner = (Spinner)findViewById(R.id.record_spinner);
        vRecordSpinner.setAdapter(recordAdapter);
        // Position 0 is "First runs only" and position 1 includes repeats, matching how
        // applyRecordingOptions reads it back.
        vRecordSpinner.setSelection(mRecordingOptions.firstRunsOnly ? 0 : 1);

        ArrayAdapter<String> networkAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, mNetworks);
        networkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Refills mNetworks, the list the network adapter was built over, before it is attached.
        loadNetworks();
        vNetworkSpinner = (Spinner)findViewById(R.id.network_spinner);
        vNetworkSpinner.setAdapter(networkAdapter);
        vNetworkSpinner.setSelection(Util.getListPosition(mNetworks, mNetworkName));

        ArrayAdapter<String> qualityAdapter =
                new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, DisplayedRecordingQualityStrings);
        qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vQualitySpinner = (Spinner)findViewById(R.id.quality_spinner);
        vQualitySpinner.setAdapter(qualityAdapter);
        // Finds the position holding the stored code, so code 3 selects position 1.
        vQualitySpinner.setSelection(Util.getListPosition(DisplayRecordingQuality, mRecordingOptions.recordingQuality));

        ArrayAdapter<String> limitAdapter =
                new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, new String[] {"Record all","1 per day", "2 per day", "3 per day", "4 per day", "5 per day"});
        limitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vLimitSpinner = (Spinner)findViewById(R.id.limit_spinner);
        vLimitSpinner.setAdapter(limitAdapter);
        // recordingsPerDay is used directly as the position: 0 is "Record all", 2 is "2 per day";
        // applyRecordingOptions stores the position back unchanged.
        vLimitSpinner.setSelection(mRecordingOptions.recordingsPerDay);

        // These five rows hold the recording-only options and are hidden while favourite is
        // checked.
        final TableRow keywordOptions1 = (TableRow) findViewById(R.id.keyword_options_1);
        final TableRow keywordOptions2 = (TableRow) findViewById(R.id.keyword_options_2);
        final TableRow keywordOptions3 = (TableRow) findViewById(R.id.keyword_options_3);
        final TableRow keywordOptions4 = (TableRow) findViewById(R.id.keyword_options_4);
        final TableRow keywordOptions5 = (TableRow) findViewById(R.id.keyword_options_5);

        vKeywordFavButton = (RadioButton) findViewById(R.id.favorite_button);
        vKeywordRecButton = (RadioButton) findViewById(R.id.record_button);
        vKeywordFavButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    keywordOptions1.setVisibility(View.GONE);
                    keywordOptions2.setVisibility(View.GONE);
                    keywordOptions3.setVisibility(View.GONE);
                    keywordOptions4.setVisibility(View.GONE);
                    keywordOptions5.setVisibility(View.GONE);
                } else {
                    keywordOptions1.setVisibility(View.VISIBLE);
                    keywordOptions2.setVisibility(View.VISIBLE);
                    keywordOptions3.setVisibility(View.VISIBLE);
                    keywordOptions4.setVisibility(View.VISIBLE);
                    keywordOptions5.setVisibility(View.VISIBLE);
                }
            }
        });
        // The listener is registered first, so opening an existing favourite hides the option rows
        // through this call.
        vKeywordFavButton.setChecked(mKeywordFavoriteId > 0);

        Button b = (Button) findViewById(R.id.accept_button);
        b.setClickable(true);
        b.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                applyRecordingOptions();
            }
        });

        // The same local b is reused for the delete button; its id prefers the recording id, then
        // the favourite id.
        b = (Button) findViewById(R.id.delete_button);
        b.setClickable(true);
        b.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                int id = 0;
                if (mKeywordRecordingId > 0) {
                    id = mKeywordRecordingId;
                } else if (mKeywordFavoriteId > 0) {
                    id = mKeywordFavoriteId;
                }
                promptDeleteKeyword(id);
            }
        });

        // A new keyword has nothing to delete, so the button is hidden.
        if (mKeywordRecordingId == 0 && mKeywordFavoriteId == 0)
            b.setVisibility(View.GONE);
	}

	/**
	 * Chooses update or create from the keyword ids, preferring the recording id, then copies
	 * every spinner choice into mRecordingOptions.
	 */
	private void applyRecordingOptions()
	{
	    int id = 0;
	    if (mKeywordRecordingId > 0) {
	      id = mKeywordRecordingId;
	    } else if (mKeywordFavoriteId > 0) {
	        id = mKeywordFavoriteId;
	    }
	    Log.d("syverio", "applyRecordingOptions..." + id);
	    // A pattern typed into the edit field replaces the one the screen opened with.
	    if (vPatternEdit.getVisibility() == View.VISIBLE) {
	        mPattern = vPatternEdit.getText().toString();
	    }

	    // Updating keeps fields loaded in onCreate that are not set here, and takes record or
	    // favourite from the record radio button.
	    if (id > 0) {
	        mRecordingOptions.recordingId = id;
	        mRecordingOptions.matchPattern = mPattern;
	        mRecordingOptions.deviceLabel = (String)vDeviceSpinner.getSelectedItem();
            mRecordingOptions.deviceId = DataStore.getDeviceId(mRecordingOptions.deviceLabel);
            mRecordingOptions.deviceNum = DataStore.getDeviceNum(mRecordingOptions.deviceLabel);
            mRecordingOptions.networkId = DataStore.getNetworkId((String) vNetworkSpinner.getSelectedItem());
            mRecordingOptions.firstRunsOnly = (vRecordSpinner.getSelectedItemPosition() == 0);
            mRecordingOptions.recordingQuality = DisplayRecordingQuality[vQualitySpinner.getSelectedItemPosition()];
            mRecordingOptions.recordingsPerDay = vLimitSpinner.getSelectedItemPosition();
            mRecordingOptions.viewOrRecord = vKeywordRecButton.isChecked();
            updateKeywordRecording(mRecordingOptions);
	    } else {
	        // For a new keyword the record radio button decides between a device recording and a
	        // favourite.
	        boolean isKeywordRecord = vKeywordRecButton.isChecked();
	        if (isKeywordRecord) {
	            mRecordingOptions.recordingId = 0;
	            mRecordingOptions.showId = 0;
	            mRecordingOptions.deviceLabel = (String)vDeviceSpinner.getSelectedItem();
	            mRecordingOptions.deviceId = DataStore.getDeviceId(mRecordingOptions.deviceLabel);
	            mRecordingOptions.deviceNum = DataStore.getDeviceNum(mRecordingOptions.deviceLabel);
	            mRecordingOptions.networkId = DataStore.getNetworkId((String) vNetworkSpinner.getSelectedItem());
	            mRecordingOptions.firstRunsOnly = (vRecordSpinner.getSelectedItemPosition() == 0);
	            mRecordingOptions.recordingQuality = DisplayRecordingQuality[vQualitySpinner.getSelectedItemPosition()];
	            mRecordingOptions.recordingsPerDay = vLimitSpinner.getSelectedItemPosition();
	            mRecordingOptions.matchPattern = mPattern;
                mRecordingOptions.viewOrRecord = true;
	            recordKeyword(mRecordingOptions);
            } else {
                // A favourite carries no device, so its label is empty and its device id and
                // number are 0.
                mRecordingOptions.recordingId = 0;
                mRecordingOptions.showId = 0;
                mRecordingOptions.deviceLabel = "";
                mRecordingOptions.deviceId = 0;
                mRecordingOptions.deviceNum = 0;
                mRecordingOptions.networkId = DataStore.getNetworkId((String) vNetworkSpinner.getSelectedItem());
                mRecordingOptions.firstRunsOnly = (vRecordSpinner.getSelectedItemPosition() == 0);
                mRecordingOptions.recordingQuality = DisplayRecordingQuality[vQualitySpinner.getSelectedItemPosition()];
                mRecordingOptions.recordingsPerDay = vLimitSpinner.getSelectedItemPosition();
                mRecordingOptions.matchPattern = mPattern;
                mRecordingOptions.viewOrRecord = false;
                recordKeyword(mRecordingOptions);
            }
	    }
	}
	
	/**
	 * Starts the create task without waiting; once it ends the dialog is dismissed and the
	 * activity closes whatever the result was.
	 */
	private void recordKeyword(RecordingOptions recordingOptions)
	{
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Creating Keyword Recording");
	    final DataStore.AddKeywordRecordingTask task = new DataStore.AddKeywordRecordingTask(recordingOptions) {
			@Override
			protected void onPostExecute(Integer result) {
                Log.d("syverio", "AddKeywordRecordingTask: result=" + result);
				if (dialog != null && dialog.isShowing()) {
	        		dialog.dismiss();
	        	}
				finish();
			}
	    };
        task.execute();
	}

    private void updateKeywordRecording(RecordingOptions recordingOptions)
    {
        // The dialog text names a recording or a favourite from viewOrRecord.
        final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Updating keyword " + (recordingOptions.viewOrRecord ? "recording" : "favourite"));
        final DataStore.UpdateKeywordRecordingTask task = new DataStore.UpdateKeywordRecordingTask(recordingOptions) {
            @Override
            protected void onPostExecute(Integer result) {
                Log.d("syverio", "UpdateKeywordRecordingTask: result=" + result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        };
        task.execute();
    }

    /**
     * The id is copied into a final local so the Yes listener can use it; Cancel only closes the
     * dialog and leaves the screen open.
     */
    private void promptDeleteKeyword(int id)
    {
      final int keywordRecordingId = id;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("Delete keyword?");
      builder.setCancelable(true);
      builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
      {
          public void onClick(DialogInterface dialog, int id)
          {
              deleteKeywordRecording(keywordRecordingId);
          }
      });
      builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
      {
          public void onClick(DialogInterface dialog, int id)
          {
              dialog.cancel();
          }
      });
      AlertDialog alert = builder.create();
      alert.show();
    }

    /**
     * After the delete task ends it rebuilds local shows with createMyShows, starts an
     * upcoming-list download without waiting for it and closes the activity.
     */
    public void deleteKeywordRecording(int keywordRecordingId)
    {
        final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Removing keyword");
        final DataStore.DeleteKeywordRecordingTask task = new DataStore.DeleteKeywordRecordingTask(keywordRecordingId) {
            @Override
            protected void onPostExecute(Integer result) {
                Log.d("syverio", "delete keyword recording result: " + result);
                DataStore.createMyShows();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                new DataStore.GetUpcomingListTask(5000).execute();
                finish();
            }
        };
        task.execute();
    }

    /**
     * Inflates the shared menu, whose items onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.common_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home and settings are handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_item_home:
                jumpHome();
                return true;
            case R.id.menu_item_settings:
                jumpSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePage forward and removes activities above it;
     * finish() also drops this screen.
     */
    private void jumpHome()
    {
        Intent home = new Intent(getApplicationContext(), HomePage.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(home);
    }

    /**
     * This screen is not finished here, so Back from settings returns to it.
     */
    private void jumpSettings()
    {
        Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
        settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settings);
    }
}
