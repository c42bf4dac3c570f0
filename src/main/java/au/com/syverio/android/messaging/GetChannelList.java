package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChannelList extends Message {
	public GetChannelList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getChannelCount() {
		return mCount;
	}

	public void onChannelListBegin() {
	}

	public void onChannelListEntry(ContentValues values) {
	}

	public void onChannelListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onChannelListBegin, this::onChannelListEntry, this::onChannelListEnd);
	}
}
