/*
 * Supplies the SQLite schema and DAO entry points behind AppDatabase. Method g builds an open
 * callback whose hooks hold the CREATE and DROP statements for fifteen tables, plus a check that
 * compares each live table with an expected column map. It then passes that callback through
 * config to obtain the helper it returns. Method f hands the same fifteen table names to an
 * androidx.room.e_2, and d deletes every row before checkpointing and compacting the file. Sixteen
 * accessors each create their DAO once, on first call, under double-checked locking. Table names,
 * CREATE text, expected maps and the list in f must change together.
 */
package au.com.syverio.android;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.AccountDao;
import dao.AccountDao_Impl;
import dao.ChannelDao;
import dao.ChannelDao_Impl;
import dao.DeviceDao;
import dao.DeviceDao_Impl;
import dao.FavouriteDao;
import dao.FavouriteDao_Impl;
import dao.KeywordDao;
import dao.KeywordDao_Impl;
import dao.MemberDao;
import dao.MemberDao_Impl;
import dao.MostPopularDao;
import dao.MostPopularDao_Impl;
import dao.NewShowDao;
import dao.NewShowDao_Impl;
import dao.PickDao;
import dao.PickDao_Impl;
import dao.RegionDao;
import dao.RegionDao_Impl;
import dao.RescheduledShowDao;
import dao.RescheduledShowDao_Impl;
import dao.SeriesDao;
import dao.SeriesDao_Impl;
import dao.SeriesRecordingDao;
import dao.SeriesRecordingDao_Impl;
import dao.ShowDao;
import dao.ShowDao_Impl;
import dao.ShowsNotScheduledDao;
import dao.ShowsNotScheduledDao_Impl;
import dao.TimerDao;
import dao.TimerDao_Impl;

/**
 * Every DAO below is constructed with this object as its argument. All sixteen accessors lock on
 * this same instance, so it is the single monitor for lazy DAO creation.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of the sixteen DAO fields starts null and is written at most once, inside
   * synchronized(this) in its accessor. Volatile lets the unsynchronized null check in that
   * accessor see a fully constructed object once another thread has published it.
   */
  private volatile NewShowDao _newShowDao;

  private volatile ChannelDao _channelDao;

  private volatile RescheduledShowDao _rescheduledShowDao;

  private volatile MemberDao _memberDao;

  private volatile KeywordDao _keywordDao;

  private volatile TimerDao _timerDao;

  private volatile SeriesRecordingDao _seriesRecordingDao;

  private volatile ShowsNotScheduledDao _showsNotScheduledDao;

  private volatile MostPopularDao _mostPopularDao;

  private volatile DeviceDao _deviceDao;

  private volatile RegionDao _regionDao;

  private volatile PickDao _pickDao;

  private volatile AccountDao _accountDao;

  private volatile ShowDao _showDao;

  private volatile SeriesDao _seriesDao;

  private volatile FavouriteDao _favouriteDao;

  /**
   * Builds the open callback and from it the helper. The two hash strings after the anonymous
   * callback go to its constructor. The first is the same text the create hook writes into
   * room_master_table, so editing one without the other leaves them different.
   */
  @Override
  protected l0.c_2 g(androidx.room.a_2 config) {
    // None of the overridden hooks a through g in this anonymous subclass is called from within
    // this class. Each receives the same kind of db object and works on it directly.
    final androidx.room.i_2 _openCallback = new androidx.room.i_2(config, new androidx.room.i_2.a_2(4) {
      // Lays out the whole schema: fifteen CREATE TABLE IF NOT EXISTS statements, then
      // room_master_table and its single row. Every statement uses IF NOT EXISTS or OR REPLACE, so
      // repeating the sequence on a database that already has these tables adds nothing and hits
      // no duplicate error.
      @Override
      public void a(l0.b_2 db) {
        // Keep this text in step with the entries for the same table in g, which repeat each
        // column name, type and NOT NULL flag. Change both places together for any column.
        db.l("CREATE TABLE IF NOT EXISTS `devices` (`id` INTEGER NOT NULL, `uid` TEXT, `label` TEXT, `type_id` INTEGER NOT NULL, `model` TEXT, `manufacturer` TEXT, PRIMARY KEY(`id`))");
        db.l("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER NOT NULL, `name` TEXT, `name_short` TEXT, `network_id` INTEGER NOT NULL, `region_id` INTEGER NOT NULL, `is_hd` INTEGER NOT NULL, `lcns` TEXT, `region_name` TEXT, `network_name` TEXT, `is_hidden` INTEGER NOT NULL, `icon_src` TEXT, `icon_width` INTEGER NOT NULL, `icon_height` INTEGER NOT NULL, `dvb` TEXT, PRIMARY KEY(`id`))");
        // account_expiry is the only nullable INTEGER in this table, so it can hold NULL while
        // token_expiry_date beside it cannot. The matching entries in g carry false and true
        // respectively.
        db.l("CREATE TABLE IF NOT EXISTS `member` (`id` INTEGER NOT NULL, `token` TEXT, `token_expiry_date` INTEGER NOT NULL, `account_expiry` INTEGER, `region_id` INTEGER NOT NULL, `timezone` TEXT, `email_address` TEXT, `first_name` TEXT, `last_name` TEXT, `address1` TEXT, `address2` TEXT, `city` TEXT, `state` TEXT, `postcode` TEXT, `phone` TEXT, `dob` TEXT, `gender` TEXT, `movie_prefix` INTEGER NOT NULL, `subscribed_to_marketing_emails` INTEGER NOT NULL, `subscribed_to_timer_errors` INTEGER NOT NULL, `subscribed_to_inactive_reminders` INTEGER NOT NULL, `can_record` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds thirty-five columns keyed by show_id. year here is INTEGER NOT NULL, while the
        // series table declares its year as nullable TEXT, so values with the same column name
        // differ in type between the two tables.
        db.l("CREATE TABLE IF NOT EXISTS `shows` (`show_id` INTEGER NOT NULL, `series_id` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `season` TEXT, `episode_num` TEXT, `start_time` INTEGER, `stop_time` INTEGER, `channel_id` INTEGER NOT NULL, `deleted_record` INTEGER NOT NULL, `part_of_series` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `desc` TEXT, `icon_src` TEXT, `icon_width` INTEGER NOT NULL, `icon_height` INTEGER NOT NULL, `director` TEXT, `actors` TEXT, `year` INTEGER NOT NULL, `genres` TEXT, `language` TEXT, `country` TEXT, `is_hd` INTEGER NOT NULL, `is_colour` INTEGER NOT NULL, `is_widescreen` INTEGER NOT NULL, `is_repeat` INTEGER NOT NULL, `has_subtitles` INTEGER NOT NULL, `rating` TEXT, `tvdb_series` INTEGER NOT NULL, `tvdb_episode` INTEGER NOT NULL, `imdb_series` TEXT, `imdb_episode` TEXT, `themoviedb` INTEGER NOT NULL, `series_recording_id` INTEGER NOT NULL, `keyword_id` INTEGER NOT NULL, PRIMARY KEY(`show_id`))");
        // timer_id is the only TEXT primary key among the fifteen tables. SQLite lets a
        // non-INTEGER primary key hold NULL unless NOT NULL is declared, so the explicit NOT NULL
        // is what makes a row without an id fail.
        db.l("CREATE TABLE IF NOT EXISTS `timers` (`timer_id` TEXT NOT NULL, `name` TEXT, `device_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `show_id` INTEGER NOT NULL, `start_time` INTEGER, `duration_minutes` INTEGER NOT NULL, `action` TEXT, `state` TEXT, `message` TEXT, `series_recording_id` INTEGER NOT NULL, `keyword_id` INTEGER NOT NULL, `pre_padding` INTEGER NOT NULL, `post_padding` INTEGER NOT NULL, `padding_type` TEXT, `rescheduled_by_tca` INTEGER NOT NULL, PRIMARY KEY(`timer_id`))");
        db.l("CREATE TABLE IF NOT EXISTS `series_recordings` (`series_recording_id` INTEGER NOT NULL, `series_id` INTEGER NOT NULL, `device_id` INTEGER NOT NULL, `device_label` TEXT, `start_minutes` INTEGER NOT NULL, `network_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `show_id` INTEGER NOT NULL, `recording_quality` TEXT, `airing` TEXT, `recordings_per_day` INTEGER NOT NULL, `marked_for_deletion` INTEGER NOT NULL, PRIMARY KEY(`series_recording_id`))");
        db.l("CREATE TABLE IF NOT EXISTS `series` (`id` INTEGER NOT NULL, `genres` TEXT, `episode_count` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `director` TEXT, `actors` TEXT, `year` TEXT, `language` TEXT, `country` TEXT, `is_widescreen` INTEGER NOT NULL, `is_colour` INTEGER NOT NULL, `is_hd` INTEGER NOT NULL, `has_subtitles` INTEGER NOT NULL, `rating` TEXT, `tvdb_id` INTEGER NOT NULL, `imdb_id` TEXT, `tmdb_id` INTEGER NOT NULL, `image_source` TEXT, `image_width` INTEGER NOT NULL, `image_height` INTEGER NOT NULL, `is_series` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // popularity_ratio is the only REAL column in the whole schema, matched by the REAL type
        // string given for it in g.
        db.l("CREATE TABLE IF NOT EXISTS `most_popular` (`series_id` INTEGER NOT NULL, `num_votes` INTEGER NOT NULL, `popularity_ratio` REAL NOT NULL, PRIMARY KEY(`series_id`))");
        db.l("CREATE TABLE IF NOT EXISTS `new_shows` (`series_id` INTEGER NOT NULL, `start_date` INTEGER NOT NULL, PRIMARY KEY(`series_id`))");
        // favourites has a single column, so each row is just a series_id, and the primary key
        // rules out a second row for the same id.
        db.l("CREATE TABLE IF NOT EXISTS `favourites` (`series_id` INTEGER NOT NULL, PRIMARY KEY(`series_id`))");
        db.l("CREATE TABLE IF NOT EXISTS `keywords` (`id` INTEGER NOT NULL, `match_pattern` TEXT, `is_record` INTEGER NOT NULL, `device_id` INTEGER NOT NULL, `device_label` TEXT, `network_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `recording_quality` TEXT, `matches_per_day` INTEGER NOT NULL, `airing` TEXT, `marked_for_deletion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // series_id is the primary key, so at most one picks row can exist per series_id.
        // start_time is the one INTEGER column here that may be NULL.
        db.l("CREATE TABLE IF NOT EXISTS `picks` (`series_id` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `start_time` INTEGER, `repeat` INTEGER NOT NULL, `coming_soon` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `image_url` TEXT, `search_more_term` TEXT, `youtube_id` TEXT, PRIMARY KEY(`series_id`))");
        db.l("CREATE TABLE IF NOT EXISTS `regions` (`id` INTEGER NOT NULL, `name` TEXT, `city` TEXT, `country` TEXT, `timezone` TEXT, PRIMARY KEY(`id`))");
        // This table and rescheduled_shows are the only ones whose key SQLite fills in itself.
        // With INTEGER PRIMARY KEY AUTOINCREMENT, an insert without _id gets a value above every
        // one used before, even after those rows are deleted.
        db.l("CREATE TABLE IF NOT EXISTS `shows_not_scheduled` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_recording_id` INTEGER NOT NULL, `show_id` INTEGER NOT NULL, `reason` TEXT)");
        db.l("CREATE TABLE IF NOT EXISTS `rescheduled_shows` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` INTEGER NOT NULL, `orig_show_id` INTEGER NOT NULL, `alternate_show_id` INTEGER NOT NULL)");
        // room_master_table holds one row whose id is fixed by the INSERT below. INSERT OR REPLACE
        // overwrites that row on a repeat run instead of failing on the duplicate key.
        db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '817c37d067bbda035c92dc49ca91760d')");
      }

      // Drops the same fifteen tables that hook a creates, in the same order, then calls b(db) on
      // each element of h. No table declares a foreign key, so drop order has no effect. IF EXISTS
      // keeps a partly created database from failing here. room_master_table is not dropped by
      // this hook.
      @Override
      public void b(l0.b_2 db) {
        db.l("DROP TABLE IF EXISTS `devices`");
        db.l("DROP TABLE IF EXISTS `channels`");
        db.l("DROP TABLE IF EXISTS `member`");
        db.l("DROP TABLE IF EXISTS `shows`");
        db.l("DROP TABLE IF EXISTS `timers`");
        db.l("DROP TABLE IF EXISTS `series_recordings`");
        db.l("DROP TABLE IF EXISTS `series`");
        db.l("DROP TABLE IF EXISTS `most_popular`");
        db.l("DROP TABLE IF EXISTS `new_shows`");
        db.l("DROP TABLE IF EXISTS `favourites`");
        db.l("DROP TABLE IF EXISTS `keywords`");
        db.l("DROP TABLE IF EXISTS `picks`");
        db.l("DROP TABLE IF EXISTS `regions`");
        db.l("DROP TABLE IF EXISTS `shows_not_scheduled`");
        db.l("DROP TABLE IF EXISTS `rescheduled_shows`");
        // h is checked for null first. The loop reads its size once, so an element appended to h
        // during the loop is not visited, and elements are called in index order.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(l0.b_2 db) {
        // Walks h exactly as hook b does but calls each element's a(db). Apart from that walk,
        // this hook does nothing.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(l0.b_2 db) {
        // Field a is set before p(db) runs and before the walk over h, so code reached from either
        // already finds this db stored there.
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.p(db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      // Left empty, so this hook makes no change to the database.
      @Override
      public void e(l0.b_2 db) {
      }

      // Passes the same db straight to k0.c_2.a and does nothing else.
      @Override
      public void f(l0.b_2 db) {
        k0.c_2.a(db);
      }

      // Checks the live schema one table at a time, in the order of the CREATE statements. It
      // stops at the first table whose expected description does not equal what k0.e_2.a reads
      // back, returning false with a message. So a mismatch in devices hides any later mismatch in
      // channels or below.
      @Override
      protected androidx.room.i_2.b_2 g(l0.b_2 db) {
        // Each entry repeats one column of the CREATE statement. The third argument is true
        // exactly for columns declared NOT NULL there, and the fourth is 1 only for the primary
        // key column. The initial capacity, here 6, equals the number of put calls that follow.
        final HashMap<String, k0.e_2.a_2> _columnsDevices = new HashMap<String, k0.e_2.a_2>(6);
        _columnsDevices.put("id", new k0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDevices.put("uid", new k0.e_2.a_2("uid", "TEXT", false, 0, null, 1));
        _columnsDevices.put("label", new k0.e_2.a_2("label", "TEXT", false, 0, null, 1));
        _columnsDevices.put("type_id", new k0.e_2.a_2("type_id", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("model", new k0.e_2.a_2("model", "TEXT", false, 0, null, 1));
        _columnsDevices.put("manufacturer", new k0.e_2.a_2("manufacturer", "TEXT", false, 0, null, 1));
        // Both sets are empty because the devices CREATE statement declares no foreign keys and no
        // indexes. The same holds for every table checked below.
        final HashSet<k0.e_2.b_2> _foreignKeysDevices = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesDevices = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoDevices = new k0.e_2("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        // Reads the current description of devices from db, to be compared with the expected one
        // built just above.
        final k0.e_2 _existingDevices = k0.e_2.a(db, "devices");
        // equals alone decides whether validation continues. The message text is assembled only
        // when it returns false.
        if (! _infoDevices.equals(_existingDevices)) {
          // The message gives the table name with the entity class in brackets, then the Expected
          // and Found descriptions on separate lines so they can be compared side by side.
          return new androidx.room.i_2.b_2(false, "devices(au.com.syverio.android.icetvapi.entities.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // Capacity 14 matches the fourteen put calls. is_hd and is_hidden are NOT NULL INTEGER
        // columns and get true, while lcns and dvb are nullable TEXT and get false.
        final HashMap<String, k0.e_2.a_2> _columnsChannels = new HashMap<String, k0.e_2.a_2>(14);
        _columnsChannels.put("id", new k0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsChannels.put("name", new k0.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsChannels.put("name_short", new k0.e_2.a_2("name_short", "TEXT", false, 0, null, 1));
        _columnsChannels.put("network_id", new k0.e_2.a_2("network_id", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("region_id", new k0.e_2.a_2("region_id", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("is_hd", new k0.e_2.a_2("is_hd", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("lcns", new k0.e_2.a_2("lcns", "TEXT", false, 0, null, 1));
        _columnsChannels.put("region_name", new k0.e_2.a_2("region_name", "TEXT", false, 0, null, 1));
        _columnsChannels.put("network_name", new k0.e_2.a_2("network_name", "TEXT", false, 0, null, 1));
        _columnsChannels.put("is_hidden", new k0.e_2.a_2("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("icon_src", new k0.e_2.a_2("icon_src", "TEXT", false, 0, null, 1));
        _columnsChannels.put("icon_width", new k0.e_2.a_2("icon_width", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("icon_height", new k0.e_2.a_2("icon_height", "INTEGER", true, 0, null, 1));
        _columnsChannels.put("dvb", new k0.e_2.a_2("dvb", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysChannels = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesChannels = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoChannels = new k0.e_2("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
        final k0.e_2 _existingChannels = k0.e_2.a(db, "channels");
        if (! _infoChannels.equals(_existingChannels)) {
          return new androidx.room.i_2.b_2(false, "channels(au.com.syverio.android.icetvapi.entities.Channel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        // Twenty-two entries. id is the only one with 1 as the fourth argument, and every TEXT
        // column of member is nullable, so each of those passes false.
        final HashMap<String, k0.e_2.a_2> _columnsMember = new HashMap<String, k0.e_2.a_2>(22);
        _columnsMember.put("id", new k0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMember.put("token", new k0.e_2.a_2("token", "TEXT", false, 0, null, 1));
        _columnsMember.put("token_expiry_date", new k0.e_2.a_2("token_expiry_date", "INTEGER", true, 0, null, 1));
        _columnsMember.put("account_expiry", new k0.e_2.a_2("account_expiry", "INTEGER", false, 0, null, 1));
        _columnsMember.put("region_id", new k0.e_2.a_2("region_id", "INTEGER", true, 0, null, 1));
        _columnsMember.put("timezone", new k0.e_2.a_2("timezone", "TEXT", false, 0, null, 1));
        _columnsMember.put("email_address", new k0.e_2.a_2("email_address", "TEXT", false, 0, null, 1));
        _columnsMember.put("first_name", new k0.e_2.a_2("first_name", "TEXT", false, 0, null, 1));
        _columnsMember.put("last_name", new k0.e_2.a_2("last_name", "TEXT", false, 0, null, 1));
        _columnsMember.put("address1", new k0.e_2.a_2("address1", "TEXT", false, 0, null, 1));
        _columnsMember.put("address2", new k0.e_2.a_2("address2", "TEXT", false, 0, null, 1));
        _columnsMember.put("city", new k0.e_2.a_2("city", "TEXT", false, 0, null, 1));
        _columnsMember.put("state", new k0.e_2.a_2("state", "TEXT", false, 0, null, 1));
        _columnsMember.put("postcode", new k0.e_2.a_2("postcode", "TEXT", false, 0, null, 1));
        _columnsMember.put("phone", new k0.e_2.a_2("phone", "TEXT", false, 0, null, 1));
        _columnsMember.put("dob", new k0.e_2.a_2("dob", "TEXT", false, 0, null, 1));
        _columnsMember.put("gender", new k0.e_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsMember.put("movie_prefix", new k0.e_2.a_2("movie_prefix", "INTEGER", true, 0, null, 1));
        _columnsMember.put("subscribed_to_marketing_emails", new k0.e_2.a_2("subscribed_to_marketing_emails", "INTEGER", true, 0, null, 1));
        _columnsMember.put("subscribed_to_timer_errors", new k0.e_2.a_2("subscribed_to_timer_errors", "INTEGER", true, 0, null, 1));
        _columnsMember.put("subscribed_to_inactive_reminders", new k0.e_2.a_2("subscribed_to_inactive_reminders", "INTEGER", true, 0, null, 1));
        _columnsMember.put("can_record", new k0.e_2.a_2("can_record", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysMember = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesMember = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoMember = new k0.e_2("member", _columnsMember, _foreignKeysMember, _indicesMember);
        final k0.e_2 _existingMember = k0.e_2.a(db, "member");
        if (! _infoMember.equals(_existingMember)) {
          return new androidx.room.i_2.b_2(false, "member(au.com.syverio.android.icetvapi.entities.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // With thirty-five entries this is the largest map. start_time and stop_time carry false
        // despite being INTEGER, because they are the only nullable INTEGER columns of shows.
        final HashMap<String, k0.e_2.a_2> _columnsShows = new HashMap<String, k0.e_2.a_2>(35);
        _columnsShows.put("show_id", new k0.e_2.a_2("show_id", "INTEGER", true, 1, null, 1));
        _columnsShows.put("series_id", new k0.e_2.a_2("series_id", "INTEGER", true, 0, null, 1));
        _columnsShows.put("episode_id", new k0.e_2.a_2("episode_id", "INTEGER", true, 0, null, 1));
        _columnsShows.put("season", new k0.e_2.a_2("season", "TEXT", false, 0, null, 1));
        _columnsShows.put("episode_num", new k0.e_2.a_2("episode_num", "TEXT", false, 0, null, 1));
        _columnsShows.put("start_time", new k0.e_2.a_2("start_time", "INTEGER", false, 0, null, 1));
        _columnsShows.put("stop_time", new k0.e_2.a_2("stop_time", "INTEGER", false, 0, null, 1));
        _columnsShows.put("channel_id", new k0.e_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
        _columnsShows.put("deleted_record", new k0.e_2.a_2("deleted_record", "INTEGER", true, 0, null, 1));
        _columnsShows.put("part_of_series", new k0.e_2.a_2("part_of_series", "INTEGER", true, 0, null, 1));
        _columnsShows.put("title", new k0.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsShows.put("subtitle", new k0.e_2.a_2("subtitle", "TEXT", false, 0, null, 1));
        _columnsShows.put("desc", new k0.e_2.a_2("desc", "TEXT", false, 0, null, 1));
        _columnsShows.put("icon_src", new k0.e_2.a_2("icon_src", "TEXT", false, 0, null, 1));
        _columnsShows.put("icon_width", new k0.e_2.a_2("icon_width", "INTEGER", true, 0, null, 1));
        _columnsShows.put("icon_height", new k0.e_2.a_2("icon_height", "INTEGER", true, 0, null, 1));
        _columnsShows.put("director", new k0.e_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsShows.put("actors", new k0.e_2.a_2("actors", "TEXT", false, 0, null, 1));
        _columnsShows.put("year", new k0.e_2.a_2("year", "INTEGER", true, 0, null, 1));
        _columnsShows.put("genres", new k0.e_2.a_2("genres", "TEXT", false, 0, null, 1));
        _columnsShows.put("language", new k0.e_2.a_2("language", "TEXT", false, 0, null, 1));
        _columnsShows.put("country", new k0.e_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsShows.put("is_hd", new k0.e_2.a_2("is_hd", "INTEGER", true, 0, null, 1));
        _columnsShows.put("is_colour", new k0.e_2.a_2("is_colour", "INTEGER", true, 0, null, 1));
        _columnsShows.put("is_widescreen", new k0.e_2.a_2("is_widescreen", "INTEGER", true, 0, null, 1));
        _columnsShows.put("is_repeat", new k0.e_2.a_2("is_repeat", "INTEGER", true, 0, null, 1));
        _columnsShows.put("has_subtitles", new k0.e_2.a_2("has_subtitles", "INTEGER", true, 0, null, 1));
        _columnsShows.put("rating", new k0.e_2.a_2("rating", "TEXT", false, 0, null, 1));
        _columnsShows.put("tvdb_series", new k0.e_2.a_2("tvdb_series", "INTEGER", true, 0, null, 1));
        _columnsShows.put("tvdb_episode", new k0.e_2.a_2("tvdb_episode", "INTEGER", true, 0, null, 1));
        _columnsShows.put("imdb_series", new k0.e_2.a_2("imdb_series", "TEXT", false, 0, null, 1));
        _columnsShows.put("imdb_episode", new k0.e_2.a_2("imdb_episode", "TEXT", false, 0, null, 1));
        _columnsShows.put("themoviedb", new k0.e_2.a_2("themoviedb", "INTEGER", true, 0, null, 1));
        _columnsShows.put("series_recording_id", new k0.e_2.a_2("series_recording_id", "INTEGER", true, 0, null, 1));
        _columnsShows.put("keyword_id", new k0.e_2.a_2("keyword_id", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysShows = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesShows = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoShows = new k0.e_2("shows", _columnsShows, _foreignKeysShows, _indicesShows);
        final k0.e_2 _existingShows = k0.e_2.a(db, "shows");
        if (! _infoShows.equals(_existingShows)) {
          return new androidx.room.i_2.b_2(false, "shows(au.com.syverio.android.icetvapi.entities.Show).\n"
                  + " Expected:\n" + _infoShows + "\n"
                  + " Found:\n" + _existingShows);
        }
        // timer_id is the primary key and of type TEXT, so its entry combines TEXT, true and 1, a
        // combination no other entry in this method has.
        final HashMap<String, k0.e_2.a_2> _columnsTimers = new HashMap<String, k0.e_2.a_2>(16);
        _columnsTimers.put("timer_id", new k0.e_2.a_2("timer_id", "TEXT", true, 1, null, 1));
        _columnsTimers.put("name", new k0.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsTimers.put("device_id", new k0.e_2.a_2("device_id", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("channel_id", new k0.e_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("show_id", new k0.e_2.a_2("show_id", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("start_time", new k0.e_2.a_2("start_time", "INTEGER", false, 0, null, 1));
        _columnsTimers.put("duration_minutes", new k0.e_2.a_2("duration_minutes", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("action", new k0.e_2.a_2("action", "TEXT", false, 0, null, 1));
        _columnsTimers.put("state", new k0.e_2.a_2("state", "TEXT", false, 0, null, 1));
        _columnsTimers.put("message", new k0.e_2.a_2("message", "TEXT", false, 0, null, 1));
        _columnsTimers.put("series_recording_id", new k0.e_2.a_2("series_recording_id", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("keyword_id", new k0.e_2.a_2("keyword_id", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("pre_padding", new k0.e_2.a_2("pre_padding", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("post_padding", new k0.e_2.a_2("post_padding", "INTEGER", true, 0, null, 1));
        _columnsTimers.put("padding_type", new k0.e_2.a_2("padding_type", "TEXT", false, 0, null, 1));
        _columnsTimers.put("rescheduled_by_tca", new k0.e_2.a_2("rescheduled_by_tca", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysTimers = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesTimers = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoTimers = new k0.e_2("timers", _columnsTimers, _foreignKeysTimers, _indicesTimers);
        final k0.e_2 _existingTimers = k0.e_2.a(db, "timers");
        if (! _infoTimers.equals(_existingTimers)) {
          return new androidx.room.i_2.b_2(false, "timers(au.com.syverio.android.icetvapi.entities.Timer).\n"
                  + " Expected:\n" + _infoTimers + "\n"
                  + " Found:\n" + _existingTimers);
        }
        // series_recording_id also appears as an ordinary NOT NULL column in shows and timers. No
        // foreign key links them, so both sets below stay empty, and nothing in the schema
        // requires those ids to exist here.
        final HashMap<String, k0.e_2.a_2> _columnsSeriesRecordings = new HashMap<String, k0.e_2.a_2>(12);
        _columnsSeriesRecordings.put("series_recording_id", new k0.e_2.a_2("series_recording_id", "INTEGER", true, 1, null, 1));
        _columnsSeriesRecordings.put("series_id", new k0.e_2.a_2("series_id", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("device_id", new k0.e_2.a_2("device_id", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("device_label", new k0.e_2.a_2("device_label", "TEXT", false, 0, null, 1));
        _columnsSeriesRecordings.put("start_minutes", new k0.e_2.a_2("start_minutes", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("network_id", new k0.e_2.a_2("network_id", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("channel_id", new k0.e_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("show_id", new k0.e_2.a_2("show_id", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("recording_quality", new k0.e_2.a_2("recording_quality", "TEXT", false, 0, null, 1));
        _columnsSeriesRecordings.put("airing", new k0.e_2.a_2("airing", "TEXT", false, 0, null, 1));
        _columnsSeriesRecordings.put("recordings_per_day", new k0.e_2.a_2("recordings_per_day", "INTEGER", true, 0, null, 1));
        _columnsSeriesRecordings.put("marked_for_deletion", new k0.e_2.a_2("marked_for_deletion", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysSeriesRecordings = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesSeriesRecordings = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoSeriesRecordings = new k0.e_2("series_recordings", _columnsSeriesRecordings, _foreignKeysSeriesRecordings, _indicesSeriesRecordings);
        final k0.e_2 _existingSeriesRecordings = k0.e_2.a(db, "series_recordings");
        if (! _infoSeriesRecordings.equals(_existingSeriesRecordings)) {
          return new androidx.room.i_2.b_2(false, "series_recordings(au.com.syverio.android.icetvapi.entities.SeriesRecording).\n"
                  + " Expected:\n" + _infoSeriesRecordings + "\n"
                  + " Found:\n" + _existingSeriesRecordings);
        }
        // year is TEXT and nullable here, unlike the INTEGER NOT NULL year in shows, so its entry
        // passes TEXT and false.
        final HashMap<String, k0.e_2.a_2> _columnsSeries = new HashMap<String, k0.e_2.a_2>(22);
        _columnsSeries.put("id", new k0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSeries.put("genres", new k0.e_2.a_2("genres", "TEXT", false, 0, null, 1));
        _columnsSeries.put("episode_count", new k0.e_2.a_2("episode_count", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("title", new k0.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsSeries.put("desc", new k0.e_2.a_2("desc", "TEXT", false, 0, null, 1));
        _columnsSeries.put("director", new k0.e_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsSeries.put("actors", new k0.e_2.a_2("actors", "TEXT", false, 0, null, 1));
        _columnsSeries.put("year", new k0.e_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsSeries.put("language", new k0.e_2.a_2("language", "TEXT", false, 0, null, 1));
        _columnsSeries.put("country", new k0.e_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsSeries.put("is_widescreen", new k0.e_2.a_2("is_widescreen", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("is_colour", new k0.e_2.a_2("is_colour", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("is_hd", new k0.e_2.a_2("is_hd", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("has_subtitles", new k0.e_2.a_2("has_subtitles", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("rating", new k0.e_2.a_2("rating", "TEXT", false, 0, null, 1));
        _columnsSeries.put("tvdb_id", new k0.e_2.a_2("tvdb_id", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("imdb_id", new k0.e_2.a_2("imdb_id", "TEXT", false, 0, null, 1));
        _columnsSeries.put("tmdb_id", new k0.e_2.a_2("tmdb_id", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("image_source", new k0.e_2.a_2("image_source", "TEXT", false, 0, null, 1));
        _columnsSeries.put("image_width", new k0.e_2.a_2("image_width", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("image_height", new k0.e_2.a_2("image_height", "INTEGER", true, 0, null, 1));
        _columnsSeries.put("is_series", new k0.e_2.a_2("is_series", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysSeries = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesSeries = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoSeries = new k0.e_2("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final k0.e_2 _existingSeries = k0.e_2.a(db, "series");
        if (! _infoSeries.equals(_existingSeries)) {
          return new androidx.room.i_2.b_2(false, "series(au.com.syverio.android.icetvapi.entities.Series).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        // Three columns, all NOT NULL. The type string for popularity_ratio must stay REAL to
        // match its CREATE statement.
        final HashMap<String, k0.e_2.a_2> _columnsMostPopular = new HashMap<String, k0.e_2.a_2>(3);
        _columnsMostPopular.put("series_id", new k0.e_2.a_2("series_id", "INTEGER", true, 1, null, 1));
        _columnsMostPopular.put("num_votes", new k0.e_2.a_2("num_votes", "INTEGER", true, 0, null, 1));
        _columnsMostPopular.put("popularity_ratio", new k0.e_2.a_2("popularity_ratio", "REAL", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysMostPopular = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesMostPopular = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoMostPopular = new k0.e_2("most_popular", _columnsMostPopular, _foreignKeysMostPopular, _indicesMostPopular);
        final k0.e_2 _existingMostPopular = k0.e_2.a(db, "most_popular");
        if (! _infoMostPopular.equals(_existingMostPopular)) {
          return new androidx.room.i_2.b_2(false, "most_popular(au.com.syverio.android.icetvapi.entities.MostPopular).\n"
                  + " Expected:\n" + _infoMostPopular + "\n"
                  + " Found:\n" + _existingMostPopular);
        }
        // Two NOT NULL INTEGER columns. start_date cannot be NULL, unlike the start_time columns
        // of shows and picks.
        final HashMap<String, k0.e_2.a_2> _columnsNewShows = new HashMap<String, k0.e_2.a_2>(2);
        _columnsNewShows.put("series_id", new k0.e_2.a_2("series_id", "INTEGER", true, 1, null, 1));
        _columnsNewShows.put("start_date", new k0.e_2.a_2("start_date", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysNewShows = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesNewShows = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoNewShows = new k0.e_2("new_shows", _columnsNewShows, _foreignKeysNewShows, _indicesNewShows);
        final k0.e_2 _existingNewShows = k0.e_2.a(db, "new_shows");
        if (! _infoNewShows.equals(_existingNewShows)) {
          return new androidx.room.i_2.b_2(false, "new_shows(au.com.syverio.android.icetvapi.entities.NewShows).\n"
                  + " Expected:\n" + _infoNewShows + "\n"
                  + " Found:\n" + _existingNewShows);
        }
        // A one-entry map with capacity 1: the lone series_id column is both NOT NULL and the
        // primary key.
        final HashMap<String, k0.e_2.a_2> _columnsFavourites = new HashMap<String, k0.e_2.a_2>(1);
        _columnsFavourites.put("series_id", new k0.e_2.a_2("series_id", "INTEGER", true, 1, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysFavourites = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesFavourites = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoFavourites = new k0.e_2("favourites", _columnsFavourites, _foreignKeysFavourites, _indicesFavourites);
        final k0.e_2 _existingFavourites = k0.e_2.a(db, "favourites");
        if (! _infoFavourites.equals(_existingFavourites)) {
          return new androidx.room.i_2.b_2(false, "favourites(au.com.syverio.android.icetvapi.entities.Favourites).\n"
                  + " Expected:\n" + _infoFavourites + "\n"
                  + " Found:\n" + _existingFavourites);
        }
        // Eleven entries. matches_per_day and marked_for_deletion are NOT NULL INTEGER, the same
        // pattern as recordings_per_day and marked_for_deletion in series_recordings.
        final HashMap<String, k0.e_2.a_2> _columnsKeywords = new HashMap<String, k0.e_2.a_2>(11);
        _columnsKeywords.put("id", new k0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsKeywords.put("match_pattern", new k0.e_2.a_2("match_pattern", "TEXT", false, 0, null, 1));
        _columnsKeywords.put("is_record", new k0.e_2.a_2("is_record", "INTEGER", true, 0, null, 1));
        _columnsKeywords.put("device_id", new k0.e_2.a_2("device_id", "INTEGER", true, 0, null, 1));
        _columnsKeywords.put("device_label", new k0.e_2.a_2("device_label", "TEXT", false, 0, null, 1));
        _columnsKeywords.put("network_id", new k0.e_2.a_2("network_id", "INTEGER", true, 0, null, 1));
        _columnsKeywords.put("channel_id", new k0.e_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
        _columnsKeywords.put("recording_quality", new k0.e_2.a_2("recording_quality", "TEXT", false, 0, null, 1));
        _columnsKeywords.put("matches_per_day", new k0.e_2.a_2("matches_per_day", "INTEGER", true, 0, null, 1));
        _columnsKeywords.put("airing", new k0.e_2.a_2("airing", "TEXT", false, 0, null, 1));
        _columnsKeywords.put("marked_for_deletion", new k0.e_2.a_2("marked_for_deletion", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysKeywords = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesKeywords = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoKeywords = new k0.e_2("keywords", _columnsKeywords, _foreignKeysKeywords, _indicesKeywords);
        final k0.e_2 _existingKeywords = k0.e_2.a(db, "keywords");
        if (! _infoKeywords.equals(_existingKeywords)) {
          return new androidx.room.i_2.b_2(false, "keywords(au.com.syverio.android.icetvapi.entities.Keyword).\n"
                  + " Expected:\n" + _infoKeywords + "\n"
                  + " Found:\n" + _existingKeywords);
        }
        // Of the five INTEGER columns here, start_time alone is nullable, so it alone among them
        // gets false.
        final HashMap<String, k0.e_2.a_2> _columnsPicks = new HashMap<String, k0.e_2.a_2>(10);
        _columnsPicks.put("series_id", new k0.e_2.a_2("series_id", "INTEGER", true, 1, null, 1));
        _columnsPicks.put("item_type", new k0.e_2.a_2("item_type", "INTEGER", true, 0, null, 1));
        _columnsPicks.put("start_time", new k0.e_2.a_2("start_time", "INTEGER", false, 0, null, 1));
        _columnsPicks.put("repeat", new k0.e_2.a_2("repeat", "INTEGER", true, 0, null, 1));
        _columnsPicks.put("coming_soon", new k0.e_2.a_2("coming_soon", "INTEGER", true, 0, null, 1));
        _columnsPicks.put("title", new k0.e_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPicks.put("desc", new k0.e_2.a_2("desc", "TEXT", false, 0, null, 1));
        _columnsPicks.put("image_url", new k0.e_2.a_2("image_url", "TEXT", false, 0, null, 1));
        _columnsPicks.put("search_more_term", new k0.e_2.a_2("search_more_term", "TEXT", false, 0, null, 1));
        _columnsPicks.put("youtube_id", new k0.e_2.a_2("youtube_id", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysPicks = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesPicks = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoPicks = new k0.e_2("picks", _columnsPicks, _foreignKeysPicks, _indicesPicks);
        final k0.e_2 _existingPicks = k0.e_2.a(db, "picks");
        if (! _infoPicks.equals(_existingPicks)) {
          return new androidx.room.i_2.b_2(false, "picks(au.com.syverio.android.icetvapi.entities.Picks).\n"
                  + " Expected:\n" + _infoPicks + "\n"
                  + " Found:\n" + _existingPicks);
        }
        // Every column except id is nullable TEXT, so four of the five entries pass false and 0.
        final HashMap<String, k0.e_2.a_2> _columnsRegions = new HashMap<String, k0.e_2.a_2>(5);
        _columnsRegions.put("id", new k0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRegions.put("name", new k0.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsRegions.put("city", new k0.e_2.a_2("city", "TEXT", false, 0, null, 1));
        _columnsRegions.put("country", new k0.e_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsRegions.put("timezone", new k0.e_2.a_2("timezone", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysRegions = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesRegions = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoRegions = new k0.e_2("regions", _columnsRegions, _foreignKeysRegions, _indicesRegions);
        final k0.e_2 _existingRegions = k0.e_2.a(db, "regions");
        if (! _infoRegions.equals(_existingRegions)) {
          return new androidx.room.i_2.b_2(false, "regions(au.com.syverio.android.icetvapi.entities.Region).\n"
                  + " Expected:\n" + _infoRegions + "\n"
                  + " Found:\n" + _existingRegions);
        }
        // The _id entry is INTEGER, true and 1. AUTOINCREMENT from the CREATE statement does not
        // appear among these arguments.
        final HashMap<String, k0.e_2.a_2> _columnsShowsNotScheduled = new HashMap<String, k0.e_2.a_2>(4);
        _columnsShowsNotScheduled.put("_id", new k0.e_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsShowsNotScheduled.put("series_recording_id", new k0.e_2.a_2("series_recording_id", "INTEGER", true, 0, null, 1));
        _columnsShowsNotScheduled.put("show_id", new k0.e_2.a_2("show_id", "INTEGER", true, 0, null, 1));
        _columnsShowsNotScheduled.put("reason", new k0.e_2.a_2("reason", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysShowsNotScheduled = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesShowsNotScheduled = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoShowsNotScheduled = new k0.e_2("shows_not_scheduled", _columnsShowsNotScheduled, _foreignKeysShowsNotScheduled, _indicesShowsNotScheduled);
        final k0.e_2 _existingShowsNotScheduled = k0.e_2.a(db, "shows_not_scheduled");
        if (! _infoShowsNotScheduled.equals(_existingShowsNotScheduled)) {
          return new androidx.room.i_2.b_2(false, "shows_not_scheduled(au.com.syverio.android.icetvapi.entities.ShowsNotScheduled).\n"
                  + " Expected:\n" + _infoShowsNotScheduled + "\n"
                  + " Found:\n" + _existingShowsNotScheduled);
        }
        // Last table checked. Like shows_not_scheduled it has an _id key plus three further
        // columns, here all NOT NULL INTEGER.
        final HashMap<String, k0.e_2.a_2> _columnsRescheduledShows = new HashMap<String, k0.e_2.a_2>(4);
        _columnsRescheduledShows.put("_id", new k0.e_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsRescheduledShows.put("device_id", new k0.e_2.a_2("device_id", "INTEGER", true, 0, null, 1));
        _columnsRescheduledShows.put("orig_show_id", new k0.e_2.a_2("orig_show_id", "INTEGER", true, 0, null, 1));
        _columnsRescheduledShows.put("alternate_show_id", new k0.e_2.a_2("alternate_show_id", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.b_2> _foreignKeysRescheduledShows = new HashSet<k0.e_2.b_2>(0);
        final HashSet<k0.e_2.d_2> _indicesRescheduledShows = new HashSet<k0.e_2.d_2>(0);
        final k0.e_2 _infoRescheduledShows = new k0.e_2("rescheduled_shows", _columnsRescheduledShows, _foreignKeysRescheduledShows, _indicesRescheduledShows);
        final k0.e_2 _existingRescheduledShows = k0.e_2.a(db, "rescheduled_shows");
        if (! _infoRescheduledShows.equals(_existingRescheduledShows)) {
          return new androidx.room.i_2.b_2(false, "rescheduled_shows(au.com.syverio.android.icetvapi.entities.RescheduledShows).\n"
                  + " Expected:\n" + _infoRescheduledShows + "\n"
                  + " Found:\n" + _existingRescheduledShows);
        }
        // Reached only after all fifteen comparisons succeed, so there is no message to report.
        return new androidx.room.i_2.b_2(true, null);
      }
    }, "817c37d067bbda035c92dc49ca91760d", "cb6cb9684e85cdb96b1c70d07c60a8dc");
    // Chains config.b and config.c with the open callback into a configuration object, passes it
    // to a method on config.a and returns the result. g itself does nothing to the database beyond
    // this.
    final l0.c_2.b_2 _sqliteConfig = l0.c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final l0.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds an androidx.room.e_2 from this database, empty shadow-table and view maps, and the
   * fifteen table names in CREATE order. A table added to the schema must also be added to this
   * list, or it will be missing from what e_2 is given.
   */
  @Override
  protected androidx.room.e_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.e_2(this, _shadowTablesMap, _viewTables, "devices","channels","member","shows","timers","series_recordings","series","most_popular","new_shows","favourites","keywords","picks","regions","shows_not_scheduled","rescheduled_shows");
  }

  /**
   * Empties every table but keeps the schema. super.a() runs first, then db is obtained through
   * super.k().b(), and the deletes run between super.c() and super.u(). super.h() and the
   * follow-up steps sit in finally, so they still run if a DELETE throws, and the exception then
   * propagates.
   */
  @Override
  public void d() {
    super.a();
    final l0.b_2 _db = super.k().b();
    try {
      super.c();
      // DELETE without WHERE removes all rows but leaves the tables and room_master_table in
      // place. For the two AUTOINCREMENT tables SQLite keeps its sequence record, so after a clear
      // the next _id continues above the last one used rather than restarting at 1.
      _db.l("DELETE FROM `devices`");
      _db.l("DELETE FROM `channels`");
      _db.l("DELETE FROM `member`");
      _db.l("DELETE FROM `shows`");
      _db.l("DELETE FROM `timers`");
      _db.l("DELETE FROM `series_recordings`");
      _db.l("DELETE FROM `series`");
      _db.l("DELETE FROM `most_popular`");
      _db.l("DELETE FROM `new_shows`");
      _db.l("DELETE FROM `favourites`");
      _db.l("DELETE FROM `keywords`");
      _db.l("DELETE FROM `picks`");
      _db.l("DELETE FROM `regions`");
      _db.l("DELETE FROM `shows_not_scheduled`");
      _db.l("DELETE FROM `rescheduled_shows`");
      super.u();
    } finally {
      super.h();
      _db.E("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM rewrites the database file so pages freed by the deletes can be given back. It is
      // issued only when _db.H() returns false.
      if (!_db.H()) {
        _db.l("VACUUM");
      }
    }
  }

  /**
   * The first, unsynchronized read returns a DAO already published through the volatile field.
   * Otherwise the method locks this and checks again, so a thread that waited behind another
   * creator reuses that instance. It creates NewShowDao_Impl only if the field is still null. Each
   * accessor below repeats this, so at most one instance per DAO exists per database object.
   */
  @Override
  public NewShowDao newShowDao() {
    if (_newShowDao != null) {
      return _newShowDao;
    } else {
      synchronized(this) {
        if(_newShowDao == null) {
          _newShowDao = new NewShowDao_Impl(this);
        }
        return _newShowDao;
      }
    }
  }

  /**
   * Example: two threads call channelDao() while _channelDao is null. Both fail the first check.
   * One enters the lock and stores a new ChannelDao_Impl; the other then finds the field set on
   * its second check and returns that same object.
   */
  @Override
  public ChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  /**
   * All sixteen accessors synchronize on this same object, so first-time creation of one DAO
   * briefly blocks first-time creation of any other. Later calls take the lock-free path.
   */
  @Override
  public RescheduledShowDao rescheduledShowDao() {
    if (_rescheduledShowDao != null) {
      return _rescheduledShowDao;
    } else {
      synchronized(this) {
        if(_rescheduledShowDao == null) {
          _rescheduledShowDao = new RescheduledShowDao_Impl(this);
        }
        return _rescheduledShowDao;
      }
    }
  }

  /**
   * The second read of _memberDao inside the lock is what prevents a duplicate. Without it, a
   * thread that waited on the lock would overwrite the instance another thread had already
   * returned.
   */
  @Override
  public MemberDao memberDao() {
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          _memberDao = new MemberDao_Impl(this);
        }
        return _memberDao;
      }
    }
  }

  /**
   * The return inside the block reads the field again rather than a local. That is sound because
   * only code holding the same lock writes this field.
   */
  @Override
  public KeywordDao keywordDao() {
    if (_keywordDao != null) {
      return _keywordDao;
    } else {
      synchronized(this) {
        if(_keywordDao == null) {
          _keywordDao = new KeywordDao_Impl(this);
        }
        return _keywordDao;
      }
    }
  }

  @Override
  public TimerDao timerDao() {
    if (_timerDao != null) {
      return _timerDao;
    } else {
      synchronized(this) {
        if(_timerDao == null) {
          _timerDao = new TimerDao_Impl(this);
        }
        return _timerDao;
      }
    }
  }

  /**
   * Never returns null: if the field is null it is assigned inside the lock before being returned,
   * so callers can use the result directly.
   */
  @Override
  public SeriesRecordingDao seriesRecordingDao() {
    if (_seriesRecordingDao != null) {
      return _seriesRecordingDao;
    } else {
      synchronized(this) {
        if(_seriesRecordingDao == null) {
          _seriesRecordingDao = new SeriesRecordingDao_Impl(this);
        }
        return _seriesRecordingDao;
      }
    }
  }

  /**
   * Only this method writes _showsNotScheduledDao, so once it is set, the same object is returned
   * for the life of this database instance.
   */
  @Override
  public ShowsNotScheduledDao showsNotScheduledDao() {
    if (_showsNotScheduledDao != null) {
      return _showsNotScheduledDao;
    } else {
      synchronized(this) {
        if(_showsNotScheduledDao == null) {
          _showsNotScheduledDao = new ShowsNotScheduledDao_Impl(this);
        }
        return _showsNotScheduledDao;
      }
    }
  }

  @Override
  public MostPopularDao mostPopularDao() {
    if (_mostPopularDao != null) {
      return _mostPopularDao;
    } else {
      synchronized(this) {
        if(_mostPopularDao == null) {
          _mostPopularDao = new MostPopularDao_Impl(this);
        }
        return _mostPopularDao;
      }
    }
  }

  /**
   * d() does not reset _deviceDao or any other DAO field, so the object returned before a table
   * clear is the same one returned after it.
   */
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public RegionDao regionDao() {
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized(this) {
        if(_regionDao == null) {
          _regionDao = new RegionDao_Impl(this);
        }
        return _regionDao;
      }
    }
  }

  @Override
  public PickDao pickDao() {
    if (_pickDao != null) {
      return _pickDao;
    } else {
      synchronized(this) {
        if(_pickDao == null) {
          _pickDao = new PickDao_Impl(this);
        }
        return _pickDao;
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public ShowDao showDao() {
    if (_showDao != null) {
      return _showDao;
    } else {
      synchronized(this) {
        if(_showDao == null) {
          _showDao = new ShowDao_Impl(this);
        }
        return _showDao;
      }
    }
  }

  @Override
  public SeriesDao seriesDao() {
    if (_seriesDao != null) {
      return _seriesDao;
    } else {
      synchronized(this) {
        if(_seriesDao == null) {
          _seriesDao = new SeriesDao_Impl(this);
        }
        return _seriesDao;
      }
    }
  }

  /**
   * Last of the sixteen accessors. A new DAO type needs its own volatile field and an accessor in
   * this same form, locking on this so it shares the one monitor.
   */
  @Override
  public FavouriteDao favouriteDao() {
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }
}
