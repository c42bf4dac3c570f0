/*
 * Holds static helpers for the guide screens: choosing recording-state drawables, turning program
 * flag bits and rating codes into labels, converting between Unix seconds and local Calendar
 * fields, a lowercase SHA-1 hex digest, lenient parsing and lookups, and a builder that assembles
 * SQL select-column lists. Most members are static and keep no state. isNetworkAvailable is the
 * exception, an instance method, so calling it needs a Util object. SQLColumnBuilder is the one
 * stateful piece, and its table call must come before the column calls that use the table name.
 */
package au.com.syverio.android;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;

public class Util {

	public static class CustomWebViewClient extends WebViewClient
	{    
	    /**
	     * Loads every link in the same WebView. Returning true tells the WebView that the link has
	     * been handled here.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        view.loadUrl(url);
	        return true;
	    }
	}
	/**
	 * State 4 or 7 keeps remote_error. State 5 picks the plain drawable, 6 the _recing one, and
	 * any other value the _queue one. isSeries switches to the recseries set, e.g. (6, false)
	 * gives remote_rec_recing.
	 */
	public static final int getRecordingIcon(int state,boolean isSeries)
	{
		int iconRsc=R.drawable.remote_error;
		if (isSeries) {
			switch( state ) {
			case 4:
			case 7:
				break;
			case 5:
				iconRsc = R.drawable.remote_recseries; break;
			case 6:
				iconRsc = R.drawable.remote_recseries_recing; break;
			default:
				iconRsc = R.drawable.remote_recseries_queue; break;
			}	
		} else {
			switch( state ) {
			case 4:
			case 7:
				break;
			case 5:
				iconRsc = R.drawable.remote_rec; break;
			case 6:
				iconRsc = R.drawable.remote_rec_recing; break;
			default:
				iconRsc = R.drawable.remote_rec_queue; break;
			}
		}
		return iconRsc;
	}
	
	/**
	 * Returns the same drawable ids as getRecordingIcon for every input.
	 */
	public static final int getRecordingText(int state,boolean isSeries)
	{
		int iconRsc=R.drawable.remote_error;
		if (isSeries) {
			switch( state ) {
			case 4:
			case 7:
				break;
			case 5:
				iconRsc = R.drawable.remote_recseries; break;
			case 6:
				iconRsc = R.drawable.remote_recseries_recing; break;
			default:
				iconRsc = R.drawable.remote_recseries_queue; break;
			}	
		} else {
			switch( state ) {
			case 4:
			case 7:
				break;
			case 5:
				iconRsc = R.drawable.remote_rec; break;
			case 6:
				iconRsc = R.drawable.remote_rec_recing; break;
			default:
				iconRsc = R.drawable.remote_rec_queue; break;
			}
		}
		return iconRsc;
	}
	
	/**
	 * Appends one ", "-prefixed label per set bit to the caller's builder, in the order shown,
	 * e.g. 0x14 gives ", WS, HD".
	 */
	public static final void extractProgramFlags(StringBuilder sb, int flags)
	{
		if ((flags & 0x1)>0) sb.append(", B/W");
		if ((flags & 0x10)>0) sb.append(", WS");
		if ((flags & 0x4)>0) sb.append(", HD");
		if ((flags & 0x2)>0) sb.append(", CC");
		if ((flags & 0x8)>0) 		 sb.append(", Repeat");
		if ((flags & 0x400)>0) sb.append(", Series");
		// content warning bits
		if ((flags & 0x3e0)>0) {
			sb.append(", (");
			if ((flags & 0x20)>0) sb.append("L");
			if ((flags & 0x40)>0) sb.append("V");
			if ((flags & 0x80)>0) sb.append("D");
			if ((flags & 0x100)>0) sb.append("S");
			if ((flags & 0x200)>0) sb.append("G");
			sb.append(")");
		}
	}

	/**
	 * Any value not listed gives "??".
	 */
	public static final String getRating(int dbValue)
	{
		String rating= "??";
		if (dbValue==0) 		rating="G";
		else if (dbValue==9) 	rating="PG";
		else if (dbValue==12) 	rating="M";
		else if (dbValue==15) 	rating="MA";
		else if (dbValue==18) 	rating="AV";	
		return rating;
	}
	
	/**
	 * The %7 keeps the offset under a week, e.g. 9 acts as 2. Java's remainder keeps the sign, so
	 * -1 gives yesterday. The result is a Calendar.DAY_OF_WEEK value from 1 to 7.
	 */
	public static final int getWeekday(int relativeDays)
	{
		Calendar xcal = Calendar.getInstance();
		xcal.add(Calendar.DAY_OF_WEEK, relativeDays%7);
		return xcal.get(Calendar.DAY_OF_WEEK);
	}

	public static final int currentUnixTimestamp()
	{
		// The int cast truncates milliseconds to whole seconds.
		return  (int)(System.currentTimeMillis()/1000);
	}
	
	/**
	 * Returns minutes since local midnight, e.g. a time of 14:30 gives 870.
	 */
	public static final int minutesFromTimestamp(int ustamp)
	{
		Calendar xcal = Calendar.getInstance();
		xcal.setTimeInMillis( 1000L*ustamp );
		int hh = xcal.get(Calendar.HOUR_OF_DAY);
		int mm = xcal.get(Calendar.MINUTE);
		return hh*60 + mm;
	}

	public static final String getSha1Digest(String input)
	{
		String result=null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset. Any exception leaves result null, so
			// callers can receive null.
			byte[] dbytes = md.digest(input.getBytes());

			StringBuilder sb = new StringBuilder();
			for (byte b : dbytes) {
				sb.append(String.format("%02x", b));
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** Wraps Integer.parseInt with try/catch and default value */
	public static final int SafeInt(String s, int defaultValue)
	{
		try {
			// The parameter doubles as the result, e.g. "12" gives 12, while null, "x" or an
			// out-of-range number leave the default.
			defaultValue = Integer.parseInt(s);
		} catch (Exception e)
		{
		}
		return defaultValue;
	}
	
	/** Simple form of string enclosure
	 * 
	 * @param in 
	 * @return Empty String if input is empty, else "'" + input + "'" */
	public static final String singleQuotes(String in)
	{
		if (in.length()>0) {
			final StringBuilder sb=new StringBuilder();
			sb.append('\'');
			sb.append(in);
			sb.append('\'');
			return sb.toString();
		}
		return in;
	}
	
	/** Retrieves 'key' from ContentValues as Long, returns defaultValue on failure */
	public static final long valueAsLong(ContentValues valuesSet, String key, long defaultValue)
	{
		try {
			// getAsLong yields null for a missing or unconvertible value. Unboxing that null
			// throws, which is caught, so the default is kept.
			defaultValue=valuesSet.getAsLong(key);
		} catch (Exception e)
		{
		}
		return defaultValue;
	}
	
	/** Retrieves 'key' from ContentValues as String, returns defaultValue if it is null */
	public static final String valueAsString(ContentValues valuesSet, String key, String defaultValue)
	{
		String value = valuesSet.getAsString(key);
		if (value!=null)
			return value;
		return defaultValue;
	}
	/**
	 * Returns 0 both for a match at index 0 and for no match or a null list. It calls equals on
	 * each element, so a null element throws.
	 */
	public static int getListPosition(ArrayList<?> items,Object putative) 
	{
		final int len;
		if (items!=null){ 
			len = items.size();
		
			for (int i=0;i<len; i++) {
				if (items.get(i).equals(putative)) {
					return i;
				}
			}
		}
		return 0;
	}
	public static int getListPosition(int[] vals,int putative) 
	{
		final int len;
		if (vals!=null){ 
			len = vals.length;
		
			for (int i=0;i<len; i++) {
				if (vals[i]==putative) {
					return i;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Hours are not wrapped at 24, e.g. 870 gives "14:30" and 1500 gives "25:00".
	 */
	public static String hhmmString(int minutes)
	{
		int hours = minutes/60;
		int mins  = minutes%60;
		return String.format("%02d:%02d", hours, mins);
	}
	
	/**
	 * Builds a comma-separated select list. nCols adds a comma before every column after the
	 * first. table() sets the prefix for later column and coalesce calls, e.g.
	 * table("s").column("id","_id").coalesce("t","title","") gives s.id AS _id,COALESCE(s.t,'') AS
	 * title.
	 */
	public static final class SQLColumnBuilder {
		String mTable;
		int nCols = 0;
		final StringBuilder sb = new StringBuilder();
		
		public SQLColumnBuilder table(String table) {
			mTable=table;
			return this;
		}
		
		public SQLColumnBuilder column(String src, String dest) {
			if (nCols++>0) 
				sb.append(',');
			sb.append(mTable).append('.').append(src).append( " AS " ).append(dest);
			return this;
		}
		
		/**
		 * The whole subquery is wrapped in parentheses, and the default is appended through its
		 * toString, unquoted.
		 */
		public SQLColumnBuilder coalesceSelect(String fullSelectString, String destName, Object defaultVal) {
			
			if (nCols++>0) 
				sb.append(',');
		
			sb.append("COALESCE((")
			  .append(fullSelectString)
			  .append(')')
			  .append(',')
			  .append(defaultVal)
			  .append(") AS ").append(destName);
			
			return this;
		}
		/**
		 * The default is inserted as is, e.g. 0 gives COALESCE(s.col,0). A String default matches
		 * the overload below instead.
		 */
		public SQLColumnBuilder coalesce(String columnSrc, String destName, Object defaultVal) {
			
			if (nCols++>0) 
				sb.append(',');
		
			sb.append("COALESCE(").append(mTable).append('.').append(columnSrc).append(',').append(defaultVal).append(") AS ").append(destName);
			return this;
		}
		/**
		 * This overload wraps the default in single quotes, so it is treated as an SQL string
		 * literal.
		 */
		public SQLColumnBuilder coalesce(String columnSrc, String destName, String defaultVal) {
			
			if (nCols++>0) 
				sb.append(',');
		
			sb.append("COALESCE(").append(mTable).append('.').append(columnSrc).append(',').append('\'').append(defaultVal).append('\'');
			sb.append(") AS ").append(destName);
			return this;
		}
			
		@Override
		public String toString()
		{
			return sb.toString();
		}

	}
	public static final String makeSeriesTitle(String title, int year) {
		// A positive year is appended in brackets, e.g. "News" and 1998 give "News (1998)"; 0 or less
		// returns title unchanged.
		if (year>0)
            return title + " (" + year + ")";
        
        return title;
    }

	
	/**
	 * Returns true as soon as any reported network is CONNECTED. A null service or a null list
	 * gives false.
	 */
	public boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm =
	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm!=null) {
	    	NetworkInfo[] netinfos = cm.getAllNetworkInfo();
	    
	    	if (netinfos!=null) {
	    		for (int i=0; i<netinfos.length; i++) {
	    			if (netinfos[i].getState()==NetworkInfo.State.CONNECTED) 
	    				return true;
	    		}
	    	}
	    }
	    return false; 
	}
}
