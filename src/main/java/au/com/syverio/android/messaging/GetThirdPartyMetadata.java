/*
 * Fetches third-party metadata rows. Server.processMessage calls onReply only when the reply's
 * error is 0. readList then stores the item count and calls the begin hook, one entry hook per
 * item with integers kept as numbers, and the end hook.
 */
package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetThirdPartyMetadata extends Message {
	public GetThirdPartyMetadata(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	public int getThirdPartyMetadataCount() {
		return mCount;
	}

	public void onThirdPartyMetadataListBegin() {
	}

	public void onThirdPartyMetadataListEntry(ContentValues values) {
	}

	public void onThirdPartyMetadataListEnd() {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, this::onThirdPartyMetadataListBegin, this::onThirdPartyMetadataListEntry, this::onThirdPartyMetadataListEnd);
	}
}
