package au.com.syverio.android.messaging;

public class CancelKeywordRecordingEpisode extends Message {
	public CancelKeywordRecordingEpisode(String token, boolean userInitiated, int showId, int deviceNum) {
		super(token, userInitiated);
		add("show_id", showId);
		add("device_num", deviceNum);
	}
}
