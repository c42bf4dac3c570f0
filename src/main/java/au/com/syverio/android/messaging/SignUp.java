package au.com.syverio.android.messaging;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Message {
	private String mToken;

	public SignUp(String username, String password, int regionId, String firstName) {
		add("username", username);
		add("password", password);
		add("region_id", regionId);
		add("first_name", firstName);
	}

	public String getToken() {
		return mToken;
	}

	@Override
	void onReply(JSONObject reply) throws JSONException {
		mToken = reply.getString("token");
	}
}
