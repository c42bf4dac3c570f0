/*
 * Presents a list of settings actions, each a title, a description and a Runnable, and runs the
 * Runnable of the tapped row. The actions array fixes the row order; the custom ArrayAdapter and
 * the click listener both index it by position. Reset asks for confirmation, resets DataStore data
 * and sets HomePage.RESULT_DATA_RESET as this activity's result. Deauthorise asks for
 * confirmation, then runs a task whose positive result clears the stored tokens, resets data and
 * saves settings.
 */
package au.com.syverio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import au.com.syverio.android.DataStore;
import au.com.syverio.android.R;

public class SettingsActivity extends Activity
{

	/**
	 * Yes resets data and records the result code; Cancel only closes the dialog, leaving data and
	 * result untouched.
	 */
	final Runnable mResetCommand = new Runnable()
	{
		@Override
		public final void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			builder.setTitle("Reset Application Data");
			builder.setMessage("Restore settings and data to their default values?");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int id)
				{
					DataStore.resetData(getApplicationContext());
					// RESULT_DATA_RESET tells the caller that data was reset. It is delivered only
					// when this activity finishes.
					setResult(HomePage.RESULT_DATA_RESET);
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
	};

	/**
	 * Only a task result above zero clears both tokens, resets data and saves settings, in that
	 * order; a zero or negative result leaves everything unchanged.
	 */
	final Runnable mDeauthoriseCommand = new Runnable()
	{
		@Override
		public final void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			builder.setTitle("Deauthorise phone");
			builder.setMessage("Disassociate this phone from your SyveRio account?");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int id)
				{
					DataStore.DeauthoriseDeviceTask task = new DataStore.DeauthoriseDeviceTask()
					{
						protected void onPostExecute(final Integer result)
						{
							if (result > 0)
							{
								DataStore.setTempToken(null);
								DataStore.setAuthToken(null);
								DataStore.resetData(SettingsActivity.this);
								DataStore.saveSettings(SettingsActivity.this);
							}
						}
					};
					task.execute();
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
	};

	final Runnable mLaunchMyShows = new Runnable()
	{
		
		public final void run()
		{
			final Intent intent = new Intent(SettingsActivity.this, MyShowsActivity.class);
			startActivity(intent);
		}
	};
	
	final Runnable mLaunchMyAccountDetails = new Runnable()
	{
		
		public final void run()
		{
			final Intent intent = new Intent(SettingsActivity.this, MyAccountDetailsActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Pairs the two display strings with the command run on tap; a null command makes the row do
	 * nothing.
	 */
	protected static final class Action
	{
		String title;
		String description;
		Runnable command;

		public Action(final String title, final String description, final Runnable command)
		{
			this.title = title;
			this.description = description;
			this.command = command;
		}
	}

	/**
	 * Array order is list order: getView and onItemClick both read actions[position].
	 */
	final Action[] actions = 
	{
		new Action("Application Information", "Display features of your SyveRio account and this app", mLaunchMyAccountDetails),
		new Action("Reset application", "Restore settings and data to default values", mResetCommand),
		new Action("Deauthorise Phone", "Disassociate this phone from your SyveRio account", mDeauthoriseCommand)
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle("SyveRio Settings");
		setContentView(R.layout.settings_main);

		// create action list
		final LayoutInflater inflater = LayoutInflater.from(this);
		final ListView list = (ListView) findViewById(R.id.settings_list);
		// The array passed in sets the adapter's count to three; getView is overridden so title
		// and description fill separate views instead of the default single text.
		list.setAdapter(new ArrayAdapter<Action>(this, R.layout.settings_item, actions){
			public View getView(final int position, View convertView,final ViewGroup parent)
			{
				// This resolves to the top-level ViewHolder in this package, which has title and
				// description fields, not SeriesDetailActivity's nested one.
				ViewHolder holder;
				if (convertView == null)
				{ 
			         convertView = inflater.inflate(R.layout.settings_item, null);
			         holder = new ViewHolder();
			         holder.title = (TextView) convertView.findViewById(R.id.title);
			         holder.description = (TextView) convertView.findViewById(R.id.description);
			         convertView.setTag(holder);  
			    }
				else
				{
					holder = (ViewHolder) convertView.getTag(); 
				}

		        holder.title.setText(actions[position].title);
		        holder.description.setText(actions[position].description);
				return convertView;
		}});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				final Runnable cmd = actions[position].command;
				if (cmd != null)
					cmd.run();
			}
			
		});
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
