/*
 * Series counterpart: series_recording_id comes first, then the fields that
 * AddSeriesRecording.addSeriesFields writes from the options.
 */
package au.com.syverio.android.messaging;

import au.com.syverio.android.model.RecordingOptions;

public class UpdateSeriesRecording extends Message {
	public UpdateSeriesRecording(String token, boolean userInitiated, RecordingOptions options) {
		super(token, userInitiated);
		add("series_recording_id", options.recordingId);
		AddSeriesRecording.addSeriesFields(this, options);
	}
}
