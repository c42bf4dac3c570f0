package au.com.syverio.android.messaging;

public class GetAuthToken extends TokenRequest {
	public GetAuthToken(String tempToken) {
		add("temp_token", tempToken);
	}
}
