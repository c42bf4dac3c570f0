/*
 * Stores the reply's token field for getToken. A reply without it throws JSONException, which
 * Server hands to onParseError, and the token stays null.
 */
package au.com.syverio.android.messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose reply carries an auth token.
 */
public abstract class TokenRequest extends Message {
	private String mToken;

	public String getToken() {
		return mToken;
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		mToken = reply.getString("token");
	}
}
