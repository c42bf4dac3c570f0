/*
 * Fetches the series recording rules. On a successful reply, Message.readList turns every item
 * into ContentValues and stores the item count for getNumRecordings. It then calls begin, each
 * entry in reply order, and end; override the hooks to use the rows.
 */
package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSeriesRecordingList extends Message {
	public GetSeriesRecordingList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getNumRecordings() {
		return mCount;
	}

	public void onSeriesRecordingListBegin() {
	}

	public void onSeriesRecordingListEntry(ContentValues values) {
	}

	public void onSeriesRecordingListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onSeriesRecordingListBegin, this::onSeriesRecordingListEntry, this::onSeriesRecordingListEnd);
	}
}
