package au.com.syverio.android.activities;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;

import au.com.syverio.android.model.ShowsQuery;

/**
 * A list screen over one cursor (mListCursor) shown through a CursorAdapter, with Android search:
 * an ACTION_SEARCH intent replaces the list with the adapter's query for the search text, and
 * Back while search results are shown closes the search and brings the normal list back.
 */
public abstract class CommonListActivity extends ListActivity {

	protected Cursor mListCursor;
	/** True once the user has touched the screen; cleared in onPause. */
	protected boolean mUserInteraction;
	protected boolean mSearchActive = false;

	protected abstract int getContentView();

	protected abstract void setupListCursor();

	protected abstract void setupListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		setupListCursor();
		setupListAdapter();
		setupTitle();
		moveToNow();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Subclasses set up their views after super.onCreate, so a search intent is handled here.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	protected void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			if (query != null && query.trim().length() > 0)
				openSearch(query.trim());
		}
	}

	private void openSearch(String query) {
		mSearchActive = true;
		onSearchOpened();
		setupSearchTitle();
		Cursor c = ((CursorAdapter) getListAdapter()).runQueryOnBackgroundThread(query);
		if (mListCursor != null) stopManagingCursor(mListCursor);
		mListCursor = c;
		if (mListCursor != null) startManagingCursor(mListCursor);
		requery();
	}

	private void closeSearch() {
		mSearchActive = false;
		onSearchClosed();
		setupTitle();
		setupListCursor();
		requery();
		moveToNow();
	}

	@Override
	public void onBackPressed() {
		if (mSearchActive)
			closeSearch();
		else
			super.onBackPressed();
	}

	/**
	 * Hands the adapter the current mListCursor; the adapter closes the cursor it had.
	 */
	protected void requery() {
		((CursorAdapter) getListAdapter()).changeCursor(mListCursor);
	}

	protected void setupTitle() {
	}

	protected void setupSearchTitle() {
	}

	protected void moveToNow() {
	}

	protected void onSearchOpened() {
	}

	protected void onSearchClosed() {
	}

	/**
	 * Opens the show's detail; the ids come from the row (its _id may be null).
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = (Cursor) getListAdapter().getItem(position);
		Intent intent = new Intent(this, ShowsDetailActivity.class);
		intent.putExtra("show_id", c.getInt(ShowsQuery.IDX_SHOW_ID));
		intent.putExtra("series_id", c.getInt(ShowsQuery.IDX_SERIES_ID));
		startActivity(intent);
	}

	@Override
	public void onUserInteraction() {
		mUserInteraction = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUserInteraction = false;
	}
}
