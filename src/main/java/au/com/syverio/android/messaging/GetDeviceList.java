package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceList extends Message {
	public GetDeviceList(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getDeviceCount() {
		return mCount;
	}

	public void onDeviceListBegin() {
	}

	public void onDeviceListEntry(ContentValues values) {
	}

	public void onDeviceListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onDeviceListBegin, this::onDeviceListEntry, this::onDeviceListEnd);
	}
}
