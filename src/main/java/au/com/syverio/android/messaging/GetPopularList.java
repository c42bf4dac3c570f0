package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPopularList extends Message {
	public GetPopularList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getPopularItemCount() {
		return mCount;
	}

	public void onPopularListBegin() {
	}

	public void onPopularListEntry(ContentValues values) {
	}

	public void onPopularListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onPopularListBegin, this::onPopularListEntry, this::onPopularListEnd);
	}
}
