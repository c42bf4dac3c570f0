package au.com.syverio.android.messaging;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountInformation extends Message {
	public GetAccountInformation(String token, boolean userInitiated) {
		super(token, userInitiated);
	}

	/**
	 * Called once for the account's single row.
	 */
	public void onAccountInformation(ContentValues values) {
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		readList(reply, () -> {}, this::onAccountInformation, () -> {});
	}
}
