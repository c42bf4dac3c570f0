package au.com.syverio.android.messaging;

import au.com.syverio.android.model.RecordingOptions;

public class AddSeriesRecording extends AddRecording {
	public AddSeriesRecording(String token, boolean userInitiated, RecordingOptions options) {
		super(token, userInitiated);
		addSeriesFields(this, options);
	}

	/**
	 * The rule's fields, shared with its Update message.
	 */
	static void addSeriesFields(Message msg, RecordingOptions o) {
		msg.add("series_id", o.seriesId);
		msg.add("show_id", o.showId);
		msg.add("device_id", o.deviceId);
		msg.add("device_num", o.deviceNum);
		msg.add("network_id", o.networkId);
		msg.add("first_runs_only", o.firstRunsOnly);
		msg.add("recording_quality", o.recordingQuality);
		msg.add("recordings_per_day", o.recordingsPerDay);
		msg.add("start_minutes", o.startMinutes);
	}
}
