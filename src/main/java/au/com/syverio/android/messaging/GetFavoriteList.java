package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFavoriteList extends Message {
	public GetFavoriteList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getFavoriteCount() {
		return mCount;
	}

	public void onFavoriteListBegin() {
	}

	public void onFavoriteListEntry(ContentValues values) {
	}

	public void onFavoriteListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onFavoriteListBegin, this::onFavoriteListEntry, this::onFavoriteListEnd);
	}
}
