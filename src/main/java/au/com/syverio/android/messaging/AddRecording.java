package au.com.syverio.android.messaging;

import org.json.JSONException;
import org.json.JSONObject;

import au.com.syverio.android.model.RecordingOptions;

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

	/**
	 * The options that series and keyword rules share, for the Add and Update messages.
	 */
	static void addRuleOptions(Message msg, RecordingOptions o) {
		msg.add("device_id", o.deviceId);
		msg.add("device_num", o.deviceNum);
		msg.add("network_id", o.networkId);
		msg.add("first_runs_only", o.firstRunsOnly);
		msg.add("recording_quality", o.recordingQuality);
		msg.add("recordings_per_day", o.recordingsPerDay);
	}
}
