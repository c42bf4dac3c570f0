package au.com.syverio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;
import au.com.syverio.android.Util;
import au.com.syverio.android.model.MyShows;

/**
 * The member's shows: series recordings, favourites and keyword rules (the my_shows rows, rebuilt
 * each time the screen is shown). Search filters them by title or description.
 */
public class MyShowsActivity extends CommonListActivity {

	protected MyShowsAdapter mAdapter;

	@Override
	protected int getContentView() {
		return R.layout.my_shows_main;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// shown again: rebuild the rows and show them, or the search results again
		if (mSearchActive) {
			DataStore.createMyShows();
			handleIntent(getIntent());
		} else {
			setupListCursor();
			requery();
		}
	}

	@Override
	protected void setupTitle() {
		setTitle("SyveRio > My Shows");
	}

	@Override
	protected void setupSearchTitle() {
		setTitle("SyveRio > My Shows > Search");
	}

	@Override
	protected void setupListCursor() {
		if (mListCursor != null) stopManagingCursor(mListCursor);
		DataStore.createMyShows();
		mListCursor = DataStore.queryMyShows();
		if (mListCursor != null) startManagingCursor(mListCursor);
	}

	@Override
	protected void setupListAdapter() {
		if (mAdapter == null) {
			mAdapter = new MyShowsAdapter(this, mListCursor);
		}
		setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = (Cursor) getListAdapter().getItem(position);
		Intent intent;
		if (c.getInt(MyShows.IDX_IS_KEYWORD) == 1) {
			intent = new Intent(this, RecordKeywordActivity.class);
			intent.putExtra("keyword_recording_id", c.getInt(MyShows.IDX_KEYWORD_RECORDING_ID));
			intent.putExtra("keyword_favorite_id", c.getInt(MyShows.IDX_KEYWORD_FAV_ID));
			intent.putExtra("match_pattern", c.getString(MyShows.IDX_DESCRIPTION));
		} else {
			intent = new Intent(this, SeriesDetailActivity.class);
			intent.putExtra("series_id", c.getInt(MyShows.IDX_SERIES_ID));
		}
		startActivity(intent);
	}

	/**
	 * Binds my_shows rows to R.layout.my_shows_entry; its query is the search.
	 */
	static class MyShowsAdapter extends CursorAdapter {

		public MyShowsAdapter(Context context, Cursor c) {
			super(context, c, false);
		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			if (constraint.length() == 0)
				return DataStore.queryMyShows();
			return DataStore.searchMyShows(constraint);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(R.layout.my_shows_entry, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView title = (TextView) view.findViewById(R.id.series_title);
			TextView device = (TextView) view.findViewById(R.id.device);
			ImageView rec = (ImageView) view.findViewById(R.id.rec_status);
			ImageView fav = (ImageView) view.findViewById(R.id.fav_status);
			ImageView key = (ImageView) view.findViewById(R.id.key_status);

			boolean isKeyword = cursor.getInt(MyShows.IDX_IS_KEYWORD) == 1;
			if (isKeyword) {
				title.setText(cursor.getString(MyShows.IDX_TITLE) + " "
						+ Util.singleQuotes(cursor.getString(MyShows.IDX_DESCRIPTION)));
				key.setImageResource(cursor.getInt(MyShows.IDX_VIEW_OR_RECORD) == 1
						? R.drawable.remote_keywordrec : R.drawable.remote_keywordfavourite);
				key.setVisibility(View.VISIBLE);
			} else {
				title.setText(Util.makeSeriesTitle(cursor.getString(MyShows.IDX_TITLE),
						cursor.getInt(MyShows.IDX_YEAR)));
				key.setVisibility(View.GONE);
			}
			rec.setVisibility(cursor.getInt(MyShows.IDX_IS_SCHEDULED) == 1 ? View.VISIBLE : View.GONE);
			fav.setVisibility(cursor.getInt(MyShows.IDX_IS_FAVORITE) == 1 ? View.VISIBLE : View.GONE);
			device.setText(cursor.getString(MyShows.IDX_DEVICE_LABEL));
		}
	}
}
