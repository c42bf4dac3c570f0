/*
 * Stand-in for the guide service, which can't be had here. A small HTTP server on this machine
 * that answers the app's messages (POST /<MessageName>, form fields in, JSON out) from an
 * in-memory state and the guide data in stubs/guide.json.
 */
package au.com.syverio.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GuideService {

	public static final String GUIDE_FILE = "stubs/guide.json";

	private final HttpServer mServer;
	private final State mState;
	private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

	private GuideService(HttpServer server, State state) {
		mServer = server;
		mState = state;
	}

	/** Starts on the given port of this machine (0 = any free port) and points syverio.server at it. */
	public static GuideService start(int port) throws IOException {
		State state = new State(Guide.load(GUIDE_FILE));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final GuideService service = new GuideService(server, state);
		server.createContext("/", ex -> service.handle(ex));
		server.start();
		System.setProperty("syverio.server", service.baseUrl());
		return service;
	}

	public String baseUrl() {
		return "http://localhost:" + port();
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** A test's own call: the account may record from now on. */
	public void grantRecording(String email) {
		synchronized (mState) {
			mState.account(email).canRecord = true;
		}
	}

	/** A test's own call: adds a recording device to the account and returns its device_id. */
	public int addDevice(String email, String label) {
		synchronized (mState) {
			State.Account a = mState.account(email);
			State.Device d = new State.Device();
			d.id = mState.newId();
			d.num = a.devices.size() + 1;
			d.label = label;
			a.devices.add(d);
			return d.id;
		}
	}

	// --- HTTP ---

	private static class Reply {
		int status = 200;
		final Map<String, Object> body = new LinkedHashMap<String, Object>();

		Reply() {
			body.put("error", 0);
		}

		void error(int code) {
			body.put("error", code);
		}

		void items(List<Map<String, Object>> items) {
			body.put("items", items);
		}
	}

	private static class BadRequest extends RuntimeException {
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply = new Reply();
		try {
			String name = ex.getRequestURI().getPath().substring(1);
			Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (mState) {
				dispatch(name, f, reply);
			}
		} catch (BadRequest e) {
			reply.error(1);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.error(1);
		}
		byte[] out = mGson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply.status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> f = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return f;
	}

	private static String str(Map<String, String> f, String key) {
		String v = f.get(key);
		return v == null ? "" : v;
	}

	private static int num(Map<String, String> f, String key, int def) {
		String v = f.get(key);
		if (v == null || v.isEmpty()) return def;
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new BadRequest();
		}
	}

	// --- messages ---

	/** The token's account, or null after setting 9 (unknown token) or 10 (deauthorised). */
	private State.Account auth(String token, Reply reply) {
		State.Account a = mState.tokens.get(token);
		if (a == null) {
			reply.error(9);
		} else if (mState.revoked.contains(token)) {
			reply.error(10);
			a = null;
		}
		return a;
	}

	private void dispatch(String name, Map<String, String> f, Reply reply) {
		if (name.equals("Authorise")) {
			State.Account a = mState.accounts.get(State.key(str(f, "username")));
			if (a == null || !a.password.equals(str(f, "password"))) {
				reply.status = 403;
				reply.error(4);
			} else {
				reply.body.put("token", mState.newToken(a));
			}
			return;
		}
		if (name.equals("SignUp")) {
			String email = str(f, "username").trim();
			if (email.isEmpty() || str(f, "password").isEmpty()) {
				reply.error(1);
			} else if (mState.accounts.containsKey(State.key(email))) {
				reply.status = 409;
				reply.error(5);
			} else {
				State.Account a = mState.signUp(email, str(f, "password"), num(f, "region_id", 0), str(f, "first_name"));
				reply.body.put("token", mState.newToken(a));
			}
			return;
		}
		if (name.equals("GetAuthToken")) {
			State.Account a = auth(str(f, "temp_token"), reply);
			if (a != null) reply.body.put("token", mState.newToken(a));
			return;
		}

		String token = str(f, "token");
		State.Account a = auth(token, reply);
		if (a == null) return;

		switch (name) {
		case "Deauthorise":
			mState.revoked.add(token);
			return;
		case "GetAccountInformation":
			reply.items(Collections.singletonList(mState.accountItem(a)));
			return;
		case "GetDeviceList":
			reply.items(mState.devices(a));
			return;
		case "GetNetworkList": {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Guide.Network n : mState.guide.networks) items.add(mState.guide.networkItem(n));
			reply.items(items);
			return;
		}
		case "GetChannelList": {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Guide.Channel c : mState.guide.channels) items.add(mState.guide.channelItem(c));
			reply.items(items);
			return;
		}
		case "GetEpg":
			reply.items(mState.epg(num(f, "last_update", 0)));
			reply.body.put("last_update", (int) (System.currentTimeMillis() / 1000));
			return;
		case "GetFavoriteList":
			reply.items(mState.favorites(a));
			return;
		case "GetPopularList":
			reply.items(mState.popular(a));
			return;
		case "GetRecommendedList":
			reply.items(mState.recommended());
			return;
		case "GetNewShows":
			reply.items(mState.newShows(a));
			return;
		case "GetThirdPartyMetadata":
			reply.items(mState.thirdPartyMetadata());
			return;
		case "GetUpcomingList":
			reply.items(mState.upcoming(a));
			return;
		case "AddFavorite":
			if (mState.guide.series(num(f, "series_id", 0)) == null) {
				reply.error(1);
			} else if (!a.favorites.containsKey(num(f, "series_id", 0))) {
				a.favorites.put(num(f, "series_id", 0), System.currentTimeMillis() / 1000);
			}
			return;
		case "DeleteFavorite":
			if (a.favorites.remove(num(f, "series_id", 0)) == null) reply.error(1);
			return;
		default:
			break;
		}

		if (!recording(name)) {
			reply.error(1);
			return;
		}
		// everything below is a recording request or list: members only
		if (!a.canRecord) {
			reply.error(59);
			return;
		}
		switch (name) {
		case "GetSingleRecordingList":
			reply.items(mState.singles(a));
			return;
		case "GetSeriesRecordingList":
			reply.items(mState.seriesRules(a));
			return;
		case "GetKeywordRecordingList":
			reply.items(mState.keywordRules(a));
			return;
		case "AddSingleRecording":
			addSingle(a, f, reply);
			return;
		case "AddSeriesRecording":
		case "UpdateSeriesRecording":
			saveSeriesRule(a, f, reply, name.startsWith("Update"));
			return;
		case "AddKeywordRecording":
		case "UpdateKeywordRecording":
			saveKeywordRule(a, f, reply, name.startsWith("Update"));
			return;
		case "DeleteSeriesRecording":
			if (!a.seriesRules.removeIf(r -> r.id == num(f, "series_recording_id", 0))) reply.error(1);
			return;
		case "DeleteKeywordRecording":
			if (!a.keywordRules.removeIf(r -> r.id == num(f, "keyword_recording_id", 0))) reply.error(1);
			return;
		case "DeleteSingleRecording": {
			State.Device d = a.deviceByNum(num(f, "device_num", 0));
			int showId = num(f, "show_id", 0);
			if (d == null || !a.singles.removeIf(r -> r.showId == showId && r.deviceId == d.id)) reply.error(1);
			return;
		}
		case "CancelSeriesRecordingEpisode":
		case "CancelKeywordRecordingEpisode":
			cancelEpisode(a, f, reply, name.startsWith("CancelSeries"));
			return;
		default:
			reply.error(1);
		}
	}

	private static boolean recording(String name) {
		return name.endsWith("RecordingList") || name.endsWith("Recording") || name.endsWith("Episode");
	}

	/** The request's device: device_id when given, else device_num; null when not the account's. */
	private static State.Device device(State.Account a, Map<String, String> f) {
		int id = num(f, "device_id", 0);
		return id > 0 ? a.device(id) : a.deviceByNum(num(f, "device_num", 0));
	}

	private void addSingle(State.Account a, Map<String, String> f, Reply reply) {
		Guide.Show s = mState.show(num(f, "show_id", 0));
		State.Device d = device(a, f);
		if (s == null || d == null) {
			reply.error(1);
			return;
		}
		for (State.Single r : a.singles) {
			if (r.showId == s.id && r.deviceId == d.id) {
				reply.error(34);
				return;
			}
		}
		State.Single r = new State.Single();
		r.id = mState.newId();
		r.showId = s.id;
		r.seriesId = s.series.id;
		r.deviceId = d.id;
		a.singles.add(r);
		reply.body.put("last_id", r.id);
	}

	private void saveSeriesRule(State.Account a, Map<String, String> f, Reply reply, boolean update) {
		State.SeriesRule rule = null;
		if (update) {
			for (State.SeriesRule r : a.seriesRules) {
				if (r.id == num(f, "series_recording_id", 0)) rule = r;
			}
			if (rule == null) {
				reply.error(1);
				return;
			}
		}
		int seriesId = num(f, "series_id", 0);
		if (update && seriesId <= 0) seriesId = rule.seriesId;
		State.Device d = device(a, f);
		if (mState.guide.series(seriesId) == null || d == null) {
			reply.error(1);
			return;
		}
		for (State.SeriesRule r : a.seriesRules) {
			if (r != rule && r.seriesId == seriesId && r.deviceId == d.id) {
				reply.error(33);
				return;
			}
		}
		if (rule == null) {
			rule = new State.SeriesRule();
			rule.id = mState.newId();
			a.seriesRules.add(rule);
			reply.body.put("last_id", rule.id);
		}
		rule.seriesId = seriesId;
		rule.deviceId = d.id;
		rule.networkId = num(f, "network_id", -1);
		rule.firstRunsOnly = num(f, "first_runs_only", 0) != 0 ? 1 : 0;
		rule.startMinutes = num(f, "start_minutes", -1);
		rule.perDay = num(f, "recordings_per_day", 0);
		rule.quality = num(f, "recording_quality", 0);
	}

	private void saveKeywordRule(State.Account a, Map<String, String> f, Reply reply, boolean update) {
		State.KeywordRule rule = null;
		if (update) {
			for (State.KeywordRule r : a.keywordRules) {
				if (r.id == num(f, "keyword_recording_id", 0)) rule = r;
			}
			if (rule == null) {
				reply.error(1);
				return;
			}
		}
		String pattern = str(f, "match_pattern").trim();
		int viewOrRecord = num(f, "view_or_record", 1) != 0 ? 1 : 0;
		State.Device d = device(a, f);
		if (pattern.isEmpty() || (viewOrRecord == 1 && d == null)) {
			reply.error(1);
			return;
		}
		int deviceId = viewOrRecord == 1 ? d.id : 0;
		for (State.KeywordRule r : a.keywordRules) {
			if (r != rule && r.viewOrRecord == viewOrRecord && r.deviceId == deviceId
					&& r.pattern.toLowerCase(Locale.ROOT).equals(pattern.toLowerCase(Locale.ROOT))) {
				reply.error(33);
				return;
			}
		}
		if (rule == null) {
			rule = new State.KeywordRule();
			rule.id = mState.newId();
			a.keywordRules.add(rule);
			reply.body.put("last_id", rule.id);
		}
		rule.pattern = pattern;
		rule.viewOrRecord = viewOrRecord;
		rule.deviceId = deviceId;
		rule.networkId = num(f, "network_id", -1);
		rule.firstRunsOnly = num(f, "first_runs_only", 0) != 0 ? 1 : 0;
		rule.perDay = num(f, "recordings_per_day", 0);
		rule.quality = num(f, "recording_quality", 0);
	}

	/** Drops one episode from the series rule (or the keyword recordings) that records it on that device. */
	private void cancelEpisode(State.Account a, Map<String, String> f, Reply reply, boolean series) {
		Guide.Show s = mState.show(num(f, "show_id", 0));
		State.Device d = a.deviceByNum(num(f, "device_num", 0));
		boolean done = false;
		if (s != null && d != null) {
			if (series) {
				for (State.SeriesRule r : a.seriesRules) {
					if (r.seriesId == s.series.id && r.deviceId == d.id) {
						r.cancelled.add(s.id);
						done = true;
					}
				}
			} else {
				for (State.KeywordRule r : a.keywordRules) {
					if (r.viewOrRecord == 1 && r.deviceId == d.id && r.matches(s)) {
						r.cancelled.add(s.id);
						done = true;
					}
				}
			}
		}
		if (!done) reply.error(1);
	}
}
