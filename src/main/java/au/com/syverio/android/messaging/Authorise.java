package au.com.syverio.android.messaging;

public class Authorise extends TokenRequest {
	public Authorise(String username, String password) {
		add("username", username);
		add("password", password);
	}
}
