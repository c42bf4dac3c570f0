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
		addRuleOptions(msg, o);
		msg.add("start_minutes", o.startMinutes);
	}
}
