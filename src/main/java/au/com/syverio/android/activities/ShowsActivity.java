/*
 * Shows a list of shows from DataStore, filtered by a weekday and a channel picked in two
 * spinners, or the "my week" list when the launching intent has the my_week action. It overrides
 * CommonListActivity hooks. setupListCursor builds the query from mSelectedDay and mSelectedChn,
 * and setupListAdapter wraps it in a single ShowsListAdapter. A spinner change pushes the new
 * filter into that adapter, then rebuilds the cursor and re-queries. The up and down buttons jump
 * the list by a fifth of its rows, and moveToNow selects the show airing now.
 */
package au.com.syverio.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.Spinner;

import au.com.syverio.android.CustomSpinnerItem;
import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.ShowsListAdapter;
import au.com.syverio.android.Util;
import au.com.syverio.android.model.Channels;
import au.com.syverio.android.model.ShowsQuery;

import java.util.ArrayList;

public class ShowsActivity extends CommonListActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	
	protected Spinner 				mSpnDay;
	protected Spinner 				mSpnChn;
	
	protected ShowsListAdapter 		mAdapter;
	
	/**
	 * Stays -1 until the channel spinner reports a selection, and is passed to queryShowsByDay as
	 * it stands.
	 */
	protected int					mSelectedChn 	= -1;
	/**
	 * Defaults to today's weekday, which matches the first ("Today") entry of the day spinner.
	 */
	protected int					mSelectedDay 	= Util.getWeekday(0);
	/**
	 * Set once in onCreate from the intent action; it hides the command bar and switches
	 * setupListCursor to queryMyWeek.
	 */
	protected boolean				mIsMyWeek		= false;
	
	protected View 	mCommandBar;
	protected View	mBtnUp;
	protected View	mBtnDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// check for my week
		
		mIsMyWeek = "au.com.syverio.my_week".equals(getIntent().getAction());
		
		// mIsMyWeek is set before this call, so any hook the base class runs during creation
		// already sees the right mode.
		super.onCreate(savedInstanceState);
		
		// setup views
		setupCommandBar();
		setupWeekdayList();
		setupChannelList();
		
	}
	
	public void setCommandBarEnabled(boolean enable) {
		// The bar is visible only when enabled and not in my-week mode; otherwise GONE, so it
		// takes no layout space.
		mCommandBar.setVisibility(enable && !mIsMyWeek ? View.VISIBLE : View.GONE);
	}

	private void setupCommandBar() {
		mCommandBar 	= findViewById(R.id.command_bar);
		// Must follow the assignment of mCommandBar, because setCommandBarEnabled dereferences it.
		setCommandBarEnabled(true);
		mBtnUp 			= findViewById(R.id.btn_up);
		mBtnUp.setOnClickListener(this);
		mBtnDown 		= findViewById(R.id.btn_down);
		mBtnDown.setOnClickListener(this);
	}

	private void setupWeekdayList() {
		mSpnDay = (Spinner) findViewById(R.id.day_chooser_spinner);
		mSpnDay.setOnItemSelectedListener(this);
		// for populating the spinner we need to get the next 7 days from now
		int[] days = {
				Util.getWeekday(0),
				Util.getWeekday(1),
				Util.getWeekday(2),
				Util.getWeekday(3),
				Util.getWeekday(4),
				Util.getWeekday(5),
				Util.getWeekday(6)
		};
		
		// Each item's id is a weekday value that onItemSelected copies into mSelectedDay; only the
		// labels differ, with "Today" and "Tomorrow" and then long weekday names.
		ArrayList<CustomSpinnerItem> dayList = new ArrayList<CustomSpinnerItem>();
		dayList.add(new CustomSpinnerItem(days[0], "Today"));
		dayList.add(new CustomSpinnerItem(days[1], "Tomorrow"));
		dayList.add(new CustomSpinnerItem(days[2], DateUtils.getDayOfWeekString(days[2], DateUtils.LENGTH_LONG)));
		dayList.add(new CustomSpinnerItem(days[3], DateUtils.getDayOfWeekString(days[3], DateUtils.LENGTH_LONG)));
		dayList.add(new CustomSpinnerItem(days[4], DateUtils.getDayOfWeekString(days[4], DateUtils.LENGTH_LONG)));
		dayList.add(new CustomSpinnerItem(days[5], DateUtils.getDayOfWeekString(days[5], DateUtils.LENGTH_LONG)));
		dayList.add(new CustomSpinnerItem(days[6], DateUtils.getDayOfWeekString(days[6], DateUtils.LENGTH_LONG)));
		
		ArrayAdapter<CustomSpinnerItem> dayAdapter = new ArrayAdapter<CustomSpinnerItem>(
				this, R.layout.default_spinner, dayList);
		dayAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		mSpnDay.setAdapter(dayAdapter);
	}
	
	private void setupChannelList() {
		mSpnChn = (Spinner) findViewById(R.id.channel_chooser_spinner);
		mSpnChn.setOnItemSelectedListener(this);
		
		ArrayList<CustomSpinnerItem> chList = new ArrayList<CustomSpinnerItem>();
		// Copies each channel row into an item with id = channel id and label = name; the cursor
		// is closed once copied, since the spinner keeps only the list.
		Cursor cur = DataStore.queryChannels();
		while (cur.moveToNext()) {
			CustomSpinnerItem c = new CustomSpinnerItem(
					cur.getInt(Channels.IDX_CHANNEL_ID),
					cur.getString(Channels.IDX_CHANNEL_NAME));
			chList.add(c);
		}
		cur.close();

		ArrayAdapter<CustomSpinnerItem> chAdapter = new ArrayAdapter<CustomSpinnerItem>(
				this, R.layout.default_spinner, chList);
		chAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		mSpnChn.setAdapter(chAdapter);
	}
	
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
	}
	
	@Override
	protected int getContentView() {
		return R.layout.epg_list;
	}

	// handle click events from UI buttons
	@Override
	public void onClick(View view) {
		// ignore clicks while user interaction is disabled
		if (!mUserInteraction) return;
		
		CursorAdapter adp = (CursorAdapter) getListAdapter();
		Cursor cursor = adp.getCursor();
		
		switch(view.getId()) {
		case R.id.btn_up:
			// Jumps by a fifth of the row count using integer division: 100 rows moves 20, but
			// fewer than 5 rows moves 0. Up places the row at the list's bottom offset, down at
			// the top.
			cursor.move(-cursor.getCount()/5);
			getListView().setSelectionFromTop(cursor.getPosition(), getListView().getBottom());
			break;
		case R.id.btn_down:
			cursor.move(cursor.getCount()/5);
			getListView().setSelectionFromTop(cursor.getPosition(), 0);
			break;
		}
	}

	// for Spinner items
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
		if (!mUserInteraction) return;
		
		switch (parent.getId()) {
		case R.id.day_chooser_spinner:
			// The adapter gets the new day before the cursor is rebuilt, so the re-queried rows
			// use the new filter.
			mSelectedDay = ((CustomSpinnerItem) parent.getItemAtPosition(position)).id;
			// set selected day for list adapter
			mAdapter.setSelectedDay(mSelectedDay);
			// re-query cursor
			setupListCursor();
			// re-query list
			requery();
			Log.v("syverio", "day chooser spinner: " + mSelectedDay);
			break;
		case R.id.channel_chooser_spinner:
			mSelectedChn = ((CustomSpinnerItem) parent.getItemAtPosition(position)).id;
			// set selected channel for list adapter
			mAdapter.setSelectedChannel(mSelectedChn);
			// re-query cursor
			setupListCursor();
			// re-query list
			requery();
			Log.v("syverio", "channel chooser spinner: " + mSelectedChn);
			break;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// We don't do anything here
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// We don't need to do anything here
		
	}

	@Override
	protected void onSearchOpened() {
		setCommandBarEnabled(false);
		mAdapter.setSearchActive(true);
	}

	@Override
	protected void onSearchClosed() {
		setCommandBarEnabled(true);
		mAdapter.setSearchActive(false);
	}

	@Override
	protected void setupTitle() {
		setTitle("SyveRio > Epg");
	}
	
	@Override
	protected void setupSearchTitle() {
		setTitle("SyveRio > Epg > Search");
	}

	@Override
	protected void setupListCursor() {
		// The old cursor is unmanaged before it is replaced, so the activity stops tracking a
		// cursor it no longer uses.
		if (mListCursor != null) stopManagingCursor(mListCursor);
		mListCursor = mIsMyWeek ? DataStore.queryMyWeek(-1, -1) : 
			DataStore.queryShowsByDay(mSelectedDay, -1, mSelectedChn);
		if (mListCursor != null) startManagingCursor(mListCursor);
	}

	@Override
	protected void setupListAdapter() {
		// The adapter is built only once; later calls reattach the same instance.
		if (mAdapter == null) {
			mAdapter = new ShowsListAdapter(this, mListCursor);
			mAdapter.setIsMyWeek(mIsMyWeek);
		}
		setListAdapter(mAdapter);
	}

	@Override
	protected void moveToNow() {
		Log.d("syverio","Performing moveToNow()");
		int unix_time_now = Util.currentUnixTimestamp();

		final CursorAdapter adapter = (CursorAdapter) getListAdapter();
		final Cursor cursor = adapter.getCursor();
		// An empty list leaves the selection untouched.
		if (cursor.getCount() < 1) {
			Log.d("syverio","Cursor has less than 1 row, exiting...");
			return;
		}
		
		boolean foundShowNow = false;
		int show_time = 0;
		int duration = 0;
		cursor.moveToFirst();
		while (!foundShowNow) {
			if (!cursor.isAfterLast()) {
				show_time = cursor.getInt(ShowsQuery.IDX_START_TIMESTAMP);
				// Duration is stored in minutes and converted to seconds. A show starting at 1000
				// with 30 minutes matches times from 1000 to 2800 inclusive.
				duration = cursor.getInt(ShowsQuery.IDX_DURATION) * 60;
				if (unix_time_now >= show_time && unix_time_now <= show_time + duration) {
					getListView().setSelection(cursor.getPosition());
					foundShowNow = true;
				}
				// With no match, the cursor runs past the last row and the else branch ends the
				// loop without changing the selection.
				cursor.move(1);
			} else {
				break;
			}
		}
	}

}
