package au.com.syverio.android.messaging;

public class Deauthorise extends Message {
	public Deauthorise(String token) {
		add("token", token);
	}
}
