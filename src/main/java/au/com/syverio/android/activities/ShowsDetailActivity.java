/*
 * Shows the detail screen for one broadcast of a show: a header with the title and status icons,
 * and below it a list of information rows and action rows. onCreate reads the show and series ids
 * from the launching intent and binds the views. onResume calls display, which rebuilds
 * mDetailList from the account, shows and third-party metadata queries and attaches a new
 * DetailAdapter. Tapping a row runs its Runnable through onListItemClick; that either starts
 * RecordShowActivity or RecordKeywordActivity for a result, or shows a confirmation dialog that
 * starts a DataStore task. The favourite tasks call display again when they finish, while the
 * three cancel-recording tasks finish the activity.
 */
package au.com.syverio.android.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.syverio.android.DataStore;
import au.com.syverio.android.DetailItem;
import au.com.syverio.android.R;
import au.com.syverio.android.RemoteIcons;
import au.com.syverio.android.Util;
import au.com.syverio.android.model.ShowsQuery;
import au.com.syverio.android.model.ThirdPartyMetadata;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Extends ListActivity so the rows built by display fill the activity's built-in ListView, which
 * onCreate keeps as vActions.
 */
public final class ShowsDetailActivity extends ListActivity {

	
	/**
	 * Both start at -1 and are overwritten in onCreate. The show id keys the shows query and the
	 * cancel tasks; the series id keys the favourite tasks and the metadata query.
	 */
	int mShowId					= -1;
	int mSeriesId				= -1;

	ArrayList<String>mDevices;	
	
	TextView vTitle;
	TextView vSubtitle;
	RemoteIcons vIcons;
	
	boolean mUserInteraction;
	
	/**
	 * Copied from the first show row near the end of each display pass. The record Runnables read
	 * these fields when tapped, not when built, so they always send the values from the latest
	 * pass.
	 */
	String mTitle;
	String mSubtitle;
	String mDescription;
	int mChannelId				= -1;
	
	boolean mIsRepeat	= false;
	boolean mIsHD		= false;
	
	/**
	 * Row list shared by display, which clears and refills it, DetailAdapter, which renders it by
	 * position, and onListItemClick, which maps a tapped position back to its row.
	 */
	ArrayList<DetailItem>mDetailList;
	
	ListView vActions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.series_detail);
        
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with show_id and series_id; a key that is absent reads as 0 and replaces the -1 default.
        Bundle extras 	= getIntent().getExtras();
        mShowId		 	= extras.getInt("show_id");
        mSeriesId		= extras.getInt("series_id");
        mUserInteraction= false;
        
		vTitle			= (TextView)findViewById(R.id.title);
		vIcons			= (RemoteIcons)findViewById(R.id.remote_icons);
		vSubtitle		= (TextView)findViewById(R.id.subtitle);
		vActions		= getListView();
				
		// Created empty here and first filled when onResume calls display, which the activity
		// lifecycle always runs after onCreate.
		mDetailList 	= new ArrayList<>();
	}
	
	
	/**
	 * Shows a blocking progress dialog, then runs AddFavoriteTask for mSeriesId. Its onPostExecute
	 * runs on the UI thread, dismisses the dialog and calls display, so the favourite row switches
	 * from Add to Remove. The task result is only logged and is not checked.
	 */
	private void addFavorite() {
		
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Adding favourite");
		
		DataStore.AddFavoriteTask task = new DataStore.AddFavoriteTask(mSeriesId) {
			@Override
			protected void onPostExecute(Integer result) {			
				Log.d("guideapp", "add favorite result: " + result);
				
				// Guards against dismissing a dialog that has already gone away before the task
				// completed.
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				
				ShowsDetailActivity.this.display();
			}
		};
		
		task.execute();
	}
	
	/**
	 * Mirror of addFavorite, reached only through the Yes button of promptRemoveFavorite; display
	 * then rebuilds the rows so the Add favourite row returns.
	 */
	private void removeFavorite() {
		
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Deleting favourite");
		
		DataStore.DeleteFavoriteTask task = new DataStore.DeleteFavoriteTask(mSeriesId) {
			@Override
			protected void onPostExecute(Integer result) {			
				Log.d("guideapp", "remove favorite result: " + result);
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				
				ShowsDetailActivity.this.display();	
			}
		};
		
		task.execute();
	}
	
	/**
	 * Cancelable confirmation. Yes starts removeFavorite, and Cancel or back just closes the
	 * dialog without changing anything.
	 */
	private void promptRemoveFavorite() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Remote favourite?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ShowsDetailActivity.this.removeFavorite();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	private void displayNoData() {
		
	}
	
	/**
	 * Builds the one-line summary for the current cursor row. It appends the channel name, then
	 * the start and end times and the date when a start time exists, then the duration in minutes,
	 * the category if it is not empty, and finally whatever Util.extractProgramFlags adds for the
	 * flags. The cursor must already be positioned on a row.
	 */
	private String extractInfo(Cursor cursor) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(cursor.getString(ShowsQuery.IDX_CHANNEL_NAME));		
		
		int duration = cursor.getInt(ShowsQuery.IDX_DURATION);
		int startTimestamp = cursor.getInt(ShowsQuery.IDX_START_TIMESTAMP);
		// A start timestamp of zero or less means no time is known. The time, date and their
		// separators are then skipped, and the duration follows the channel name directly.
		if(startTimestamp > 0) {
			sb.append(", ");
			
			Calendar cal = Calendar.getInstance();
			// The stored timestamp is in seconds. The cast to long comes before the multiply
			// because 1,700,000,000 * 1000 would overflow an int.
			cal.setTimeInMillis((long)startTimestamp * 1000L);
			
			sb.append(DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_CAP_AMPM));
			
			sb.append(" to ");
			// Moves the calendar forward to the end time. For example, a start of 20:30 with a
			// duration of 90 formats as 10:00 PM. The calendar is then moved back by the same
			// amount so the date part describes the start day.
			cal.add(Calendar.MINUTE, duration);
			sb.append(DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_CAP_AMPM));
			sb.append(", ");
			
			cal.add(Calendar.MINUTE, -duration);
			sb.append(DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY|DateUtils.FORMAT_NO_YEAR|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL));
			sb.append(", ");
		} 
		// The duration is always appended, even when there is no start time, so the summary is
		// never just the channel name.
		sb.append(duration);
		sb.append(" minutes");		
		
		String category = cursor.getString(ShowsQuery.IDX_CATEGORY_NAME);
		if(category != null && category.length() > 0) {
			sb.append(", ");
			sb.append(category);
		}
		int flags = cursor.getInt(ShowsQuery.IDX_FLAGS);
		Util.extractProgramFlags(sb, flags);
		
		return sb.toString();
	}
	
	
	/**
	 * True when the current time falls within the show, inclusive at both ends. The duration is
	 * stored in minutes and is converted to seconds to match the timestamps. For example, a start
	 * of 1000 with a 30-minute duration gives an end of 2800, and a current time of exactly 2800
	 * still counts as on now.
	 */
	private boolean isNowShowing(Cursor cursor) {
		
		int currentTime = Util.currentUnixTimestamp();
		int startTime = cursor.getInt(ShowsQuery.IDX_START_TIMESTAMP);
		int endTime = startTime + cursor.getInt(ShowsQuery.IDX_DURATION) * 60;
		
		if(currentTime >= startTime && currentTime <= endTime)
			return true;
		else
			return false;
	}
	
	/**
	 * Rebuilds the whole screen from the data store in four steps. It reads the account row for
	 * the record permission. It takes the header fields from the first show row only. It ORs the
	 * status flags across every show row and collects the assigned devices. Finally it emits info
	 * rows, metadata links, the favourite row, and then recording rows for each show row. It must
	 * run after onCreate has bound the views and created mDetailList.
	 */
	private synchronized void display() {
		
		String _title				= "";
		String _titleNoYear			= "";
		String _subtitle			= "";
		String _info				= "";
		String _description			= "";
		int _channelId				= 0;
		
		boolean _isFavorite			= false;
		boolean _isNew				= false;
		boolean _isRecommended		= false;
		boolean _isKeyword			= false;
		boolean _viewOrRecord		= false;
		boolean _isScheduled		= false;
		boolean _partOfSeries		= false;
		boolean _isNowShowing		= false;		
		
		boolean _isRepeat			= false;
		boolean _isHD				= false;
		
		boolean _canRecord			= false;
		
		final int colorNowShowing	= getResources().getColor(R.color.guide_entry_now_showing);
		final int colorNormal		= getResources().getColor(R.color.guide_entry_normal);
		final int colorDarker		= getResources().getColor(R.color.guide_entry_darker);
		final int colorCyan			= getResources().getColor(R.color.cyan2);
		
		// Clearing first is needed because display runs on every resume and after each favourite
		// task; without it, rows would pile up.
		mDetailList.clear();
		
		// Total device count, compared later with the number of distinct assigned devices to
		// decide whether to offer recording on a different device.
		final int _deviceCount 		= DataStore.getDeviceCount();
		
		// Column 3 of the account row, parsed with Util.SafeInt, must be positive to allow
		// recording. _canRecord later decides whether the record row opens RecordShowActivity or
		// the membership dialog. The cursor is closed at once because only this one value is
		// needed.
		Cursor cursor				= DataStore.getAccountInformation();
		startManagingCursor(cursor);
		cursor.moveToFirst();
		if(Util.SafeInt(cursor.getString(3), 4) > 0)
			_canRecord = true;
		stopManagingCursor(cursor);
		cursor.close();
		
		// May return several rows for the same show, each possibly carrying a different device id
		// and recording state. The loops below walk it three times.
		cursor = DataStore.queryShows(mShowId, -1, -1);
		startManagingCursor(cursor);

		// Takes the header fields from the first row only, via the break. If the query returns no
		// rows, the defaults stay in place: empty strings, channel 0, and every flag false.
		while(cursor.moveToNext()) {
			
			_channelId = Util.SafeInt(cursor.getString(ShowsQuery.IDX_CHANNEL_ID), 0);
			_title = Util.makeSeriesTitle(cursor.getString(ShowsQuery.IDX_TITLE), cursor.getInt(ShowsQuery.IDX_YEAR));
			_titleNoYear = cursor.getString(ShowsQuery.IDX_TITLE);
			_subtitle = Util.singleQuotes(cursor.getString(ShowsQuery.IDX_SUBTITLE));
			_info = extractInfo(cursor);
			_description = cursor.getString(ShowsQuery.IDX_DESCRIPTION);
			
			// bit 8 of the program flags marks a repeat
			if((Util.SafeInt(cursor.getString(ShowsQuery.IDX_FLAGS), 0) & 8) > 0)
				_isRepeat = true;
			else
				_isRepeat = false;
			
			if(Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_HD), 0) > 0)
				_isHD = true;
			else
				_isHD = false;
			
			_isNowShowing = isNowShowing(cursor);
			break;
		}
		
		// Rewinds to before the first row so the next loop also visits the row that was just read.
		cursor.moveToPosition(-1);
		
		// Distinct positive device ids across all rows, so duplicates collapse. For example, rows
		// on devices 2, 2 and 5 give a size of 2.
		HashSet<Integer> assignedDevices = new HashSet<Integer>(5);
		while(cursor.moveToNext()) {
		
			// Each flag becomes true if any row sets it. The header icons and the favourite and
			// record rows therefore reflect the show as a whole, not a single device.
			_isFavorite |=  (Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_FAVORITE), 0) > 0);
			_isNew |= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_NEW), 0) > 0);
			_isRecommended |= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_RECOMMENDED), 0) > 0);
			_isScheduled |= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_SCHEDULED), 0) > 0);
			_partOfSeries |= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_PART_OF_SERIES), 0) > 0);
			_isKeyword |= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_KEYWORD), 0) > 0);				
			_viewOrRecord |= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_VIEW_OR_RECORD), 0) > 0);
			
			final int _deviceId = Util.SafeInt(cursor.getString(ShowsQuery.IDX_DEVICE_ID), 0);
			if(_deviceId > 0)
				assignedDevices.add(_deviceId);
		}
		
		mTitle = _title;
		mSubtitle = _subtitle;
		mDescription = _description;
		mChannelId = _channelId;
		
		mIsRepeat = _isRepeat;
		mIsHD = _isHD;
		
		// The adapter keeps no copy of mDetailList. The rows appended below are therefore what it
		// reports when the list lays out.
		vActions.setAdapter(new DetailAdapter(this));
		
		vTitle.setText(mTitle);
		vTitle.setTextColor(colorNormal);
		vIcons.clear();
		vIcons.setIsNew(_isNew);
		vIcons.setIsFavorite(_isFavorite);
		vIcons.setIsScheduled(_isScheduled);
		vIcons.setPartOfSeries(_partOfSeries);
		vIcons.setIsKeyword(_isKeyword);
		vIcons.setViewOrRecord(_viewOrRecord);

		// Info rows come first, in a fixed order: subtitle, summary, on now, description, then
		// New. line2Gone collapses the empty second line instead of reserving space for it.
		if(mSubtitle != null && mSubtitle.length() > 0) {

			DetailItem di = new DetailItem();
			di.line1 = mSubtitle;
			di.line1Color = colorCyan;
			di.line2Gone = true;
			mDetailList.add(di);
		}

		if(_info != null && _info.length() > 0) {

			DetailItem di = new DetailItem();
			di.line1 = _info;
			di.line1Color = colorDarker;
			di.line2Gone = true;
			mDetailList.add(di);
		}

		if(_isNowShowing) {

			DetailItem di = new DetailItem();
			di.line1 = "On Now";
			di.line1Color = colorNowShowing;
			di.line2Gone = true;
			mDetailList.add(di);
		}

		if(_description != null && _description.length() > 0) {

			DetailItem di = new DetailItem();
			di.line1 = _description;
			di.line1Color = colorNormal;
			di.line2Gone = true;
			di.separatorVisible = true;
			mDetailList.add(di);

		}

		// This row leaves line2Gone unset and has no line2. The adapter therefore makes its second
		// line INVISIBLE, keeping the two-line height used by the action rows.
		if(_isNew) {
			DetailItem di = new DetailItem();
			di.iconResource = R.drawable.remote_new;
			di.line1 = "New show";			
			di.line1Color = colorNormal;			
			di.separatorVisible = true;
			mDetailList.add(di);
		}

		// Each third-party metadata row becomes a link entry. The metadata data and data source are
		// read as the URL and the source name, and each runnable captures its own row's URL.
		Cursor _cursor = DataStore.queryThirdPartyMetadata(mSeriesId, 0);			
		startManagingCursor(_cursor);
		// The count check skips the loop when there is no metadata. The cursor is closed in either
		// case.
		if(_cursor.getCount() > 0) {
			_cursor.moveToPosition(-1);
			while(_cursor.moveToNext()) {

				String _metaUrl = _cursor.getString(ThirdPartyMetadata.IDX_METADATA_DATA);
				String _metaSource = _cursor.getString(ThirdPartyMetadata.IDX_METADATA_DATA_SOURCE);

				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_recommended;
				di.line1 = "See what episodes of " + _titleNoYear + " are on " + _metaSource;			
				di.line1Color = colorNormal;
				di.action = new Runnable() {
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_metaUrl));
						ShowsDetailActivity.this.startActivity(intent);
					}
				};
				di.separatorVisible = true;
				mDetailList.add(di);
			}			
		}
		stopManagingCursor(_cursor);
		_cursor.close();
		
		// A favourite show gets only a Remove row, which confirms before acting. Otherwise a
		// Recommended row is added when any show row is recommended, followed by an Add row that
		// acts straight away.
		if(_isFavorite) {
			
			DetailItem di = new DetailItem();
			di.iconResource = R.drawable.remote_favourite;
			di.line1 = "Remove favourite";
			di.line1Color = colorNormal;	
			di.action = new Runnable() {
				public void run() {
					ShowsDetailActivity.this.promptRemoveFavorite();
				}
			};
			di.separatorVisible = true;
			mDetailList.add(di);
		}
		else {
			
			if(_isRecommended) {
				
				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_recommended;
				di.line1 = "Recommended";
				di.line1Color = colorNormal;	
				di.separatorVisible = true;
				mDetailList.add(di);
			}
			
			DetailItem di = new DetailItem();
			di.iconResource = R.drawable.remote_not_favourite;
			di.line1 = "Add favourite";
			di.line1Color = colorNormal;	
			di.action = new Runnable() {
				public void run() {
					ShowsDetailActivity.this.addFavorite();
				}
			};			
			di.separatorVisible = true;
			mDetailList.add(di);
		}
		
		
		// Third pass, emitting recording rows for each show row. Rows gated only by the aggregate
		// _isScheduled flag, rather than this row's own state, are added once for each cursor row
		// that reaches them.
		cursor.moveToPosition(-1);
		while(cursor.moveToNext()) {
			
			final int deviceId = cursor.getInt(ShowsQuery.IDX_DEVICE_ID);
			String _deviceLabel = "";
			
			// Only assigned rows read a label. An unassigned row keeps an empty label, so the
			// adapter leaves line2 invisible on rows that use it.
			if(deviceId > 0)
				_deviceLabel = cursor.getString(ShowsQuery.IDX_DEVICE_LABEL);
			
			boolean partOfSeries	= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_PART_OF_SERIES), 0) > 0);
			boolean isScheduled		= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_IS_SCHEDULED), 0) > 0);
			boolean viewOrRecord 	= (Util.SafeInt(cursor.getString(ShowsQuery.IDX_VIEW_OR_RECORD), 0) > 0);
			final int seriesRecId	= Util.SafeInt(cursor.getString(ShowsQuery.IDX_SERIES_RECORDING_ID), 0);
			final int keywordRecId 	= Util.SafeInt(cursor.getString(ShowsQuery.IDX_KEYWORD_RECORDING_ID), 0);
			final int keywordFavId  = Util.SafeInt(cursor.getString(ShowsQuery.IDX_KEYWORD_FAV_ID), 0);
			int taskState			= Util.SafeInt(cursor.getString(ShowsQuery.IDX_TASK_STATE), 0);
			String reasonNotScheduled	= cursor.getString(ShowsQuery.IDX_REASON_NOT_SCHEDULED);
			
			// A keyword recording id takes precedence over a keyword favourite id, and placeholder
			// text is used when neither is set. For example, with a recording id of 12 and a
			// favourite id of 30, both the keyword recording row and the keyword favourite row
			// show the pattern for 12.
			String matchPattern = "";
			if(keywordRecId > 0) {
				
				matchPattern = DataStore.getKeywordMatchPattern(keywordRecId);				
			}
			else if(keywordFavId > 0) {
				
				matchPattern = DataStore.getKeywordMatchPattern(keywordFavId);	
			}
			else
				matchPattern = "failed to find match pattern";
			
			// Final copy so the keyword Runnables can capture it.
			final String pattern = matchPattern;
			
			// A row counts as unmatched when it is not scheduled but still carries a non-empty
			// reason for that.
			boolean unmatchedSeries = false;
			if(!isScheduled && reasonNotScheduled != null && reasonNotScheduled.length() > 0)
				unmatchedSeries = true;
			
			// Offers another device only while some device is still free. For example, with 3
			// devices and {2, 5} assigned, 2 < 3 and the row is shown; with {1, 2, 3} assigned, it
			// is hidden.
			if((_isScheduled || unmatchedSeries) && assignedDevices.size() < _deviceCount) {
				
				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_rec;
				di.line1 = "Record show or series";
				di.line1Color = colorNormal;
				di.line2 = "On a different device";
				di.line2Color = colorCyan;
				di.separatorVisible = true;
				di.action = new Runnable() {
					public void run() {
						Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);

						intent.putExtra("show_id", mShowId);
						intent.putExtra("series_id", mSeriesId);
						intent.putExtra("channel_id", mChannelId);
						intent.putExtra("title", mTitle);
						intent.putExtra("subtitle", mSubtitle);
						intent.putExtra("description", mDescription);
						intent.putExtra("repeat", mIsRepeat);
						intent.putExtra("is_hd", mIsHD);

						startActivityForResult(intent, 0);
					}
				};
				mDetailList.add(di);				
			}			
			
			// task states: 4 and 7 failed, 5 scheduled, 6 recording, others queued
			if(deviceId > 0 && isScheduled && keywordRecId <= 0) {
				
				// Episode status row for a scheduled row on a device that is not driven by a
				// keyword recording. The default case covers every other task state. Tapping
				// confirms cancellation, choosing the series-episode or single cancel by
				// partOfSeries, and the device id is mapped to a device number only when the row
				// is tapped.
				DetailItem di = new DetailItem();
				switch(taskState) {
					case 5: {
						di.iconResource = R.drawable.remote_rec;
						di.line1 = "Episode scheduled to record";
						di.line1Color = colorNormal;	
						break;
					}
					case 6: {
						di.iconResource = R.drawable.remote_rec_recing;
						di.line1 = "Episode now recording";
						di.line1Color = colorNormal;	
						break;
					}
					case 4: 
					case 7: {
						di.iconResource = R.drawable.remote_error;
						di.line1 = "Episode failed to record";
						di.line1Color = colorNormal;	
						break;
					}
					default: {
						di.iconResource = R.drawable.remote_rec_queue;
						di.line1 = "Episode queued to record";
						di.line1Color = colorNormal;	
					}
				}
				di.line2 = _deviceLabel;
				Log.d("guideapp", "deviceLabel = " + _deviceLabel);
				
				di.line2Color = colorCyan;
				di.separatorVisible = true;
				if(partOfSeries) {
					di.action = new Runnable() {
						public void run() {
							ShowsDetailActivity.this.promptDeleteSeriesEpisode(DataStore.getDeviceNumForDeviceId(deviceId));
						}
					};
				}
				else {
					di.action = new Runnable() {
						public void run() {
							ShowsDetailActivity.this.promptDeleteEpisode(DataStore.getDeviceNumForDeviceId(deviceId));
						}
					};
				}
				mDetailList.add(di);								
			}
			
			if(unmatchedSeries) {
				
				// Explains why a series row did not schedule, with the reason on line2. Tapping
				// opens RecordShowActivity with the same extras as a new recording, and with no
				// device or series recording id.
				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_recseries_cancel;
				di.line1 = "Part of a series recording but series options do not match episode";
				di.line1Color = colorNormal;
				
				di.line2 = reasonNotScheduled;
				di.line2Color = colorCyan;
				
				di.separatorVisible = true;
				di.action = new Runnable() {
					public void run() {
						Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);

						intent.putExtra("show_id", mShowId);
						intent.putExtra("series_id", mSeriesId);
						intent.putExtra("channel_id", mChannelId);
						intent.putExtra("title", mTitle);
						intent.putExtra("subtitle", mSubtitle);
						intent.putExtra("description", mDescription);
						intent.putExtra("repeat", mIsRepeat);
						intent.putExtra("is_hd", mIsHD);

						startActivityForResult(intent, 0);
					}
				};
				mDetailList.add(di);							
			}
			
			if(deviceId > 0 && isScheduled && partOfSeries) {
				
				// Series status row. Unlike the other record intents, its intent also passes
				// device_id and series_recording_id to RecordShowActivity.
				DetailItem di = new DetailItem();
				switch(taskState) {
					case 5: {
						di.iconResource = R.drawable.remote_recseries;
						di.line1 = "Series scheduled to record";
						di.line1Color = colorNormal;
						break;
					}
					case 6: {
						di.iconResource = R.drawable.remote_recseries_recing;
						di.line1 = "Series now recording";
						di.line1Color = colorNormal;			
						break;
					}
					case 4:
					case 7: {
						di.iconResource = R.drawable.remote_error;
						di.line1 = "Series failed to record";
						di.line1Color = colorNormal;			
						break;
					}	
					default: {
						di.iconResource = R.drawable.remote_recseries_queue;
						di.line1 = "Series queued to record";
						di.line1Color = colorNormal;									
					}
				}
				
				di.line2 = _deviceLabel;
				di.line2Color = colorCyan;
				di.separatorVisible = true;
				di.action = new Runnable() {
					public void run() {
						Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);

						intent.putExtra("show_id", mShowId);
						intent.putExtra("series_id", mSeriesId);
						intent.putExtra("channel_id", mChannelId);
						intent.putExtra("title", mTitle);
						intent.putExtra("subtitle", mSubtitle);
						intent.putExtra("description", mDescription);
						intent.putExtra("device_id", deviceId);
						intent.putExtra("series_recording_id", seriesRecId);
						intent.putExtra("repeat", mIsRepeat);
						intent.putExtra("is_hd", mIsHD);

						startActivityForResult(intent, 0);
					}
				};					
				mDetailList.add(di);
			}
			
			
			if(!_isScheduled && !unmatchedSeries) {
				
				// Shown when no show row is scheduled and this row is not unmatched. Whether
				// tapping opens the recorder or the membership dialog depends on the account value
				// read at the start of display.
				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_rec;
				di.line1 = "Record show or series";
				di.line1Color = colorNormal;	
				di.separatorVisible = true;
				
				if(!_canRecord) {

					di.action = new Runnable() {
						public void run() {
							
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowsDetailActivity.this);
							
							builder.setTitle("Information");
							builder.setMessage("Unfortunately, it appears as though you do not have a full membership.\n\n" +
									"Full membership of GuideApp gives you the ability to record shows directly from your phone- anywhere, anytime.\n\n" +
									"Please see the \u2018about\u2019 section on this app. Then you'll never miss that show again.");
							// Not cancelable, so only the OK button closes the information dialog.
							builder.setCancelable(false);
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {																			
									dialog.cancel();
								}
							});
							
							AlertDialog alert = builder.create();
							alert.show();
						}	
					};
				}
				else {
					di.action = new Runnable() {
						public void run() {
							Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);
	
							intent.putExtra("show_id", mShowId);
							intent.putExtra("series_id", mSeriesId);
							intent.putExtra("channel_id", mChannelId);
							intent.putExtra("title", mTitle);
							intent.putExtra("subtitle", mSubtitle);
							intent.putExtra("description", mDescription);
							intent.putExtra("repeat", mIsRepeat);
							intent.putExtra("is_hd", mIsHD);
	
							startActivityForResult(intent, 0);
						}
					};
				}
				mDetailList.add(di);
			}
			
			if(deviceId > 0 && keywordRecId > 0) {
				
				// Keyword status row for an assigned row. It uses the same task-state cases as the
				// episode row, and tapping confirms cancelling this keyword episode on the row's
				// device.
				DetailItem di = new DetailItem();
				switch(taskState) {
					case 5: {
						di.iconResource = R.drawable.remote_rec;
						di.line1 = "Keyword scheduled to record";
						di.line1Color = colorNormal;
						break;
					}
					case 6: {
						di.iconResource = R.drawable.remote_rec_recing;
						di.line1 = "Keyword now recording";
						di.line1Color = colorNormal;			
						break;
					}
					case 4:
					case 7: {
						di.iconResource = R.drawable.remote_error;
						di.line1 = "Keyword failed to record";
						di.line1Color = colorNormal;			
						break;
					}	
					default: {
						di.iconResource = R.drawable.remote_rec_queue;
						di.line1 = "Keyword queued to record";
						di.line1Color = colorNormal;									
					}
				}
				
				di.line2 = _deviceLabel;
				di.line2Color = colorCyan;
				di.separatorVisible = true;
				di.action = new Runnable() {
					public void run() {
						ShowsDetailActivity.this.promptDeleteKeyword(DataStore.getDeviceNumForDeviceId(deviceId));
					}
				};					
				mDetailList.add(di);
			}
			
			if(deviceId > 0 && keywordRecId > 0) {
				
				// Second keyword row for the same condition. It shows the quoted match pattern and
				// opens RecordKeywordActivity with the recording id, device id and pattern.
				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_keywordrec;
				di.line1 = "Keyword recording";
				di.line1Color = colorNormal;	
				di.line2 = Util.singleQuotes(matchPattern);
				di.line2Color = colorCyan;
				di.separatorVisible = true;
				di.action = new Runnable() {
					public void run() {
						Intent intent = new Intent(getApplicationContext(), RecordKeywordActivity.class);

						intent.putExtra("keyword_recording_id", keywordRecId);
						intent.putExtra("device_id", deviceId);
						intent.putExtra("match_pattern", pattern);

						startActivityForResult(intent, 0);
					}
				};
				mDetailList.add(di);
			}
			
			if(keywordFavId > 0) {
				
				// Keyword favourite row, added even for unassigned rows. It opens
				// RecordKeywordActivity with the favourite id and pattern but no device id.
				DetailItem di = new DetailItem();
				di.iconResource = R.drawable.remote_keywordfavourite;
				di.line1 = "Keyword favorite for";
				di.line1Color = colorNormal;
				di.line2 = Util.singleQuotes(matchPattern);
				di.line2Color = colorCyan;
				
				di.action = new Runnable() {
					public void run() {
						Intent intent = new Intent(getApplicationContext(), RecordKeywordActivity.class);

						intent.putExtra("keyword_favorite_id", keywordFavId);
						intent.putExtra("match_pattern", pattern);

						startActivityForResult(intent, 0);
					}
				};				
				mDetailList.add(di);
			}					
		}			
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// The position indexes mDetailList directly, which matches the adapter order. Rows without
		// an action, such as the info rows, ignore taps. Because this callback already runs on the
		// UI thread, runOnUiThread runs the action immediately.
		DetailItem di = mDetailList.get(position);
		if(di == null)
			return;
		
		if(di.action != null) {
			
			runOnUiThread(di.action);
		}
	}
	
	@Override
	public void onUserInteraction() {
		
		// Set on any touch or key event and reset in onCreate and onPause.
		mUserInteraction = true;
	}
	
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		mUserInteraction = false;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();		
		// Rebuilding on every resume is what refreshes the rows after RecordShowActivity or
		// RecordKeywordActivity returns.
		display();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.common_menu, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    switch (item.getItemId()) {	    
	    case R.id.menu_item_home: {

	    	jumpHome();
	    	return true;
	    }
	    case R.id.menu_item_settings: {
	    
	    	jumpSettings();
	    	return true;
	    }
	        
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
    /**
     * CLEAR_TOP brings an existing HomePage to the front and closes the activities above it. This
     * screen finishes itself first so it is not left on the back stack.
     */
    private void jumpHome() {

    	Intent intent = new Intent(getApplicationContext(), HomePage.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	finish();
    	startActivity(intent);
    }
    
    /**
     * Unlike jumpHome, this keeps the detail screen so back returns to it.
     */
    private void jumpSettings() {

    	Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);  
    }	
	
	/**
	 * Renders each DetailItem as an optional left icon, two text lines, a next arrow when the row
	 * has an action, and an optional separator. Rows are recycled via ViewHolder, so every field
	 * is set on each bind to avoid stale state from earlier rows.
	 */
	private class DetailAdapter extends BaseAdapter {
		
		   private LayoutInflater mInflater;
	
		   public DetailAdapter(Context context) {
		      mInflater = LayoutInflater.from(context);
		   }
		
		   public View getView(int position, View convertView, ViewGroup parent) {
				
			   ViewHolder holder;

			   // Only a freshly inflated row looks up its child views; recycled rows reuse the
			   // holder stored in their tag.
			   if (convertView == null) {

				   convertView = mInflater.inflate(R.layout.action_item, null);
				   holder = new ViewHolder();
				   holder.icon1 = (ImageView) convertView.findViewById(R.id.icon);
				   holder.line1 = (TextView) convertView.findViewById(R.id.line1);
				   holder.line2 = (TextView) convertView.findViewById(R.id.line2);
				   holder.icon2 = (ImageView) convertView.findViewById(R.id.button);
				   holder.separator = convertView.findViewById(R.id.separator);
				   convertView.setTag(holder);
			   } else {

				   holder = (ViewHolder) convertView.getTag();
			   }

			   DetailItem di = mDetailList.get(position);				

			   // An iconResource of zero or less hides the icon completely, so the text shifts
			   // left.
			   if(di.iconResource > 0) {

				   holder.icon1.setImageResource(di.iconResource);
				   holder.icon1.setVisibility(View.VISIBLE);
			   }
			   else {

				   holder.icon1.setVisibility(View.GONE);
			   }

			   holder.line1.setTextColor(di.line1Color);
			   holder.line1.setText(di.line1);
			   holder.line1.setVisibility((di.line1 != null && di.line1.length() != 0) ? View.VISIBLE : View.GONE);

			   holder.line2.setTextColor(di.line2Color);
			   holder.line2.setText(di.line2);
			   // Three-way rule: text makes line2 VISIBLE; with no text, line2Gone collapses it to
			   // GONE; otherwise it is INVISIBLE and keeps its space.
			   holder.line2.setVisibility((di.line2 != null && di.line2.length() != 0) ? View.VISIBLE : di.line2Gone ? View.GONE : View.INVISIBLE);

			   if(di.action != null) {

				   // The arrow marks a row as tappable and appears exactly when onListItemClick
				   // would run an action.
				   holder.icon2.setImageResource(R.drawable.btn_next);
				   holder.icon2.setVisibility(View.VISIBLE);
			   }
			   else {

				   holder.icon2.setVisibility(View.GONE);
			   }

			   holder.separator.setVisibility(di.separatorVisible ? View.VISIBLE : View.GONE);				

			   return convertView;
		   }
	            
		   /**
		    * Ids are positions because the rows have no stable ids of their own, and they are
		    * rebuilt on every display pass.
		    */
		   public long getItemId(int position) {
	        
			   return position;
		   }

		   public Object getItem(int position) {
	        
			   return mDetailList.get(position);
		   }

		   public int getCount() {
	        
			   return mDetailList.size();
		   }
	}
	
	/**
	 * Holds the child views of one inflated row so getView avoids repeating findViewById. Fields
	 * are named after their roles in the action_item layout.
	 */
	public class ViewHolder {
		
	      public ImageView icon1;
	      public TextView line1;
	      public TextView line2;
	      public ImageView icon2;
	      public View separator;
	}
	
	/**
	 * Confirmation for the keyword status row; Yes cancels the keyword episode on the given device
	 * number.
	 */
	private void promptDeleteKeyword(final int deviceNum) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Cancel recording?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ShowsDetailActivity.this.deleteKeywordRecordingEpisode(deviceNum);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Runs CancelKeywordRecordingEpisodeTask for mShowId on the device number. When it completes,
	 * the dialog is dismissed and the screen finishes whatever the result, which is only logged.
	 * The caller sees the change on the previous screen.
	 */
	public void deleteKeywordRecordingEpisode(final int deviceNum) {

		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Cancelling recording");

		DataStore.CancelKeywordRecordingEpisodeTask task = new DataStore.CancelKeywordRecordingEpisodeTask(mShowId, deviceNum) {
			@Override
			protected void onPostExecute(Integer result) {

				Log.d("guideapp", "delete keyword episode recording result: " + result);
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				ShowsDetailActivity.this.finish();	
			}
		};

		task.execute();
	}
	
	/**
	 * Confirmation used by scheduled series episodes; Yes runs deleteSeriesEpisode.
	 */
	private void promptDeleteSeriesEpisode(final int deviceNum) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Cancel Recording?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ShowsDetailActivity.this.deleteSeriesEpisode(deviceNum);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Same flow as deleteKeywordRecordingEpisode, using CancelSeriesRecordingEpisodeTask: dismiss
	 * the dialog, then finish regardless of the result.
	 */
	public void deleteSeriesEpisode(final int deviceNum) {
		
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Cancelling recording");
		
		DataStore.CancelSeriesRecordingEpisodeTask task = new DataStore.CancelSeriesRecordingEpisodeTask(mShowId, deviceNum) {
			@Override
			protected void onPostExecute(Integer result) {			
				
				Log.d("guideapp", "delete keyword episode recording result: " + result);
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				ShowsDetailActivity.this.finish();	
			}
		};
		
		task.execute();
	}
	
	/**
	 * Confirmation used by scheduled single episodes; Yes runs deleteEpisode.
	 */
	private void promptDeleteEpisode(final int deviceNum) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Cancel Recording?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ShowsDetailActivity.this.deleteEpisode(deviceNum);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Same flow again, using CancelSingleRecordingTask for mShowId on the given device number, and
	 * finishing the screen when it completes.
	 */
	public void deleteEpisode(final int deviceNum) {

		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Cancelling recording");

		DataStore.CancelSingleRecordingTask task = new DataStore.CancelSingleRecordingTask(mShowId, deviceNum) {
			@Override
			protected void onPostExecute(Integer result) {			

				Log.d("guideapp", "delete single recording result: " + result);
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				ShowsDetailActivity.this.finish();	
			}
		};

		task.execute();
	}
}
