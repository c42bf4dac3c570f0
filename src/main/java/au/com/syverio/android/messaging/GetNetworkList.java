package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNetworkList extends Message {
	public GetNetworkList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getNetworkCount() {
		return mCount;
	}

	public void onNetworkListBegin() {
	}

	public void onNetworkListEntry(ContentValues values) {
	}

	public void onNetworkListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onNetworkListBegin, this::onNetworkListEntry, this::onNetworkListEnd);
	}
}
