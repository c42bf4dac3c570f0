package au.com.syverio.android.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that creates a recording or rule; the reply carries its new id.
 */
public abstract class AddRecording extends Message {
	private int mLastId;

	AddRecording(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	/**
	 * The id the service gave the new recording or rule.
	 */
	public int getLastId() {
		return mLastId;
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		mLastId = reply.getInt("last_id");
	}
}
