/*
 * Asks the service for the recommended list and passes each reply item to the begin, entry and end
 * hooks through Message.readList, which sets the count before begin runs. Subclasses override the
 * empty hooks to receive the rows.
 */
package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRecommendedList extends Message {
	public GetRecommendedList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getRecommendedCount() {
		return mCount;
	}

	public void onRecommendedListBegin() {
	}

	public void onRecommendedListEntry(ContentValues values) {
	}

	public void onRecommendedListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onRecommendedListBegin, this::onRecommendedListEntry, this::onRecommendedListEnd);
	}
}
