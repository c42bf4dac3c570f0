package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEpg extends Message {
	private int mLastUpdate;

	public GetEpg(String token, boolean userInitiated, int lastUpdate) {
		super(token, userInitiated);
		add("last_update", lastUpdate);
	}

	/**
	 * The service's update point from the reply, in epoch seconds.
	 */
	public int getLastUpdate() {
		return mLastUpdate;
	}

	public int getNumEntries() {
		return mCount;
	}

	public void onEpgBegin() {
	}

	public void onEpgEntry(ContentValues values) {
	}

	public void onEpgEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		mLastUpdate = reply.getInt("last_update");
		readList(reply, this::onEpgBegin, this::onEpgEntry, this::onEpgEnd);
	}
}
