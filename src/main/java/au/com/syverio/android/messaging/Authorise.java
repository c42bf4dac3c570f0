package au.com.syverio.android.messaging;

import org.json.JSONException;
import org.json.JSONObject;

public class Authorise extends Message {
	private String mToken;

	public Authorise(String username, String password) {
		add("username", username);
		add("password", password);
	}

	public String getToken() {
		return mToken;
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		mToken = reply.getString("token");
	}
}
