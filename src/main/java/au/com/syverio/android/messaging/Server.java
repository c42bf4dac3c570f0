/*
 * Sends one Message synchronously: its fields are URL-encoded in map order and POSTed to the base
 * URL plus the message's name. The HTTP status goes into mReturnCode, and the JSON body's error
 * field decides whether onReply runs. A transport failure or a callback exception is logged and
 * returns -1; a parse error goes to onParseError and also returns -1.
 */
package au.com.syverio.android.messaging;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends messages to the guide service at the base URL in the system property syverio.server.
 */
public final class Server {
	private Server() {
	}

	/**
	 * Posts the message's form fields and runs its callbacks on this thread. Returns -1 when no
	 * reply could be read or parsed (or a callback threw), otherwise the reply's error code.
	 */
	public static int processMessage(Message msg) {
		// Reset first, so a request that fails before any response reports 0 rather than an
		// earlier status.
		msg.mReturnCode = 0;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> field : msg.mFields.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// For example, token "a b" and user_initiated 1 encode as
				// token=a+b&user_initiated=1.
				form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			URL url = new URL(System.getProperty("syverio.server", "http://localhost:8642") + "/"
					+ msg.getName());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// getResponseCode gives -1 for a reply that is not valid HTTP; this stores 0 instead.
			msg.mReturnCode = Math.max(status, 0);
			// Error statuses still carry a JSON body, whose error field is read below.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject reply;
			int error;
			try {
				reply = new JSONObject(body.toString("UTF-8"));
				error = reply.getInt("error");
				if (error == 0) {
					msg.onReply(reply);
				}
			} catch (JSONException e) {
				msg.onParseError(e);
				return -1;
			}
			return error;
		} catch (Exception e) {
			Log.w("syverio", msg.getName() + " failed", e);
			return -1;
		}
	}
}
