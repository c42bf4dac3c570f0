package au.com.syverio.android.messaging;

public class DeleteKeywordRecording extends Message {
	public DeleteKeywordRecording(String token, boolean userInitiated, int keywordRecordingId) {
		super(token, userInitiated);
		add("keyword_recording_id", keywordRecordingId);
	}
}
