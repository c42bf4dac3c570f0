package au.com.syverio.android.messaging;

import au.com.syverio.android.model.RecordingOptions;

public class AddKeywordRecording extends AddRecording {
	public AddKeywordRecording(String token, boolean userInitiated, RecordingOptions options) {
		super(token, userInitiated);
		addKeywordFields(this, options);
	}

	/**
	 * The rule's fields, shared with its Update message.
	 */
	static void addKeywordFields(Message msg, RecordingOptions o) {
		msg.add("match_pattern", o.matchPattern);
		msg.add("view_or_record", o.viewOrRecord);
		addRuleOptions(msg, o);
	}
}
