/*
 * Tokenless sign-up request; null arguments add no field, and TokenRequest keeps the token from
 * the reply.
 */
package au.com.syverio.android.messaging;

public class SignUp extends TokenRequest {
	public SignUp(String username, String password, int regionId, String firstName) {
		add("username", username);
		add("password", password);
		add("region_id", regionId);
		add("first_name", firstName);
	}
}
