/*
 * Base of every guide-service request. Constructors and add() fill an ordered map of form fields,
 * and Server.processMessage posts it to a path named by getName() and records the HTTP status.
 * Server then calls onReply or onParseError with the reply. readList is the shared parser for list
 * replies; it builds every row before any hook fires.
 */
package au.com.syverio.android.messaging;

import android.content.ContentValues;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A request to the guide service. Its name is its class's declared name, its form fields are
 * collected by the constructors and its reply is handed to onReply() by Server.processMessage().
 * The hooks are package-private so that they never shadow names in the app's anonymous subclasses.
 */
public abstract class Message {
	/**
	 * Insertion order is kept, so with the two-argument constructor the token and user_initiated
	 * fields always lead the posted form.
	 */
	final Map<String, String> mFields = new LinkedHashMap<String, String>();
	int mReturnCode;
	int mCount;

	/**
	 * Used by requests that carry no token, such as the TokenRequest subclasses.
	 */
	Message() {
	}

	Message(String token, boolean userInitiated) {
		add("token", token);
		add("user_initiated", userInitiated);
	}

	/**
	 * The HTTP status of the reply, 0 when there was none.
	 */
	public int getReturnCode() {
		return mReturnCode;
	}

	public void onParseError(Exception e) {
		Log.w("syverio", "could not parse the reply to " + getName(), e);
	}

	final String getName() {
		Class<?> c = getClass();
		// Climbs past anonymous subclasses, so an app's new GetUpcomingList(...) { ... } still
		// posts to GetUpcomingList.
		while (c.isAnonymousClass()) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	final void add(String name, Object value) {
		// Booleans are sent as 1 or 0, and a null value adds no field, so an optional argument
		// left null is absent from the form.
		if (value instanceof Boolean) {
			value = (Boolean) value ? 1 : 0;
		}
		if (value != null) {
			mFields.put(name, value.toString());
		}
	}

	/**
	 * Called only for a reply whose error is 0.
	 */
	void onReply(JSONObject reply) throws JSONException {
	}

	/**
	 * Converts the reply's items first, so a malformed list calls no callback at all; then the
	 * count is set before begin runs and end runs after the last entry.
	 */
	final void readList(JSONObject reply, Runnable begin, Consumer<ContentValues> entry, Runnable end)
			throws JSONException {
		JSONArray items = reply.getJSONArray("items");
		ContentValues[] rows = new ContentValues[items.length()];
		for (int i = 0; i < rows.length; i++) {
			JSONObject item = items.getJSONObject(i);
			rows[i] = new ContentValues();
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = item.get(key);
				if (value instanceof Integer) {
					rows[i].put(key, (Integer) value);
				} else if (value instanceof Long) {
					rows[i].put(key, (Long) value);
				} else if (value == JSONObject.NULL) {
					rows[i].putNull(key);
				} else {
					rows[i].put(key, value.toString());
				}
			}
		}
		mCount = rows.length;
		begin.run();
		for (ContentValues row : rows) {
			entry.accept(row);
		}
		end.run();
	}
}
