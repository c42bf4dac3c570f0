package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeywordRecordingList extends Message {
	public GetKeywordRecordingList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getKeywordCount() {
		return mCount;
	}

	public void onKeywordRecordingListBegin() {
	}

	public void onKeywordRecordingListEntry(ContentValues values) {
	}

	public void onKeywordRecordingListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onKeywordRecordingListBegin, this::onKeywordRecordingListEntry, this::onKeywordRecordingListEnd);
	}
}
