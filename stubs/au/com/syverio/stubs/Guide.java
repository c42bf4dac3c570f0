/*
 * Stand-in for the guide service, which can't be had here. This part holds the guide data read
 * from stubs/guide.json (regions, networks, channels, series, weekly time slots) and expands the
 * slots into the shows of the next 7 days from today, in the JVM's default time zone.
 */
package au.com.syverio.stubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Guide {

	static final int DAYS = 7;
	static final int FLAG_REPEAT = 0x08;

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static class Region {
		int id;
		String name;
	}

	static class Network {
		int id;
		String name;
	}

	static class Channel {
		int id;
		String name;
		String shortName;
		String lcn;
		String region;
		int network;
		int isHidden;
		int isHd;
	}

	static class Link {
		String source;
		String url;
	}

	static class Series {
		int id;
		String title;
		String description;
		String shortDesc;
		int year;
		String director;
		String actors;
		int rating;
		String ratingName;
		int category;
		String categoryName;
		int flags;
		boolean recommended;
		boolean isNew;
		List<String> episodes;
		List<Link> links;
	}

	static class Slot {
		int id;
		int channel;
		int series;
		List<Integer> days;
		int start;
		int duration;
		boolean repeat;
	}

	/** One airing: a slot on one date. */
	static class Show {
		int id;
		Series series;
		Channel channel;
		Network network;
		ZonedDateTime at;
		long start;
		int duration;
		int startMinutes;
		boolean repeat;
		String subtitle;
		long changed;

		long end() {
			return start + duration * 60L;
		}

		String date() {
			return at.format(DATE);
		}
	}

	List<Region> regions;
	List<Network> networks;
	List<Channel> channels;
	List<Series> series;
	List<Slot> slots;

	transient long loaded;

	static Guide load(String path) throws IOException {
		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();
		try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			Guide g = gson.fromJson(r, Guide.class);
			g.loaded = System.currentTimeMillis() / 1000;
			return g;
		}
	}

	Series series(int id) {
		for (Series s : series) {
			if (s.id == id) return s;
		}
		return null;
	}

	Network network(int id) {
		for (Network n : networks) {
			if (n.id == id) return n;
		}
		return null;
	}

	Channel channel(int id) {
		for (Channel c : channels) {
			if (c.id == id) return c;
		}
		return null;
	}

	String regionName(int id) {
		for (Region r : regions) {
			if (r.id == id) return r.name;
		}
		return "";
	}

	/**
	 * The shows of today and the next 6 days, by start time then channel. A show's id is its
	 * date's epoch day times 1000 plus its slot id, so it is the same on every call. A show counts
	 * as changed when the guide was loaded or when its date came into the 7-day window, whichever
	 * is later.
	 */
	List<Show> shows() {
		ZoneId zone = ZoneId.systemDefault();
		LocalDate today = LocalDate.now(zone);
		List<Show> out = new ArrayList<Show>();
		for (int d = 0; d < DAYS; d++) {
			LocalDate date = today.plusDays(d);
			long entered = date.minusDays(DAYS - 1).atStartOfDay(zone).toEpochSecond();
			for (Slot slot : slots) {
				if (!slot.days.contains(date.getDayOfWeek().getValue())) continue;
				Show s = new Show();
				s.id = (int) (date.toEpochDay() * 1000 + slot.id);
				s.series = series(slot.series);
				s.channel = channel(slot.channel);
				s.network = network(s.channel.network);
				s.at = date.atStartOfDay(zone).plusMinutes(slot.start);
				s.start = s.at.toEpochSecond();
				s.duration = slot.duration;
				s.startMinutes = slot.start;
				s.repeat = slot.repeat;
				List<String> eps = s.series.episodes;
				s.subtitle = eps == null || eps.isEmpty() ? ""
						: eps.get((int) ((date.toEpochDay() + slot.id) % eps.size()));
				s.changed = Math.max(loaded, entered);
				out.add(s);
			}
		}
		Collections.sort(out, (a, b) -> a.start != b.start ? Long.compare(a.start, b.start)
				: Integer.compare(a.channel.id, b.channel.id));
		return out;
	}

	Map<String, Object> epgItem(Show s) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", s.id);
		m.put("series_id", s.series.id);
		m.put("channel_id", s.channel.id);
		m.put("network_id", s.network.id);
		m.put("title", s.series.title);
		m.put("subtitle", s.subtitle);
		m.put("description", s.series.description);
		m.put("director", s.series.director);
		m.put("actors", s.series.actors);
		m.put("year", s.series.year);
		m.put("time", s.at.format(DATETIME));
		m.put("start_timestamp", s.start);
		m.put("duration", s.duration);
		m.put("rating", s.series.rating);
		m.put("rating_name", s.series.ratingName);
		m.put("flags", s.series.flags | (s.repeat ? FLAG_REPEAT : 0));
		m.put("category", s.series.category);
		m.put("category_name", s.series.categoryName);
		m.put("is_recommended", s.series.recommended ? 1 : 0);
		m.put("is_new", s.series.isNew ? 1 : 0);
		return m;
	}

	Map<String, Object> networkItem(Network n) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", n.id);
		m.put("name", n.name);
		return m;
	}

	Map<String, Object> channelItem(Channel c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", c.id);
		m.put("name", c.name);
		m.put("short_name", c.shortName);
		m.put("lcn", c.lcn);
		m.put("region", c.region);
		m.put("network", network(c.network).name);
		m.put("is_hidden", c.isHidden);
		m.put("is_hd", c.isHd);
		return m;
	}

	/** The favorites table's columns. */
	Map<String, Object> seriesItem(Series s) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("series_id", s.id);
		m.put("series_name", s.title);
		m.put("series_description", s.description);
		m.put("year", s.year);
		m.put("rating", s.rating);
		m.put("rating_name", s.ratingName);
		m.put("flags", s.flags);
		m.put("director", s.director);
		m.put("actors", s.actors);
		m.put("category", s.category);
		m.put("category_name", s.categoryName);
		return m;
	}

	Map<String, Object> recommendedItem(Series s) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("series_id", s.id);
		m.put("series_name", s.title);
		m.put("series_description", s.description);
		m.put("series_short_desc", s.shortDesc);
		return m;
	}

	static String dateTime(long epochSeconds) {
		return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).format(DATETIME);
	}
}
