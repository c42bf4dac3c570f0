package au.com.syverio.android.messaging;

public class DeleteSingleRecording extends Message {
	public DeleteSingleRecording(String token, boolean userInitiated, int showId, int deviceNum) {
		super(token, userInitiated);
		add("show_id", showId);
		add("device_num", deviceNum);
	}
}
