/*
 * Fetches upcoming shows. getNumberOfShows reads the item count that readList stores before the
 * begin hook, so it is already valid inside onUpcomingListBegin and in each entry call.
 */
package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpcomingList extends Message {
	public GetUpcomingList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getNumberOfShows() {
		return mCount;
	}

	public void onUpcomingListBegin() {
	}

	public void onUpcomingListEntry(ContentValues values) {
	}

	public void onUpcomingListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onUpcomingListBegin, this::onUpcomingListEntry, this::onUpcomingListEnd);
	}
}
