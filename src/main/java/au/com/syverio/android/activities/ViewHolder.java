/*
 * Holds a settings row's title and description views for reuse.
 */
package au.com.syverio.android.activities;

import android.widget.TextView;

public class ViewHolder
{
	TextView title;
	TextView description;
}
