/*
 * Sends the rule's id as keyword_recording_id ahead of the fields that
 * AddKeywordRecording.addKeywordFields adds from the same options, so an update reuses the create
 * form.
 */
package au.com.syverio.android.messaging;

import au.com.syverio.android.model.RecordingOptions;

public class UpdateKeywordRecording extends Message {
	public UpdateKeywordRecording(String token, boolean userInitiated, RecordingOptions options) {
		super(token, userInitiated);
		add("keyword_recording_id", options.recordingId);
		AddKeywordRecording.addKeywordFields(this, options);
	}
}
