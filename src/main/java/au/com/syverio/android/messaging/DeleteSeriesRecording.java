package au.com.syverio.android.messaging;

public class DeleteSeriesRecording extends Message {
	public DeleteSeriesRecording(String token, boolean userInitiated, int seriesRecordingId, int showId) {
		super(token, userInitiated);
		add("series_recording_id", seriesRecordingId);
		add("show_id", showId);
	}
}
