/*
 * Fetches the single recordings the same way: the reply's items array becomes ContentValues rows.
 * The hooks run only once every item has converted, so a malformed array calls no hook and leaves
 * getNumRecordings unchanged.
 */
package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSingleRecordingList extends Message {
	public GetSingleRecordingList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getNumRecordings() {
		return mCount;
	}

	public void onSingleRecordingListBegin() {
	}

	public void onSingleRecordingListEntry(ContentValues values) {
	}

	public void onSingleRecordingListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onSingleRecordingListBegin, this::onSingleRecordingListEntry, this::onSingleRecordingListEnd);
	}
}
