package au.com.syverio.android.messaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthToken extends Message {
	private String mToken;

	public GetAuthToken(String tempToken) {
		add("temp_token", tempToken);
	}

	public String getToken() {
		return mToken;
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		mToken = reply.getString("token");
	}
}
