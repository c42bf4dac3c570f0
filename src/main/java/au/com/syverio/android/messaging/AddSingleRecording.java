package au.com.syverio.android.messaging;

import au.com.syverio.android.model.RecordingOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSingleRecording extends Message {
	private int mLastId;

	public AddSingleRecording(String token, boolean userInitiated, RecordingOptions options) {
		super(token, userInitiated);
		add("show_id", options.showId);
		add("series_id", options.seriesId);
		add("device_id", options.deviceId);
		add("device_num", options.deviceNum);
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
