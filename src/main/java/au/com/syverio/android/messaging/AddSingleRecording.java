package au.com.syverio.android.messaging;

import au.com.syverio.android.model.RecordingOptions;

public class AddSingleRecording extends AddRecording {
	public AddSingleRecording(String token, boolean userInitiated, RecordingOptions options) {
		super(token, userInitiated);
		add("show_id", options.showId);
		add("series_id", options.seriesId);
		add("device_id", options.deviceId);
		add("device_num", options.deviceNum);
	}
}
