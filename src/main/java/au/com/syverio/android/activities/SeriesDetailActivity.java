/*
 * Shows one series' details as a list of rows built from DataStore, and reacts to taps on those
 * rows. Each onResume calls display, which reads the series info into a ContentValues map,
 * rebuilds mDetailList and installs a DetailAdapter that renders that list. The rows are category
 * and rating, description, status rows, a favourite toggle and recording rows. Rows that carry a
 * Runnable are actionable: onListItemClick runs it. That either starts a favourite add or remove
 * task, which calls display again when done, or opens RecordShowActivity, after which onResume
 * rebuilds the list. mSeriesId, read in onCreate, must be set before any of this runs.
 */
package au.com.syverio.android.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import au.com.syverio.android.model.SeriesRecordings;

import java.util.ArrayList;

public final class SeriesDetailActivity extends ListActivity
{

	/**
	 * Series whose details are shown; read from the "series_id" extra in onCreate and passed to
	 * the DataStore lookups, the favourite tasks and each RecordShowActivity intent.
	 */
	int mSeriesId = -1;
	
	RemoteIcons mIcons;
	
	TextView vTitle;
	TextView vSubtitle;
	TextView vDescription;

	ArrayList<String> mDevices;
	
	ListView vActions;
	
	/**
	 * True once the user has touched or pressed a key since the screen was last created or paused;
	 * cleared in onCreate and onPause.
	 */
	boolean mUserInteraction;
	
	int mDeviceId = -1;

	
	/**
	 * Rows shown by DetailAdapter, in display order; a list position is an index here, which
	 * onListItemClick relies on. Rebuilt from scratch on every display call.
	 */
	ArrayList<DetailItem> mDetailList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.series_detail);
		
		Bundle extras = getIntent().getExtras();
		mSeriesId = extras.getInt("series_id");
		
		mUserInteraction = false;
		
		vTitle = (TextView) findViewById(R.id.title);
		mIcons = (RemoteIcons) findViewById(R.id.remote_icons);
		vSubtitle = (TextView) findViewById(R.id.subtitle);
		
		vActions = getListView();
		
		mDetailList = new ArrayList<DetailItem>();
	}
	
	/**
	 * Shows a progress dialog while the add task runs; once the task reports its result the dialog
	 * is dismissed and display rebuilds the rows, so the favourite row reflects whatever DataStore
	 * now reports.
	 */
	private void addFavorite()
	{
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Adding favourite");
		DataStore.AddFavoriteTask task = new DataStore.AddFavoriteTask(mSeriesId)
		{
			@Override
			protected void onPostExecute(Integer result)
			{
				Log.d("syverio", "add favorite result: " + result);
				dialog.dismiss();
				SeriesDetailActivity.this.display();
			}
		};
		task.execute();
	}
	
	/**
	 * Same flow as addFavorite but deleting; reached only after the user confirms in
	 * promptRemoveFavorite.
	 */
	private void removeFavorite()
	{
		final ProgressDialog dialog = ProgressDialog.show(this, "Please wait...", "Deleting favourite");
		DataStore.DeleteFavoriteTask task = new DataStore.DeleteFavoriteTask(mSeriesId)
		{
			@Override
			protected void onPostExecute(Integer result)
			{
				Log.d("syverio", "remove favorite result: " + result);
				dialog.dismiss();
				SeriesDetailActivity.this.display();
			}
		};
		task.execute();
	}
	
	/**
	 * Confirmation before removal: Yes runs removeFavorite, Cancel just closes the dialog, while
	 * adding needs no confirmation.
	 */
	private void promptRemoveFavorite()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Remote favourite?");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					removeFavorite();
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int id)
				{
					dialog.cancel();
				}
			});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void displayNoData()
	{
		
	}
	
	/**
	 * Synchronized because it is entered from onResume and from the favourite tasks' completion
	 * callbacks. If getSeriesInfo fails it returns before touching the adapter or mDetailList, so
	 * the previous rows stay in place.
	 */
	private synchronized void display()
	{
		
		// get show info for the selected series
		final ContentValues map = new ContentValues();
		boolean res = DataStore.getSeriesInfo(mSeriesId, map);
		
		// check that we got a result
		if (!res)
		{
			displayNoData();
			return;
		}
		
		// cache resources
		final int darkGrey = getResources().getColor(R.color.guide_entry_normal);
		final int lightGrey = getResources().getColor(R.color.guide_entry_darker);
		final int darkCyan = getResources().getColor(R.color.cyan2);
		
		// create custom adapter
		vActions.setAdapter(new DetailAdapter(this));

		// title
		vTitle.setText(map.getAsString("title"));
		
		// Icons are cleared first so flags from an earlier display call don't carry over;
		// part-of-series is set unconditionally on this screen.
		mIcons.clear();
		mIcons.setIsNew(map.getAsBoolean("is_new"));
		mIcons.setIsFavorite(map.getAsBoolean("is_favorite"));
		mIcons.setIsScheduled(map.getAsBoolean("is_scheduled"));
		mIcons.setPartOfSeries(true);

		
		// clear old detail list content
		mDetailList.clear();
		
		// category and rating details
		DetailItem di;
		// First row joins rating and category, e.g. rating "M" and category "Drama" give "M,
		// Drama", while a null or empty rating gives just "Drama". Icon 0 means getView hides the
		// icon.
		di = new DetailItem();
		di.iconResource = 0;
		di.line1 = map.getAsString("rating_name");
		if (di.line1 == null)
			di.line1 = "";
		if (di.line1.length() > 0)
			di.line1 += ", ";
		di.line1 += map.getAsString("category_name");
		di.line2Gone = true;
		di.separatorVisible = false;
		di.line1Color = lightGrey;
		mDetailList.add(di);

		
		// description
		di = new DetailItem();
		di.iconResource = 0;
		di.line1 = map.getAsString("description");
		di.line1Color = darkGrey;
		di.line2Gone = true;
		di.separatorVisible = true;
		mDetailList.add(di);

		
		// Informational row with no action, so getView draws no arrow for it.
		if (map.getAsBoolean("is_new"))
		{
			di = new DetailItem();
			di.iconResource = R.drawable.remote_new;
			di.line1 = "New show";
			di.line1Color = darkGrey;
			di.separatorVisible = true;
			mDetailList.add(di);
		}
		
		
		// Exactly one favourite row is added: "Remove favourite" when the series is a favourite,
		// otherwise an optional "Recommended" row followed by "Add favourite".
		if (map.getAsBoolean("is_favorite"))
		{
			di = new DetailItem();
			di.iconResource = R.drawable.remote_favourite;
			di.line1 = "Remove favourite";
			di.line1Color = darkGrey;
			di.action = new Runnable(){
				@Override
				public void run()
				{
					promptRemoveFavorite();
				}};
			di.separatorVisible = true;
			mDetailList.add(di);
		}
		else
		{
			if (map.getAsBoolean("is_recommended"))
			{
				di = new DetailItem();
				di.iconResource = R.drawable.remote_recommended;
				di.line1 = "Recommended";
				di.line1Color = darkGrey;
				di.separatorVisible = true;
				mDetailList.add(di);
			}
			
			di = new DetailItem();
			di.iconResource = R.drawable.remote_not_favourite;
			di.line1 = "Add favourite";
			di.line1Color = darkGrey;
			di.action = new Runnable(){
				@Override
				public void run()
				{
					addFavorite();
				}};
			di.separatorVisible = true;
			mDetailList.add(di);
		}
		
		// show scheduled recordings
		final Cursor cursor = DataStore.getSeriesRecordings(mSeriesId);
		// A null cursor skips every recording row, including the "Record series" offers.
		if (cursor != null)
		{
			// Managed while the rows are built, then closed at the end of this block.
			startManagingCursor(cursor);
			// Adds one row per existing series recording. The series name is used as the title. The
			// values are copied into finals for the row's action.
			while (cursor.moveToNext())
			{
				final String title = cursor.getString(SeriesRecordings.IDX_SERIES_NAME);
				final String deviceLabel = cursor.getString(SeriesRecordings.IDX_DEVICE_LABEL);
				// The device id is looked up from the label so the row's action can pass it to
				// RecordShowActivity.
				final int deviceId = DataStore.getDeviceId(deviceLabel);
				final int recordingId = cursor.getInt(SeriesRecordings.IDX_SERIES_RECORDING_ID);
				
				di = new DetailItem();
				di.iconResource = R.drawable.remote_recseries;
				di.line1 = "Series scheduled to record";
				di.line1Color = darkGrey;
				di.line2 = deviceLabel;
				di.line2Color = darkCyan;
				di.separatorVisible = true;
				// Opens RecordShowActivity with this recording's device id and series recording id
				// along with the series details; returning triggers onResume and a rebuild.
				di.action = new Runnable(){
					@Override
					public void run()
					{
						final Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);
						intent.putExtra("series_id", mSeriesId);
						intent.putExtra("title", title);
						intent.putExtra("description", map.getAsString("description"));
						intent.putExtra("device_id", deviceId);
						intent.putExtra("series_recording_id", recordingId);
						startActivityForResult(intent, 0);
					}};
				mDetailList.add(di);
			}
			
			int numDevices = DataStore.getDeviceCount();
			
			// Offer rows depend on recordings versus devices: 0 recordings and 2 devices give
			// "Record series"; 1 recording and 2 devices give "Record series / On a different
			// device"; 2 and 2 give no offer. With no devices neither offer appears.
			if (cursor.getCount() == 0 && numDevices > 0)
			{
				di = new DetailItem();
				di.iconResource = R.drawable.remote_recseries;
				di.line1 = "Record series";
				di.line1Color = darkGrey;
				di.separatorVisible = true;
				di.action = new Runnable(){
					@Override
					public void run()
					{
						final Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);
						intent.putExtra("series_id", mSeriesId);
						intent.putExtra("title", map.getAsString("title"));
						intent.putExtra("description", map.getAsString("description"));
						// Unlike an existing recording's row, no device or recording id is passed
						// here.
						startActivityForResult(intent, 0);
					}};
				mDetailList.add(di);
			}

			if (cursor.getCount() > 0 && numDevices > cursor.getCount())
			{
				di = new DetailItem();
				di.iconResource = R.drawable.remote_recseries;
				di.line1 = "Record series";
				di.line1Color = darkGrey;
				di.line2 = "On a different device";
				di.line2Color = darkCyan;
				di.separatorVisible = true;
				di.action = new Runnable(){
					@Override
					public void run()
					{
						final Intent intent = new Intent(getApplicationContext(), RecordShowActivity.class);
						intent.putExtra("series_id", mSeriesId);
						intent.putExtra("title", map.getAsString("title"));
						intent.putExtra("description", map.getAsString("description"));
						startActivityForResult(intent, 0);
					}};
				mDetailList.add(di);
			}

			stopManagingCursor(cursor);
			cursor.close();
		}
		else
			Log.w("syverio", "getSeriesRecordings cursor was null!");
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The position indexes mDetailList directly because the adapter maps it one to one;
		// runOnUiThread runs the action at once since this callback is already on the UI thread.
		final DetailItem di = mDetailList.get(position);
		if (di != null && di.action != null)
			runOnUiThread(di.action);
	}
	
	/**
	 * Renders mDetailList rows into action_item views; an item's id is just its position.
	 */
	private class DetailAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public DetailAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public Object getItem(int position)
		{
			return mDetailList.get(position);
		}

		public int getCount()
		{
			return mDetailList.size();
		}
		

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			// Views are recycled: a new one is inflated and its children cached in a ViewHolder
			// tag, a reused one gets its holder back. Every field below is reset on each call
			// because a recycled view still shows its previous row.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.action_item, null);
				holder = new ViewHolder();
				holder.icon1 = (ImageView) convertView.findViewById(R.id.icon);
				holder.line1 = (TextView) convertView.findViewById(R.id.line1);
				holder.line2 = (TextView) convertView.findViewById(R.id.line2);
				holder.icon2 = (ImageView) convertView.findViewById(R.id.button);
				holder.separator = convertView.findViewById(R.id.separator);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final DetailItem di = mDetailList.get(position);
			
			// resource
			if (di.iconResource > 0)
			{
				holder.icon1.setImageResource(di.iconResource);
				holder.icon1.setVisibility(View.VISIBLE);
			}
			else
				holder.icon1.setVisibility(View.GONE);
			
			// top line
			holder.line1.setTextColor(di.line1Color);
			holder.line1.setText(di.line1);
			holder.line1.setVisibility((di.line1 != null && di.line1.length() != 0) ? View.VISIBLE : View.GONE);
			
			// bottom line
			holder.line2.setTextColor(di.line2Color);
			holder.line2.setText(di.line2);
			// With no second line, line2Gone chooses GONE, which collapses it as on the first two
			// rows, or INVISIBLE, which keeps the line's height.
			holder.line2.setVisibility((di.line2 != null && di.line2.length() != 0) ? View.VISIBLE : di.line2Gone ? View.GONE : View.INVISIBLE);
			
			// action2 button?
			if (di.action != null)
			{
				holder.icon2.setImageResource(R.drawable.btn_next);
				holder.icon2.setVisibility(View.VISIBLE);
			}
			else
				holder.icon2.setVisibility(View.GONE);
				
			// separator visibility
			holder.separator.setVisibility(di.separatorVisible ? View.VISIBLE : View.GONE);
			
			return convertView;
		}
	}

	/**
	 * Cached child views of one action_item row; distinct from the top-level ViewHolder used by
	 * the settings list.
	 */
	public class ViewHolder
	{
		public ImageView icon1;
		public TextView line1;
		public TextView line2;
		public ImageView icon2;
		public View separator;
	}
	
	@Override
	public void onUserInteraction()
	{
		mUserInteraction = true;
	}
	
	public void onPause()
	{
		super.onPause();
		mUserInteraction = false;
	}
	
	/**
	 * Rebuilds the rows each time the screen returns, e.g. after RecordShowActivity finishes.
	 */
	public void onResume()
	{
		super.onResume();
		display();
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.common_menu, menu);
	    return true;
	}

	/**
	 * Home and Settings are handled here; any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		switch (item.getItemId())
		{
		case R.id.menu_item_home:
			jumpHome();
			break;
		case R.id.menu_item_settings:
			jumpSettings();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		break;
		}

	    return result;
	}
	
	/**
	 * CLEAR_TOP removes activities above an existing HomePage in the task; this activity is also
	 * finished explicitly before starting it.
	 */
	private void jumpHome()
	{
		final Intent intent = new Intent(getApplicationContext(), HomePage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
	}

	private void jumpSettings()
	{
		final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
