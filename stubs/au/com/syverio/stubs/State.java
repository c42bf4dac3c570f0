/*
 * Stand-in for the guide service, which can't be had here. This part keeps the in-memory state
 * (accounts, tokens, devices, favourites, single / series / keyword rules) and works out the
 * per-account lists from it and from the guide.
 */
package au.com.syverio.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

class State {

	static class Device {
		int id;
		int num;
		String label;
	}

	static class Single {
		int id;
		int showId;
		int seriesId;
		int deviceId;
	}

	static class SeriesRule {
		int id;
		int seriesId;
		int deviceId;
		int networkId;
		int firstRunsOnly;
		int startMinutes;
		int perDay;
		int quality;
		Set<Integer> cancelled = new HashSet<Integer>();
	}

	static class KeywordRule {
		int id;
		String pattern;
		int viewOrRecord;
		int deviceId;
		int networkId;
		int firstRunsOnly;
		int perDay;
		int quality;
		Set<Integer> cancelled = new HashSet<Integer>();

		boolean matches(Guide.Show s) {
			return s.series.title.toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT));
		}
	}

	static class Account {
		int id;
		String email;
		String password;
		String firstName;
		int regionId;
		long created;
		boolean canRecord;
		List<Device> devices = new ArrayList<Device>();
		/** series id to the time it was added */
		Map<Integer, Long> favorites = new LinkedHashMap<Integer, Long>();
		List<Single> singles = new ArrayList<Single>();
		List<SeriesRule> seriesRules = new ArrayList<SeriesRule>();
		List<KeywordRule> keywordRules = new ArrayList<KeywordRule>();

		Device device(int deviceId) {
			for (Device d : devices) {
				if (d.id == deviceId) return d;
			}
			return null;
		}

		Device deviceByNum(int num) {
			for (Device d : devices) {
				if (d.num == num) return d;
			}
			return null;
		}

		String label(int deviceId) {
			Device d = device(deviceId);
			return d == null ? "" : d.label;
		}
	}

	final Guide guide;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> tokens = new HashMap<String, Account>();
	final Set<String> revoked = new HashSet<String>();
	private int nextId = 1;

	State(Guide guide) {
		this.guide = guide;
	}

	int newId() {
		return nextId++;
	}

	static String key(String email) {
		return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
	}

	Account signUp(String email, String password, int regionId, String firstName) {
		Account a = new Account();
		a.id = newId();
		a.email = email.trim();
		a.password = password;
		a.regionId = regionId;
		a.firstName = firstName == null ? "" : firstName;
		a.created = System.currentTimeMillis() / 1000;
		accounts.put(key(email), a);
		return a;
	}

	String newToken(Account a) {
		String t = UUID.randomUUID().toString();
		tokens.put(t, a);
		return t;
	}

	Account account(String email) {
		Account a = accounts.get(key(email));
		if (a == null) throw new IllegalArgumentException("no account for " + email);
		return a;
	}

	Guide.Show show(int showId) {
		for (Guide.Show s : guide.shows()) {
			if (s.id == showId) return s;
		}
		return null;
	}

	// --- lists ---

	Map<String, Object> accountItem(Account a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("expiry_date_timestamp", a.canRecord ? a.created + 365L * 24 * 3600 : 0L);
		m.put("num_days_epg", Guide.DAYS);
		m.put("can_record", a.canRecord ? 1 : 0);
		m.put("can_favorite", 1);
		m.put("email", a.email);
		m.put("username", a.firstName);
		m.put("member_id", a.id);
		m.put("region", guide.regionName(a.regionId));
		m.put("timezone", TimeZone.getDefault().getID());
		return m;
	}

	List<Map<String, Object>> devices(Account a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Device d : a.devices) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", d.num);
			m.put("device_id", d.id);
			m.put("label", d.label);
			m.put("manufacturer", "");
			m.put("model", "");
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> singles(Account a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Single r : a.singles) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("recording_id", r.id);
			m.put("series_id", r.seriesId);
			m.put("device_id", r.deviceId);
			m.put("show_id", r.showId);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> seriesRules(Account a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (SeriesRule r : a.seriesRules) {
			Guide.Series s = guide.series(r.seriesId);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("series_recording_id", r.id);
			m.put("series_id", s.id);
			m.put("series_name", s.title);
			m.put("device_id", r.deviceId);
			m.put("device_label", a.label(r.deviceId));
			m.put("start_minutes", r.startMinutes);
			m.put("network_id", r.networkId);
			m.put("recording_quality", r.quality);
			m.put("recordings_per_day", r.perDay);
			m.put("first_runs_only", r.firstRunsOnly);
			m.put("series_description", s.description);
			m.put("year", s.year);
			m.put("rating", s.rating);
			m.put("rating_name", s.ratingName);
			m.put("flags", s.flags);
			m.put("director", s.director);
			m.put("actors", s.actors);
			m.put("category", s.category);
			m.put("category_name", s.categoryName);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> keywordRules(Account a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (KeywordRule r : a.keywordRules) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("keyword_recording_id", r.id);
			m.put("device_id", r.deviceId);
			m.put("device_label", a.label(r.deviceId));
			m.put("match_pattern", r.pattern);
			m.put("client_or_server", 1);
			m.put("recordings_per_day", r.perDay);
			m.put("view_or_record", r.viewOrRecord);
			m.put("recording_quality", r.quality);
			m.put("first_runs_only", r.firstRunsOnly);
			m.put("network_id", r.networkId);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> favorites(Account a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int seriesId : a.favorites.keySet()) {
			out.add(guide.seriesItem(guide.series(seriesId)));
		}
		return out;
	}

	boolean scheduled(Account a, int seriesId) {
		for (Single r : a.singles) {
			if (r.seriesId == seriesId) return true;
		}
		for (SeriesRule r : a.seriesRules) {
			if (r.seriesId == seriesId) return true;
		}
		return false;
	}

	/** Series favourited by any account, most votes first. */
	List<Map<String, Object>> popular(Account a) {
		final Map<Integer, Integer> votes = new LinkedHashMap<Integer, Integer>();
		Map<Integer, Long> added = new HashMap<Integer, Long>();
		for (Account other : accounts.values()) {
			for (Map.Entry<Integer, Long> f : other.favorites.entrySet()) {
				Integer n = votes.get(f.getKey());
				votes.put(f.getKey(), n == null ? 1 : n + 1);
				Long t = added.get(f.getKey());
				if (t == null || f.getValue() < t) added.put(f.getKey(), f.getValue());
			}
		}
		List<Integer> ids = new ArrayList<Integer>(votes.keySet());
		Collections.sort(ids, (x, y) -> votes.get(y) - votes.get(x));
		int total = 0, most = 0;
		for (int n : votes.values()) {
			total += n;
			most = Math.max(most, n);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int id : ids) {
			Guide.Series s = guide.series(id);
			int n = votes.get(id);
			int bar1 = n * 100 / most;
			int bar2 = n * 100 / total;
			boolean single = false;
			for (Single r : a.singles) {
				if (r.seriesId == id) single = true;
			}
			boolean rule = false;
			for (SeriesRule r : a.seriesRules) {
				if (r.seriesId == id) rule = true;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("series_id", s.id);
			m.put("series_name", s.title);
			m.put("series_description", s.description);
			m.put("year", s.year);
			m.put("director", s.director);
			m.put("actors", s.actors);
			m.put("rating", s.rating);
			m.put("rating_name", s.ratingName);
			m.put("category", s.category);
			m.put("category_name", s.categoryName);
			m.put("num_votes", n);
			m.put("is_series_recording", rule ? 1 : 0);
			m.put("is_single_recording", single ? 1 : 0);
			m.put("is_favorite", a.favorites.containsKey(id) ? 1 : 0);
			m.put("series_time_added", Guide.dateTime(added.get(id)));
			m.put("bar_filled_width_1", bar1);
			m.put("bar_empty_width_1", 100 - bar1);
			m.put("bar_filled_width_2", bar2);
			m.put("bar_empty_width_2", 100 - bar2);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> recommended() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Guide.Series s : guide.series) {
			if (s.recommended) out.add(guide.recommendedItem(s));
		}
		return out;
	}

	List<Map<String, Object>> newShows(Account a) {
		List<Guide.Show> shows = guide.shows();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Guide.Series s : guide.series) {
			if (!s.isNew) continue;
			String first = "";
			for (Guide.Show sh : shows) {
				if (sh.series == s) {
					first = sh.at.format(Guide.DATETIME);
					break;
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("series_id", s.id);
			m.put("series_name", s.title);
			m.put("series_description", s.description);
			m.put("series_year", s.year);
			m.put("director", s.director);
			m.put("actors", s.actors);
			m.put("rating", s.rating);
			m.put("rating_name", s.ratingName);
			m.put("flags", s.flags);
			m.put("category", s.category);
			m.put("category_name", s.categoryName);
			m.put("new_program_date", first);
			m.put("is_fav", a.favorites.containsKey(s.id) ? 1 : 0);
			m.put("is_scheduled", scheduled(a, s.id) ? 1 : 0);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> thirdPartyMetadata() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Guide.Series s : guide.series) {
			if (s.links == null) continue;
			for (Guide.Link l : s.links) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("series_id", s.id);
				m.put("episode_id", 0);
				m.put("metadata_data_source", l.source);
				m.put("metadata_data", l.url);
				out.add(m);
			}
		}
		return out;
	}

	List<Map<String, Object>> epg(long lastUpdate) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Guide.Show s : guide.shows()) {
			if (lastUpdate <= 0 || s.changed >= lastUpdate) out.add(guide.epgItem(s));
		}
		return out;
	}

	// --- the upcoming list ---

	/** Why a rule's options exclude a show, or null when they don't. */
	String excluded(Guide.Show s, int networkId, int firstRunsOnly, int startMinutes) {
		if (networkId != -1 && networkId != s.network.id) {
			Guide.Network n = guide.network(networkId);
			return "Shown on " + s.network.name + ", not " + (n == null ? "the chosen network" : n.name);
		}
		if (firstRunsOnly != 0 && s.repeat) {
			return "A repeat, and only first runs are recorded";
		}
		if (startMinutes != -1 && startMinutes != s.startMinutes) {
			return String.format("Starts at %02d:%02d, not %02d:%02d",
					s.startMinutes / 60, s.startMinutes % 60, startMinutes / 60, startMinutes % 60);
		}
		return null;
	}

	private Map<String, Object> row(Account a, Guide.Show s, int deviceId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("show_id", s.id);
		m.put("series_id", s.series.id);
		m.put("series_name", s.series.title);
		m.put("device_id", deviceId);
		m.put("device_label", a.label(deviceId));
		m.put("start_date", s.date());
		m.put("start_time", s.at.format(Guide.TIME));
		m.put("start_datetime", s.at.format(Guide.DATETIME));
		m.put("start_timestamp", s.start);
		m.put("duration", s.duration);
		m.put("channel_id", s.channel.id);
		m.put("channel_name", s.channel.name);
		m.put("channel_name_short", s.channel.shortName);
		m.put("network_id", s.network.id);
		m.put("network_name", s.network.name);
		m.put("episode_name", s.subtitle);
		m.put("description", s.series.description);
		m.put("part_of_series", 0);
		m.put("is_favorite", 0);
		m.put("is_scheduled", 0);
		m.put("task_state", 0);
		m.put("is_recommended", s.series.recommended ? 1 : 0);
		m.put("is_keyword", 0);
		m.put("view_or_record", 0);
		m.put("year", s.series.year);
		m.put("repeat", s.repeat ? 1 : 0);
		m.put("series_recording_id", 0);
		m.put("keyword_recording_id", 0);
		m.put("keyword_fav_id", 0);
		m.put("reason_not_scheduled", "");
		return m;
	}

	private static void schedule(Map<String, Object> m, Guide.Show s, long now) {
		m.put("is_scheduled", 1);
		m.put("view_or_record", 1);
		m.put("reason_not_scheduled", "");
		m.put("task_state", s.start <= now && now < s.end() ? 6 : 5);
	}

	private static long rowKey(Guide.Show s, int deviceId) {
		return ((long) s.id << 32) + deviceId;
	}

	private static List<Map<String, Object>> rowsOf(Map<Long, Map<String, Object>> rows, Guide.Show s) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : rows.values()) {
			if (((Integer) m.get("show_id")) == s.id) out.add(m);
		}
		return out;
	}

	private static boolean full(Map<String, Integer> perDay, String day, int limit) {
		if (limit <= 0) return false;
		Integer n = perDay.get(day);
		return n != null && n >= limit;
	}

	private static void count(Map<String, Integer> perDay, String day) {
		Integer n = perDay.get(day);
		perDay.put(day, n == null ? 1 : n + 1);
	}

	/**
	 * The account's shows from now on that its recordings, rules and favourites pick out: one row
	 * per show and device (device 0 for shows only followed, not recorded).
	 */
	List<Map<String, Object>> upcoming(Account a) {
		long now = System.currentTimeMillis() / 1000;
		List<Guide.Show> shows = new ArrayList<Guide.Show>();
		for (Guide.Show s : guide.shows()) {
			if (s.end() > now) shows.add(s);
		}
		Map<Long, Map<String, Object>> rows = new LinkedHashMap<Long, Map<String, Object>>();

		for (Single r : a.singles) {
			for (Guide.Show s : shows) {
				if (s.id != r.showId) continue;
				Map<String, Object> m = row(a, s, r.deviceId);
				schedule(m, s, now);
				rows.put(rowKey(s, r.deviceId), m);
			}
		}

		for (SeriesRule r : a.seriesRules) {
			Map<String, Integer> perDay = new HashMap<String, Integer>();
			for (Guide.Show s : shows) {
				if (s.series.id != r.seriesId || r.cancelled.contains(s.id)) continue;
				long k = rowKey(s, r.deviceId);
				Map<String, Object> m = rows.get(k);
				String reason = excluded(s, r.networkId, r.firstRunsOnly, r.startMinutes);
				if (reason == null && full(perDay, s.date(), r.perDay)) {
					reason = "Already " + r.perDay + " recording" + (r.perDay == 1 ? "" : "s") + " of this series that day";
				}
				if (reason == null) {
					count(perDay, s.date());
					if (m == null) {
						m = row(a, s, r.deviceId);
						schedule(m, s, now);
						rows.put(k, m);
					}
					m.put("part_of_series", 1);
					m.put("series_recording_id", r.id);
				} else if (m == null) {
					m = row(a, s, r.deviceId);
					m.put("part_of_series", 1);
					m.put("series_recording_id", r.id);
					m.put("reason_not_scheduled", reason);
					rows.put(k, m);
				}
			}
		}

		for (KeywordRule r : a.keywordRules) {
			if (r.viewOrRecord == 0) continue;
			Map<String, Integer> perDay = new HashMap<String, Integer>();
			for (Guide.Show s : shows) {
				if (!r.matches(s) || r.cancelled.contains(s.id)) continue;
				if (excluded(s, r.networkId, r.firstRunsOnly, -1) != null || full(perDay, s.date(), r.perDay)) continue;
				long k = rowKey(s, r.deviceId);
				Map<String, Object> m = rows.get(k);
				if (m != null && ((Integer) m.get("is_scheduled")) == 1) continue;
				count(perDay, s.date());
				m = row(a, s, r.deviceId);
				schedule(m, s, now);
				m.put("is_keyword", 1);
				m.put("keyword_recording_id", r.id);
				rows.put(k, m);
			}
		}

		for (KeywordRule r : a.keywordRules) {
			if (r.viewOrRecord != 0) continue;
			for (Guide.Show s : shows) {
				if (!r.matches(s) || excluded(s, r.networkId, r.firstRunsOnly, -1) != null) continue;
				List<Map<String, Object>> existing = rowsOf(rows, s);
				if (existing.isEmpty()) {
					Map<String, Object> m = row(a, s, 0);
					m.put("is_keyword", 1);
					rows.put(rowKey(s, 0), m);
					existing.add(m);
				}
				for (Map<String, Object> m : existing) {
					m.put("keyword_fav_id", r.id);
				}
			}
		}

		for (int seriesId : a.favorites.keySet()) {
			for (Guide.Show s : shows) {
				if (s.series.id != seriesId) continue;
				List<Map<String, Object>> existing = rowsOf(rows, s);
				if (existing.isEmpty()) {
					Map<String, Object> m = row(a, s, 0);
					rows.put(rowKey(s, 0), m);
					existing.add(m);
				}
				for (Map<String, Object> m : existing) {
					m.put("is_favorite", 1);
				}
			}
		}

		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows.values());
		Collections.sort(out, (x, y) -> {
			int c = Long.compare((Long) x.get("start_timestamp"), (Long) y.get("start_timestamp"));
			return c != 0 ? c : Integer.compare((Integer) x.get("device_id"), (Integer) y.get("device_id"));
		});
		return out;
	}
}
