/*
 * Fills a guide list with shows from a cursor, drawing each row into a CustomListItem, and runs a
 * fresh DataStore query when a filter constraint is applied. The setters record the current mode:
 * selected channel, selected day, whether search is active and whether the my-week view is on.
 * runQueryOnBackgroundThread uses that mode to choose a query, and bindView uses it to decide
 * which date, time and channel texts each row shows. Each row looks one row back in the cursor to
 * decide whether it needs a date or time header, so headers depend on the cursor's row order.
 */
package au.com.syverio.android;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;

import au.com.syverio.android.model.ShowsQuery;

import java.util.Calendar;

public class ShowsListAdapter extends CursorAdapter implements Filterable {

	private boolean mMyWeek=false;
	/**
	 * The initial -1 falls in bindView's "<=0" case, which that method treats as no single channel
	 * selected.
	 */
	private int mSelectedChn=-1;
	private int mSelectedDay=-1;
	private boolean mSearchActive=false;

	public ShowsListAdapter(Context context, Cursor c) {
		super(context, c, false);
	}

	public ShowsListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// An empty constraint falls back to the current mode's listing: my week if set, otherwise
		// the selected day and channel. Any other text runs a search on that text.
		if (constraint.length()==0) {
			if (mMyWeek) {
				return DataStore.queryMyWeek(-1,-1);
			} 	
			else {
				return DataStore.queryShowsByDay(mSelectedDay,-1,mSelectedChn);
			}
		}
		return DataStore.queryShowsWithSearch(constraint.toString());
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new CustomListItem(context);
	}	
	public void setSelectedChannel(int val) {
		mSelectedChn = val;
	}
	public void setSelectedDay(int val) {
		mSelectedDay = val;
	}
	public void setSearchActive(boolean val) {
		mSearchActive = val;
	}
	public void setIsMyWeek(boolean val) {
		mMyWeek=val;
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int color_now = context.getResources().getColor(R.color.guide_entry_now_showing);
		int color_text = context.getResources().getColor(R.color.guide_entry_normal);

		CustomListItem item = (CustomListItem) view;
		// CursorAdapter may pass a view that was used for another row, so it is cleared before
		// this row's fields are set.
		item.clear();
		RemoteIcons ic = item.getRemoteIcons();
		String str;

		str = cursor.getString(ShowsQuery.IDX_IS_SCHEDULED);
		// Flag columns are read as strings, and only an exact "1" counts as true. Null, "0" or any
		// other text gives false.
		boolean isScheduled = str!=null && str.equals("1");
		ic.setIsScheduled(isScheduled);

		str = cursor.getString(ShowsQuery.IDX_REASON_NOT_SCHEDULED);
		// A row is marked unmatched only when it is not scheduled and has a non-empty reason.
		boolean hasNoMatch = !isScheduled && str!=null && str.length()>0;
		ic.setIsUnmatched(hasNoMatch);

		str = cursor.getString(ShowsQuery.IDX_IS_NEW);
		boolean isNew = str!=null && str.equals("1");				
		ic.setIsNew(isNew);

		str = cursor.getString(ShowsQuery.IDX_IS_FAVORITE);
		boolean isFavorite = str!=null && str.equals("1");				
		ic.setIsFavorite(isFavorite);

		str = cursor.getString(ShowsQuery.IDX_IS_KEYWORD);
		boolean isKeyword = str!=null && str.equals("1");				
		ic.setIsKeyword(isKeyword);

		str = cursor.getString(ShowsQuery.IDX_IS_RECOMMENDED);
		boolean isRecommended = str!=null && str.equals("1");				
		ic.setIsRecommended(isRecommended);

		str = cursor.getString(ShowsQuery.IDX_PART_OF_SERIES);
		boolean isPartOfSeries = str!=null && str.equals("1");				
		ic.setPartOfSeries(isPartOfSeries);

		str = cursor.getString(ShowsQuery.IDX_VIEW_OR_RECORD);
		boolean isViewOrRecord = str!=null && str.equals("1");				
		ic.setViewOrRecord(isViewOrRecord);

		str = cursor.getString(ShowsQuery.IDX_TASK_STATE);
		// A null or non-numeric task state becomes 0.
		int state = Util.SafeInt( str , 0 );
		ic.setTaskState(state);
		
		
		String title = Util.makeSeriesTitle(cursor.getString(ShowsQuery.IDX_TITLE),cursor.getInt(ShowsQuery.IDX_YEAR));		
		item.setText(3, title);
		// The subtitle goes into slot 6 wrapped in single quotes, e.g. Pilot becomes 'Pilot'.
		str = Util.singleQuotes(cursor.getString(ShowsQuery.IDX_SUBTITLE));
		if (!str.equals("''"))
		{
			item.setText(6, str);
		}

		int now = Util.currentUnixTimestamp();
		int startTime = cursor.getInt(ShowsQuery.IDX_START_TIMESTAMP);
		// Duration is in minutes, e.g. start 1000 with duration 30 gives end 1000 + 1800 = 2800.
		// The "now showing" test includes both ends.
		int endTime = cursor.getInt(ShowsQuery.IDX_DURATION) * 60 + startTime ;
		if (now>=startTime && now<=endTime) {
			item.setTextColor(3, color_now);
		} else {
			item.setTextColor(3, color_text);
		}

		Calendar cal2 = Calendar.getInstance();
		// Timestamps are in seconds. The 1000L keeps the multiplication in long so it cannot
		// overflow int.
		cal2.setTimeInMillis(1000L*startTime);

		boolean dayChange=false;
		boolean timeChange=false;

		// compare with the previous row to decide whether a header is needed
		int pos = cursor.getPosition();
		if (pos>0) {
			// Steps back one row to read the previous start time. The move(1) below restores the
			// position, so the later reads, such as the channel name, still come from the current
			// row.
			cursor.move(-1);
			startTime = cursor.getInt(ShowsQuery.IDX_START_TIMESTAMP);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(1000L*startTime);
			// Only the weekday is compared, so two rows exactly seven days apart count as the same
			// day.
			if (cal1.get(Calendar.DAY_OF_WEEK)!=cal2.get(Calendar.DAY_OF_WEEK)) {
				dayChange=true;
			}
			if ((cal1.get(Calendar.HOUR_OF_DAY)!=cal2.get(Calendar.HOUR_OF_DAY))||(cal1.get(Calendar.MINUTE)!=cal2.get(Calendar.MINUTE))) {
				timeChange=true;
			}
			cursor.move(1);
		}
		else if (pos==0) 
		{
			// The first row always gets both a date and a time header.
			dayChange=true;
			timeChange=true;
		}

		boolean enableSeparator=false;
		int flags=0;

		if (dayChange)
		{
			flags |= DateUtils.FORMAT_SHOW_WEEKDAY;
			flags |= DateUtils.FORMAT_NO_YEAR;
			flags |= DateUtils.FORMAT_SHOW_DATE;
			enableSeparator=true;
		}
		// Time headers appear only in the plain day listing, with no channel selected, no search
		// and my week off.
		if (timeChange && mSelectedChn<=0 && !mSearchActive && !mMyWeek) 
		{
			flags |= DateUtils.FORMAT_SHOW_TIME;
			flags |= DateUtils.FORMAT_12HOUR;
			enableSeparator=true;
		}

		if (enableSeparator) {
			item.setText(1, DateUtils.formatDateTime(context, cal2.getTimeInMillis(),flags));
			item.setSeparatorVisible(false);
		}
		else {
			item.setSeparatorVisible(true);
		}

		// Once a single channel is chosen, outside search and my week, slot 4 shows the start time
		// instead of the channel name, because every row has the same channel.
		if (mSelectedChn<=0 || mSearchActive || mMyWeek) {
			item.setText(4, cursor.getString(ShowsQuery.IDX_CHANNEL_NAME));
		}
		else {
			int fl = DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_12HOUR;
			item.setText(4, DateUtils.formatDateTime(context, cal2.getTimeInMillis(),fl));
		}

		// Search and my-week results also show the start time in slot 7.
		if (mSearchActive || mMyWeek) {
			int fl = DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_12HOUR;
			item.setText(7, DateUtils.formatDateTime(context, cal2.getTimeInMillis(),fl));	
		}
	}
}
