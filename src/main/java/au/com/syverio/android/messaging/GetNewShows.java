package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewShows extends Message {
	public GetNewShows(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getNumberOfNewShows() {
		return mCount;
	}

	public void onNewShowsListBegin() {
	}

	public void onNewShowEntry(ContentValues values) {
	}

	public void onNewShowsListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onNewShowsListBegin, this::onNewShowEntry, this::onNewShowsListEnd);
	}
}
