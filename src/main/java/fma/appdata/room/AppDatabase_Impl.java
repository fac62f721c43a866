/*
 * Builds AppDatabase on Room's RoomOpenHelper. createOpenHelper makes the SQLite helper, whose
 * delegate creates, drops and checks the tables and runs the builder callbacks. onOpen hands the
 * opened database to this class and starts the invalidation tracker, which watches the table names
 * listed in createInvalidationTracker. clearAllTables empties each created table except
 * room_master_table in one transaction. The DAO accessors each build their DAO once, on first
 * call, around this database. A table's name and shape appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and all five must agree when a
 * table is added, renamed or reshaped.
 */
package fma.appdata.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import fma.appdata.room.dao.AppUserDao;
import fma.appdata.room.dao.AppUserDao_Impl;
import fma.appdata.room.dao.UserPostsFUDao;
import fma.appdata.room.dao.UserPostsFUDao_Impl;
import fma.appdata.room.dao.LogsRMDao;
import fma.appdata.room.dao.LogsRMDao_Impl;
import fma.appdata.room.dao.ActivitiesAUDao;
import fma.appdata.room.dao.ActivitiesAUDao_Impl;
import fma.appdata.room.dao.UserPostsAUDao;
import fma.appdata.room.dao.UserPostsAUDao_Impl;
import fma.appdata.room.dao.PostLikersAUDao;
import fma.appdata.room.dao.PostLikersAUDao_Impl;
import fma.appdata.room.dao.PostLikersFUDao;
import fma.appdata.room.dao.PostLikersFUDao_Impl;
import fma.appdata.room.dao.BaseFalconUserDao;
import fma.appdata.room.dao.BaseFalconUserDao_Impl;
import fma.appdata.room.dao.FalconUserDao;
import fma.appdata.room.dao.FalconUserDao_Impl;
import fma.appdata.room.dao.FollowListsAUDao;
import fma.appdata.room.dao.FollowListsAUDao_Impl;
import fma.appdata.room.dao.FollowListsFUDao;
import fma.appdata.room.dao.FollowListsFUDao_Impl;
import fma.appdata.room.dao.BaseFalconFUserDao;
import fma.appdata.room.dao.BaseFalconFUserDao_Impl;
import fma.appdata.room.dao.BaseStoryDataDao;
import fma.appdata.room.dao.BaseStoryDataDao_Impl;
import fma.appdata.room.dao.UserStoriesAUDao;
import fma.appdata.room.dao.UserStoriesAUDao_Impl;
import fma.appdata.room.dao.StoryViewersAUDao;
import fma.appdata.room.dao.StoryViewersAUDao_Impl;
import fma.appdata.room.dao.StoryTrayAUDao;
import fma.appdata.room.dao.StoryTrayAUDao_Impl;
import fma.appdata.room.dao.StatisticsPostAUDao;
import fma.appdata.room.dao.StatisticsPostAUDao_Impl;
import fma.appdata.room.dao.PostCommentersAUDao;
import fma.appdata.room.dao.PostCommentersAUDao_Impl;
import fma.appdata.room.dao.TrackersDao;
import fma.appdata.room.dao.TrackersDao_Impl;
import fma.appdata.room.dao.PostCommentersFUDao;
import fma.appdata.room.dao.PostCommentersFUDao_Impl;
import fma.appdata.room.dao.StatisticsGeneralAUDao;
import fma.appdata.room.dao.StatisticsGeneralAUDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The AppDatabase that Room builds, written by hand in the generated style of Room 2.4.2: schema
 * version 2, the 23 tables the DAOs read and write, and one lazily created instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled by its accessor on first use. volatile makes a
   * reference written inside the synchronized block visible to threads that read it on the
   * unlocked fast path. Such a thread therefore never sees a partly built DAO. The double-checked
   * creation in appUserDao and the other accessors depends on this modifier.
   */
  private volatile AppUserDao _appUserDao;

  private volatile UserPostsFUDao _userPostsFUDao;

  private volatile LogsRMDao _logsRMDao;

  private volatile ActivitiesAUDao _activitiesAUDao;

  private volatile UserPostsAUDao _userPostsAUDao;

  private volatile PostLikersAUDao _postLikersAUDao;

  private volatile PostLikersFUDao _postLikersFUDao;

  private volatile BaseFalconUserDao _baseFalconUserDao;

  private volatile FalconUserDao _falconUserDao;

  private volatile FollowListsAUDao _followListsAUDao;

  private volatile FollowListsFUDao _followListsFUDao;

  private volatile BaseFalconFUserDao _baseFalconFUserDao;

  private volatile BaseStoryDataDao _baseStoryDataDao;

  private volatile UserStoriesAUDao _userStoriesAUDao;

  private volatile StoryViewersAUDao _storyViewersAUDao;

  private volatile StoryTrayAUDao _storyTrayAUDao;

  private volatile StatisticsPostAUDao _statisticsPostAUDao;

  private volatile PostCommentersAUDao _postCommentersAUDao;

  private volatile TrackersDao _trackersDao;

  private volatile PostCommentersFUDao _postCommentersFUDao;

  /**
   * Each of these fields is written at most once per AppDatabase_Impl instance, under the lock on
   * this, and is read without locking afterwards.
   */
  private volatile StatisticsGeneralAUDao _statisticsGeneralAUDao;

  /**
   * RoomDatabase calls this with the builder configuration while it initialises. The helper
   * returned here does not open the file yet. The delegate methods below run when the database is
   * first opened for reading or writing.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version RoomOpenHelper compares with the file's user_version. A file
    // with no schema goes through createAllTables and onCreate. An older file goes through
    // onPreMigrate, the migrations, validation and onPostMigrate. A file already at 2 is opened
    // directly after its stored identity hash is checked against the hash passed as the last two
    // arguments.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // RoomOpenHelper runs this on a file with no schema, and again after dropAllTables during a
      // destructive migration. IF NOT EXISTS leaves a table that is already present untouched
      // instead of failing the statement, so the whole list can run on a partly built file without
      // error. Column names, types, NOT NULL flags and key order here must match the TableInfo
      // objects built in onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Holds one row per pk, the sole primary key, which is NOT NULL. Most profile columns
        // allow NULL. creationTime, updateTime, signature_guid and all nine popularity_ columns
        // are NOT NULL, so an insert must supply them. Of the popularity_ group, likes_per,
        // comments_per and posts_per are REAL and the other six are INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppUsers` (`pk` INTEGER NOT NULL, `username` TEXT, `fullName` TEXT, `followerCount` INTEGER, `followingCount` INTEGER, `hdProfilePic` TEXT, `mediaCount` INTEGER, `isPrivate` INTEGER, `isVerified` INTEGER, `profilePicId` TEXT, `profilePicUrl` TEXT, `biography` TEXT, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `signature_username` TEXT, `signature_password` TEXT, `signature_device_id` TEXT, `signature_guid` TEXT NOT NULL, `signature_login_attempt_count` TEXT, `signature_phone_id` TEXT, `popularity_popularity` INTEGER NOT NULL, `popularity_eng_follower_score` INTEGER NOT NULL, `popularity_like_per_score` INTEGER NOT NULL, `popularity_foll_vs_foll_score` INTEGER NOT NULL, `popularity_followers_score` INTEGER NOT NULL, `popularity_post_per_score` INTEGER NOT NULL, `popularity_likes_per` REAL NOT NULL, `popularity_comments_per` REAL NOT NULL, `popularity_posts_per` REAL NOT NULL, PRIMARY KEY(`pk`))");
        // Has the same 29 columns, types and key as AppUsers. It is a separate table, though, so
        // rows written to one are not seen by queries on the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FalconUsers` (`pk` INTEGER NOT NULL, `username` TEXT, `fullName` TEXT, `followerCount` INTEGER, `followingCount` INTEGER, `hdProfilePic` TEXT, `mediaCount` INTEGER, `isPrivate` INTEGER, `isVerified` INTEGER, `profilePicId` TEXT, `profilePicUrl` TEXT, `biography` TEXT, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `signature_username` TEXT, `signature_password` TEXT, `signature_device_id` TEXT, `signature_guid` TEXT NOT NULL, `signature_login_attempt_count` TEXT, `signature_phone_id` TEXT, `popularity_popularity` INTEGER NOT NULL, `popularity_eng_follower_score` INTEGER NOT NULL, `popularity_like_per_score` INTEGER NOT NULL, `popularity_foll_vs_foll_score` INTEGER NOT NULL, `popularity_followers_score` INTEGER NOT NULL, `popularity_post_per_score` INTEGER NOT NULL, `popularity_likes_per` REAL NOT NULL, `popularity_comments_per` REAL NOT NULL, `popularity_posts_per` REAL NOT NULL, PRIMARY KEY(`pk`))");
        // Keyed by base_pk. Unlike AppUsers, every column here is NOT NULL. The timestamps are
        // named creationTimeB and updateTimeB, so queries that expect creationTime or updateTime
        // will not find them in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseFalconUserData` (`base_pk` INTEGER NOT NULL, `base_username` TEXT NOT NULL, `base_full_name` TEXT NOT NULL, `base_profile_pic_url` TEXT NOT NULL, `creationTimeB` INTEGER NOT NULL, `updateTimeB` INTEGER NOT NULL, PRIMARY KEY(`base_pk`))");
        // Has the same six columns and key as BaseFalconUserData but keeps its own rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseFalconFUserData` (`base_pk` INTEGER NOT NULL, `base_username` TEXT NOT NULL, `base_full_name` TEXT NOT NULL, `base_profile_pic_url` TEXT NOT NULL, `creationTimeB` INTEGER NOT NULL, `updateTimeB` INTEGER NOT NULL, PRIMARY KEY(`base_pk`))");
        // Keyed by storyId alone, so storing the same storyId under a different fUserPk replaces
        // or conflicts with the first row, depending on the insert's conflict strategy.
        // storyIdWithPk is an ordinary NOT NULL column and is not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseFalconStoryData` (`storyId` TEXT NOT NULL, `fUserPk` INTEGER NOT NULL, `storyIdWithPk` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `expiringAt` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `code` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaWidth` INTEGER NOT NULL, `mediaHeight` INTEGER NOT NULL, `hasAudio` INTEGER NOT NULL, `videoDuration` INTEGER NOT NULL, `videoType` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `videoId` TEXT NOT NULL, `videoWidth` INTEGER NOT NULL, `videoHeight` INTEGER NOT NULL, `creationTimeB` INTEGER NOT NULL, `updateTimeB` INTEGER NOT NULL, PRIMARY KEY(`storyId`))");
        // Also keyed by storyId alone, with userPk in place of fUserPk. Beyond the
        // BaseFalconStoryData columns it adds mediaLowUrl and viewCount. It uses creationTime and
        // updateTime instead of the B-suffixed timestamps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserStoriesAU` (`storyId` TEXT NOT NULL, `userPk` INTEGER NOT NULL, `storyIdWithPk` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `expiringAt` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `code` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaLowUrl` TEXT NOT NULL, `mediaWidth` INTEGER NOT NULL, `mediaHeight` INTEGER NOT NULL, `hasAudio` INTEGER NOT NULL, `videoDuration` INTEGER NOT NULL, `videoType` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `videoId` TEXT NOT NULL, `viewCount` INTEGER NOT NULL, `videoWidth` INTEGER NOT NULL, `videoHeight` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`storyId`))");
        // The key is randomId, not pk or fUserPk, so any number of rows may share the same pk,
        // fUserPk and activityType. The five indexes created next cover pk, fUserPk, activityType,
        // data1 and data2. data3 has no index, so filtering on it scans the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivitiesAU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `activityType` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Index names follow index_<table>_<column>. onValidateSchema expects exactly these names
        // as non-unique, single-column indexes. Renaming or dropping one here alone would make an
        // existing file fail validation after a migration.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivitiesAU_pk` ON `ActivitiesAU` (`pk`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivitiesAU_fUserPk` ON `ActivitiesAU` (`fUserPk`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivitiesAU_activityType` ON `ActivitiesAU` (`activityType`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivitiesAU_data1` ON `ActivitiesAU` (`data1`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivitiesAU_data2` ON `ActivitiesAU` (`data2`)");
        // Has the same nine columns and randomId key as ActivitiesAU but is created without any
        // index, which matches the empty index set that onValidateSchema expects for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivitiesTU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `activityType` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // The composite key (pk, fUserPk) allows one row per pair. A pair stored again therefore
        // replaces or conflicts with its row instead of adding a second one. currentListId is the
        // only column that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowListsAU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `followerListNow` INTEGER NOT NULL, `followingListNow` INTEGER NOT NULL, `followerRank` INTEGER NOT NULL, `followingRank` INTEGER NOT NULL, `whiteList` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `currentListId` INTEGER, PRIMARY KEY(`pk`, `fUserPk`))");
        // Has the same columns and (pk, fUserPk) key as FollowListsAU, in a separate table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowListsFU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `followerListNow` INTEGER NOT NULL, `followingListNow` INTEGER NOT NULL, `followerRank` INTEGER NOT NULL, `followingRank` INTEGER NOT NULL, `whiteList` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `currentListId` INTEGER, PRIMARY KEY(`pk`, `fUserPk`))");
        // The key is (postId, pk, fUserPk). A pk can appear under many posts, but only once per
        // post for a given fUserPk. postCode is stored beside postId but is not part of the key,
        // so two rows with the same postId must carry their own postCode values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostLikersAU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `pk`, `fUserPk`))");
        // Has the same columns and three-part key as PostLikersAU.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostLikersFU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `pk`, `fUserPk`))");
        // commentId sits in the key between postId and pk. Two comments by the same user on the
        // same post therefore become two rows, for example (p1, c1, 7, 9) and (p1, c2, 7, 9). The
        // same commentId stored twice for one post, pk and fUserPk collides.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentersAU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `comment` TEXT NOT NULL, `commentId` TEXT NOT NULL, `commentCreatedAt` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `commentId`, `pk`, `fUserPk`))");
        // Has the same columns and four-part key as PostCommentersAU.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentersFU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `comment` TEXT NOT NULL, `commentId` TEXT NOT NULL, `commentCreatedAt` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `commentId`, `pk`, `fUserPk`))");
        // Keyed by postId alone, and pk is a plain NOT NULL column. The table can hold posts for
        // several pk values, but a postId stored for a second pk collides with the first row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPostsAU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `takenAt` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `lowImageUrl` TEXT NOT NULL, `highImageUrl` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        // Has the same 13 columns and postId key as UserPostsAU.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPostsFU` (`postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `pk` INTEGER NOT NULL, `takenAt` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `lowImageUrl` TEXT NOT NULL, `highImageUrl` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        // The key is (storyId, pk, fUserPk). falconRank is stored per row, so the same pk can hold
        // a different falconRank on each story and under each fUserPk.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryViewersAU` (`storyId` TEXT NOT NULL, `pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `falconRank` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`storyId`, `pk`, `fUserPk`))");
        // The key is (pk, mediaId), and fUserPk is not part of it. The same pk and mediaId stored
        // for two fUserPk values therefore collide. seen and seenLocal are separate NOT NULL
        // INTEGER columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryTrayAU` (`pk` INTEGER NOT NULL, `mediaId` TEXT NOT NULL, `fUserPk` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `seenLocal` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`pk`, `mediaId`))");
        // Keyed by randomId, so several rows may share one postId. Each row has its own likeCount,
        // commentCount and creationTime, and a new row does not overwrite an older one for the
        // same post.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsPostAU` (`pk` INTEGER NOT NULL, `postId` TEXT NOT NULL, `postCode` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Also keyed by randomId, so rows for the same pk accumulate instead of replacing each
        // other. oldestPostTakenAt and latestPostTakenAt are NOT NULL, so an insert must supply a
        // value for both even when there is nothing to put there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsGeneralAU` (`pk` INTEGER NOT NULL, `likeTotal` INTEGER NOT NULL, `commentTotal` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `mediaCount` INTEGER NOT NULL, `oldestPostTakenAt` INTEGER NOT NULL, `latestPostTakenAt` INTEGER NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Has the same 11 columns and randomId key as StatisticsGeneralAU, in its own table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsGeneralTU` (`pk` INTEGER NOT NULL, `likeTotal` INTEGER NOT NULL, `commentTotal` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `mediaCount` INTEGER NOT NULL, `oldestPostTakenAt` INTEGER NOT NULL, `latestPostTakenAt` INTEGER NOT NULL, `randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");
        // Holds just the pair (pk, fUserPk) and its two timestamps. The composite key allows each
        // pair once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackerUsers` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`pk`, `fUserPk`))");
        // Keyed by logId. message, object1, object2, number1, number2 and json may be NULL. pk,
        // type and both timestamps are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogsRM` (`logId` TEXT NOT NULL, `pk` INTEGER NOT NULL, `type` TEXT NOT NULL, `message` TEXT, `object1` TEXT, `object2` TEXT, `number1` INTEGER, `number2` INTEGER, `json` TEXT, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`logId`))");
        // LogsRM and ActivitiesAU are the only tables with indexes, seven in all. Both LogsRM
        // indexes are on timestamps, which serves queries that sort or cut the log by time.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LogsRM_creationTime` ON `LogsRM` (`creationTime`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LogsRM_updateTime` ON `LogsRM` (`updateTime`)");
        // room_master_table stores the identity hash that RoomOpenHelper reads back on later
        // opens. It is not among the tables listed in dropAllTables, clearAllTables or the
        // invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with the same id instead of failing, so running
        // createAllTables again still leaves a single identity row. This hash must equal the one
        // passed to RoomOpenHelper below. Otherwise the identity check on a later open finds a
        // mismatch and RoomOpenHelper throws.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5f7aadd71fd1fa05924dd1cc1ee28d8')");
      }

      // RoomOpenHelper runs this for a destructive migration, before createAllTables rebuilds the
      // schema, and every stored row is lost. IF EXISTS lets it run on a file where some of these
      // tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AppUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `FalconUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `BaseFalconUserData`");
        _db.execSQL("DROP TABLE IF EXISTS `BaseFalconFUserData`");
        _db.execSQL("DROP TABLE IF EXISTS `BaseFalconStoryData`");
        _db.execSQL("DROP TABLE IF EXISTS `UserStoriesAU`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivitiesAU`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivitiesTU`");
        _db.execSQL("DROP TABLE IF EXISTS `FollowListsAU`");
        _db.execSQL("DROP TABLE IF EXISTS `FollowListsFU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostLikersAU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostLikersFU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostCommentersAU`");
        _db.execSQL("DROP TABLE IF EXISTS `PostCommentersFU`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPostsAU`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPostsFU`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryViewersAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryTrayAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsPostAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsGeneralAU`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsGeneralTU`");
        _db.execSQL("DROP TABLE IF EXISTS `TrackerUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `LogsRM`");
        // mCallbacks holds the RoomDatabase.Callback objects given to the builder and may be null,
        // hence the check. Each callback is told, in list order, that the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables and after RoomOpenHelper has
      // stored the identity hash. It passes the new database to each builder callback's onCreate,
      // so a callback that inserts seed rows finds the tables already there.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on each open, after any create or migrate step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is RoomDatabase's handle on the open file. It is set first because the tracker
        // set-up and the callbacks that follow may go through it.
        mDatabase = _db;
        // Prepares this connection for the InvalidationTracker built in createInvalidationTracker.
        // Until this runs, observers of the watched tables are not told about changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before an upgrade's migrations. DBUtil.dropFtsSyncTriggers removes any FTS content
      // sync triggers Room keeps, so that migration statements can alter tables without those
      // triggers firing. createAllTables creates no FTS tables or triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because the schema has no FTS tables or views, so no FTS triggers are recreated
      // after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table as it exists in the file, read by TableInfo.read, with the shape built
      // here, in the same order as createAllTables. It returns at the first mismatch, with both
      // descriptions in the message, and RoomOpenHelper throws with that message. RoomOpenHelper
      // calls this after migrations, and at create time when the file already held tables.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column entry gives the name, type affinity, NOT NULL flag, 1-based position in the
        // primary key (0 when outside it), default value and origin. The initial capacity of 29
        // matches the 29 columns of AppUsers.
        final HashMap<String, TableInfo.Column> _columnsAppUsers = new HashMap<String, TableInfo.Column>(29);
        _columnsAppUsers.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("hdProfilePic", new TableInfo.Column("hdProfilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("profilePicId", new TableInfo.Column("profilePicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("biography", new TableInfo.Column("biography", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // creationTime and updateTime are NOT NULL here, as in the CREATE statement. A file whose
        // column allows NULL would fail the comparison.
        _columnsAppUsers.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("signature_username", new TableInfo.Column("signature_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("signature_password", new TableInfo.Column("signature_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("signature_device_id", new TableInfo.Column("signature_device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // signature_guid is the only signature_ column with the NOT NULL flag set, matching its
        // TEXT NOT NULL in the CREATE statement. The other five are nullable.
        _columnsAppUsers.put("signature_guid", new TableInfo.Column("signature_guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("signature_login_attempt_count", new TableInfo.Column("signature_login_attempt_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("signature_phone_id", new TableInfo.Column("signature_phone_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_popularity", new TableInfo.Column("popularity_popularity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_eng_follower_score", new TableInfo.Column("popularity_eng_follower_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_like_per_score", new TableInfo.Column("popularity_like_per_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_foll_vs_foll_score", new TableInfo.Column("popularity_foll_vs_foll_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_followers_score", new TableInfo.Column("popularity_followers_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_post_per_score", new TableInfo.Column("popularity_post_per_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The type string is compared by affinity. REAL here must therefore meet a column in the
        // file whose declared type SQLite also treats as REAL.
        _columnsAppUsers.put("popularity_likes_per", new TableInfo.Column("popularity_likes_per", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_comments_per", new TableInfo.Column("popularity_comments_per", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppUsers.put("popularity_posts_per", new TableInfo.Column("popularity_posts_per", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets record that AppUsers declares no foreign keys and no indexes, matching its
        // CREATE statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppUsers = new TableInfo("AppUsers", _columnsAppUsers, _foreignKeysAppUsers, _indicesAppUsers);
        // TableInfo.read loads the table's actual columns, foreign keys and indexes from the open
        // database for the comparison below. A table missing from the file comes back with no
        // columns, so it fails too.
        final TableInfo _existingAppUsers = TableInfo.read(_db, "AppUsers");
        if (! _infoAppUsers.equals(_existingAppUsers)) {
          // The message names the table, the entity class in brackets, and the expected and found
          // shapes. This is the text that appears in the exception when a migration leaves this
          // table different.
          return new RoomOpenHelper.ValidationResult(false, "AppUsers(fma.appdata.room.tables.appuser.AppUsers).\n"
                  + " Expected:\n" + _infoAppUsers + "\n"
                  + " Found:\n" + _existingAppUsers);
        }
        // FalconUsers is checked against the same 29 column definitions as AppUsers, under its own
        // table name and entity class.
        final HashMap<String, TableInfo.Column> _columnsFalconUsers = new HashMap<String, TableInfo.Column>(29);
        _columnsFalconUsers.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("hdProfilePic", new TableInfo.Column("hdProfilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("profilePicId", new TableInfo.Column("profilePicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("biography", new TableInfo.Column("biography", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("signature_username", new TableInfo.Column("signature_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("signature_password", new TableInfo.Column("signature_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("signature_device_id", new TableInfo.Column("signature_device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("signature_guid", new TableInfo.Column("signature_guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("signature_login_attempt_count", new TableInfo.Column("signature_login_attempt_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("signature_phone_id", new TableInfo.Column("signature_phone_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_popularity", new TableInfo.Column("popularity_popularity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_eng_follower_score", new TableInfo.Column("popularity_eng_follower_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_like_per_score", new TableInfo.Column("popularity_like_per_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_foll_vs_foll_score", new TableInfo.Column("popularity_foll_vs_foll_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_followers_score", new TableInfo.Column("popularity_followers_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_post_per_score", new TableInfo.Column("popularity_post_per_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_likes_per", new TableInfo.Column("popularity_likes_per", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_comments_per", new TableInfo.Column("popularity_comments_per", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFalconUsers.put("popularity_posts_per", new TableInfo.Column("popularity_posts_per", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFalconUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFalconUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFalconUsers = new TableInfo("FalconUsers", _columnsFalconUsers, _foreignKeysFalconUsers, _indicesFalconUsers);
        final TableInfo _existingFalconUsers = TableInfo.read(_db, "FalconUsers");
        if (! _infoFalconUsers.equals(_existingFalconUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "FalconUsers(fma.appdata.room.tables.falconusers.FalconUsers).\n"
                  + " Expected:\n" + _infoFalconUsers + "\n"
                  + " Found:\n" + _existingFalconUsers);
        }
        // All six columns of BaseFalconUserData are NOT NULL, and base_pk holds primary key
        // position 1, making it the whole key.
        final HashMap<String, TableInfo.Column> _columnsBaseFalconUserData = new HashMap<String, TableInfo.Column>(6);
        _columnsBaseFalconUserData.put("base_pk", new TableInfo.Column("base_pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconUserData.put("base_username", new TableInfo.Column("base_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconUserData.put("base_full_name", new TableInfo.Column("base_full_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconUserData.put("base_profile_pic_url", new TableInfo.Column("base_profile_pic_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconUserData.put("creationTimeB", new TableInfo.Column("creationTimeB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconUserData.put("updateTimeB", new TableInfo.Column("updateTimeB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseFalconUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseFalconUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseFalconUserData = new TableInfo("BaseFalconUserData", _columnsBaseFalconUserData, _foreignKeysBaseFalconUserData, _indicesBaseFalconUserData);
        final TableInfo _existingBaseFalconUserData = TableInfo.read(_db, "BaseFalconUserData");
        if (! _infoBaseFalconUserData.equals(_existingBaseFalconUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseFalconUserData(fma.appdata.room.tables.BaseFalconUserData).\n"
                  + " Expected:\n" + _infoBaseFalconUserData + "\n"
                  + " Found:\n" + _existingBaseFalconUserData);
        }
        // Uses the same six column definitions as BaseFalconUserData, checked against the
        // BaseFalconFUserData table.
        final HashMap<String, TableInfo.Column> _columnsBaseFalconFUserData = new HashMap<String, TableInfo.Column>(6);
        _columnsBaseFalconFUserData.put("base_pk", new TableInfo.Column("base_pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconFUserData.put("base_username", new TableInfo.Column("base_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconFUserData.put("base_full_name", new TableInfo.Column("base_full_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconFUserData.put("base_profile_pic_url", new TableInfo.Column("base_profile_pic_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconFUserData.put("creationTimeB", new TableInfo.Column("creationTimeB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconFUserData.put("updateTimeB", new TableInfo.Column("updateTimeB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseFalconFUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseFalconFUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseFalconFUserData = new TableInfo("BaseFalconFUserData", _columnsBaseFalconFUserData, _foreignKeysBaseFalconFUserData, _indicesBaseFalconFUserData);
        final TableInfo _existingBaseFalconFUserData = TableInfo.read(_db, "BaseFalconFUserData");
        if (! _infoBaseFalconFUserData.equals(_existingBaseFalconFUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseFalconFUserData(fma.appdata.room.tables.falconusers.BaseFalconFUserData).\n"
                  + " Expected:\n" + _infoBaseFalconFUserData + "\n"
                  + " Found:\n" + _existingBaseFalconFUserData);
        }
        // Has 19 columns, each NOT NULL, with storyId at key position 1 and every other column at
        // 0.
        final HashMap<String, TableInfo.Column> _columnsBaseFalconStoryData = new HashMap<String, TableInfo.Column>(19);
        _columnsBaseFalconStoryData.put("storyId", new TableInfo.Column("storyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("storyIdWithPk", new TableInfo.Column("storyIdWithPk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("expiringAt", new TableInfo.Column("expiringAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("mediaWidth", new TableInfo.Column("mediaWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("mediaHeight", new TableInfo.Column("mediaHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("videoType", new TableInfo.Column("videoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("videoWidth", new TableInfo.Column("videoWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("videoHeight", new TableInfo.Column("videoHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("creationTimeB", new TableInfo.Column("creationTimeB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseFalconStoryData.put("updateTimeB", new TableInfo.Column("updateTimeB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseFalconStoryData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseFalconStoryData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseFalconStoryData = new TableInfo("BaseFalconStoryData", _columnsBaseFalconStoryData, _foreignKeysBaseFalconStoryData, _indicesBaseFalconStoryData);
        final TableInfo _existingBaseFalconStoryData = TableInfo.read(_db, "BaseFalconStoryData");
        if (! _infoBaseFalconStoryData.equals(_existingBaseFalconStoryData)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseFalconStoryData(fma.appdata.room.tables.BaseFalconStoryData).\n"
                  + " Expected:\n" + _infoBaseFalconStoryData + "\n"
                  + " Found:\n" + _existingBaseFalconStoryData);
        }
        // Has 21 columns: the 19 story columns with userPk in place of fUserPk, plus mediaLowUrl
        // and viewCount, and with creationTime and updateTime in place of the B-suffixed
        // timestamps.
        final HashMap<String, TableInfo.Column> _columnsUserStoriesAU = new HashMap<String, TableInfo.Column>(21);
        _columnsUserStoriesAU.put("storyId", new TableInfo.Column("storyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("userPk", new TableInfo.Column("userPk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("storyIdWithPk", new TableInfo.Column("storyIdWithPk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("expiringAt", new TableInfo.Column("expiringAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("mediaLowUrl", new TableInfo.Column("mediaLowUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("mediaWidth", new TableInfo.Column("mediaWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("mediaHeight", new TableInfo.Column("mediaHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("videoType", new TableInfo.Column("videoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("videoWidth", new TableInfo.Column("videoWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("videoHeight", new TableInfo.Column("videoHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStoriesAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStoriesAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStoriesAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStoriesAU = new TableInfo("UserStoriesAU", _columnsUserStoriesAU, _foreignKeysUserStoriesAU, _indicesUserStoriesAU);
        final TableInfo _existingUserStoriesAU = TableInfo.read(_db, "UserStoriesAU");
        if (! _infoUserStoriesAU.equals(_existingUserStoriesAU)) {
          return new RoomOpenHelper.ValidationResult(false, "UserStoriesAU(fma.appdata.room.tables.appuser.UserStoriesAU).\n"
                  + " Expected:\n" + _infoUserStoriesAU + "\n"
                  + " Found:\n" + _existingUserStoriesAU);
        }
        // randomId carries key position 1 while pk is 0, matching PRIMARY KEY(`randomId`) in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsActivitiesAU = new HashMap<String, TableInfo.Column>(9);
        _columnsActivitiesAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("activityType", new TableInfo.Column("activityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("data1", new TableInfo.Column("data1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("data2", new TableInfo.Column("data2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("data3", new TableInfo.Column("data3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivitiesAU = new HashSet<TableInfo.ForeignKey>(0);
        // Expects five indexes, each non-unique, over one column and ascending. The set is
        // compared with the indexes read from the file, so these must agree with the CREATE INDEX
        // statements by name and column.
        final HashSet<TableInfo.Index> _indicesActivitiesAU = new HashSet<TableInfo.Index>(5);
        _indicesActivitiesAU.add(new TableInfo.Index("index_ActivitiesAU_pk", false, Arrays.asList("pk"), Arrays.asList("ASC")));
        _indicesActivitiesAU.add(new TableInfo.Index("index_ActivitiesAU_fUserPk", false, Arrays.asList("fUserPk"), Arrays.asList("ASC")));
        _indicesActivitiesAU.add(new TableInfo.Index("index_ActivitiesAU_activityType", false, Arrays.asList("activityType"), Arrays.asList("ASC")));
        _indicesActivitiesAU.add(new TableInfo.Index("index_ActivitiesAU_data1", false, Arrays.asList("data1"), Arrays.asList("ASC")));
        _indicesActivitiesAU.add(new TableInfo.Index("index_ActivitiesAU_data2", false, Arrays.asList("data2"), Arrays.asList("ASC")));
        final TableInfo _infoActivitiesAU = new TableInfo("ActivitiesAU", _columnsActivitiesAU, _foreignKeysActivitiesAU, _indicesActivitiesAU);
        final TableInfo _existingActivitiesAU = TableInfo.read(_db, "ActivitiesAU");
        if (! _infoActivitiesAU.equals(_existingActivitiesAU)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivitiesAU(fma.appdata.room.tables.appuser.ActivitiesAU).\n"
                  + " Expected:\n" + _infoActivitiesAU + "\n"
                  + " Found:\n" + _existingActivitiesAU);
        }
        // ActivitiesTU repeats the nine ActivitiesAU column definitions but gets an empty index
        // set, matching a CREATE statement that adds no index.
        final HashMap<String, TableInfo.Column> _columnsActivitiesTU = new HashMap<String, TableInfo.Column>(9);
        _columnsActivitiesTU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("activityType", new TableInfo.Column("activityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("data1", new TableInfo.Column("data1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("data2", new TableInfo.Column("data2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("data3", new TableInfo.Column("data3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivitiesTU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivitiesTU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivitiesTU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivitiesTU = new TableInfo("ActivitiesTU", _columnsActivitiesTU, _foreignKeysActivitiesTU, _indicesActivitiesTU);
        final TableInfo _existingActivitiesTU = TableInfo.read(_db, "ActivitiesTU");
        if (! _infoActivitiesTU.equals(_existingActivitiesTU)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivitiesTU(fma.appdata.room.tables.trackers.ActivitiesTU).\n"
                  + " Expected:\n" + _infoActivitiesTU + "\n"
                  + " Found:\n" + _existingActivitiesTU);
        }
        // fUserPk holds key position 2 after pk's 1, mirroring PRIMARY KEY(`pk`, `fUserPk`). If
        // the two positions were swapped, the comparison with the file would fail.
        final HashMap<String, TableInfo.Column> _columnsFollowListsAU = new HashMap<String, TableInfo.Column>(10);
        _columnsFollowListsAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("followerListNow", new TableInfo.Column("followerListNow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("followingListNow", new TableInfo.Column("followingListNow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("followerRank", new TableInfo.Column("followerRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("followingRank", new TableInfo.Column("followingRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("whiteList", new TableInfo.Column("whiteList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // currentListId is the only nullable column of the table, so its NOT NULL flag is false.
        _columnsFollowListsAU.put("currentListId", new TableInfo.Column("currentListId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowListsAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowListsAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowListsAU = new TableInfo("FollowListsAU", _columnsFollowListsAU, _foreignKeysFollowListsAU, _indicesFollowListsAU);
        final TableInfo _existingFollowListsAU = TableInfo.read(_db, "FollowListsAU");
        if (! _infoFollowListsAU.equals(_existingFollowListsAU)) {
          return new RoomOpenHelper.ValidationResult(false, "FollowListsAU(fma.appdata.room.tables.appuser.FollowListsAU).\n"
                  + " Expected:\n" + _infoFollowListsAU + "\n"
                  + " Found:\n" + _existingFollowListsAU);
        }
        // FollowListsFU uses the same ten column definitions and key positions as FollowListsAU.
        final HashMap<String, TableInfo.Column> _columnsFollowListsFU = new HashMap<String, TableInfo.Column>(10);
        _columnsFollowListsFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("followerListNow", new TableInfo.Column("followerListNow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("followingListNow", new TableInfo.Column("followingListNow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("followerRank", new TableInfo.Column("followerRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("followingRank", new TableInfo.Column("followingRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("whiteList", new TableInfo.Column("whiteList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowListsFU.put("currentListId", new TableInfo.Column("currentListId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowListsFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowListsFU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowListsFU = new TableInfo("FollowListsFU", _columnsFollowListsFU, _foreignKeysFollowListsFU, _indicesFollowListsFU);
        final TableInfo _existingFollowListsFU = TableInfo.read(_db, "FollowListsFU");
        if (! _infoFollowListsFU.equals(_existingFollowListsFU)) {
          return new RoomOpenHelper.ValidationResult(false, "FollowListsFU(fma.appdata.room.tables.falconusers.FollowListsFU).\n"
                  + " Expected:\n" + _infoFollowListsFU + "\n"
                  + " Found:\n" + _existingFollowListsFU);
        }
        // postId, pk and fUserPk get positions 1, 2 and 3, in the order of the PRIMARY KEY clause.
        // postCode is 0 because it is outside the key.
        final HashMap<String, TableInfo.Column> _columnsPostLikersAU = new HashMap<String, TableInfo.Column>(6);
        _columnsPostLikersAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostLikersAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostLikersAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostLikersAU = new TableInfo("PostLikersAU", _columnsPostLikersAU, _foreignKeysPostLikersAU, _indicesPostLikersAU);
        final TableInfo _existingPostLikersAU = TableInfo.read(_db, "PostLikersAU");
        if (! _infoPostLikersAU.equals(_existingPostLikersAU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostLikersAU(fma.appdata.room.tables.appuser.PostLikersAU).\n"
                  + " Expected:\n" + _infoPostLikersAU + "\n"
                  + " Found:\n" + _existingPostLikersAU);
        }
        final HashMap<String, TableInfo.Column> _columnsPostLikersFU = new HashMap<String, TableInfo.Column>(6);
        _columnsPostLikersFU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersFU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersFU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostLikersFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostLikersFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostLikersFU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostLikersFU = new TableInfo("PostLikersFU", _columnsPostLikersFU, _foreignKeysPostLikersFU, _indicesPostLikersFU);
        final TableInfo _existingPostLikersFU = TableInfo.read(_db, "PostLikersFU");
        if (! _infoPostLikersFU.equals(_existingPostLikersFU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostLikersFU(fma.appdata.room.tables.falconusers.PostLikersFU).\n"
                  + " Expected:\n" + _infoPostLikersFU + "\n"
                  + " Found:\n" + _existingPostLikersFU);
        }
        // Key positions follow the PRIMARY KEY clause, not the order of entries in the map. For
        // (`postId`, `commentId`, `pk`, `fUserPk`) that gives postId 1, commentId 2, pk 3 and
        // fUserPk 4, even though commentId is added after comment.
        final HashMap<String, TableInfo.Column> _columnsPostCommentersAU = new HashMap<String, TableInfo.Column>(9);
        _columnsPostCommentersAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("commentCreatedAt", new TableInfo.Column("commentCreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostCommentersAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostCommentersAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostCommentersAU = new TableInfo("PostCommentersAU", _columnsPostCommentersAU, _foreignKeysPostCommentersAU, _indicesPostCommentersAU);
        final TableInfo _existingPostCommentersAU = TableInfo.read(_db, "PostCommentersAU");
        if (! _infoPostCommentersAU.equals(_existingPostCommentersAU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostCommentersAU(fma.appdata.room.tables.appuser.PostCommentersAU).\n"
                  + " Expected:\n" + _infoPostCommentersAU + "\n"
                  + " Found:\n" + _existingPostCommentersAU);
        }
        // PostCommentersFU uses the same nine column definitions and four key positions as
        // PostCommentersAU.
        final HashMap<String, TableInfo.Column> _columnsPostCommentersFU = new HashMap<String, TableInfo.Column>(9);
        _columnsPostCommentersFU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("commentCreatedAt", new TableInfo.Column("commentCreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostCommentersFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostCommentersFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostCommentersFU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostCommentersFU = new TableInfo("PostCommentersFU", _columnsPostCommentersFU, _foreignKeysPostCommentersFU, _indicesPostCommentersFU);
        final TableInfo _existingPostCommentersFU = TableInfo.read(_db, "PostCommentersFU");
        if (! _infoPostCommentersFU.equals(_existingPostCommentersFU)) {
          return new RoomOpenHelper.ValidationResult(false, "PostCommentersFU(fma.appdata.room.tables.falconusers.PostCommentersFU).\n"
                  + " Expected:\n" + _infoPostCommentersFU + "\n"
                  + " Found:\n" + _existingPostCommentersFU);
        }
        // UserPostsAU has 13 NOT NULL columns with postId as its sole key. pk has position 0 here,
        // so it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsUserPostsAU = new HashMap<String, TableInfo.Column>(13);
        _columnsUserPostsAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("lowImageUrl", new TableInfo.Column("lowImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("highImageUrl", new TableInfo.Column("highImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPostsAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPostsAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPostsAU = new TableInfo("UserPostsAU", _columnsUserPostsAU, _foreignKeysUserPostsAU, _indicesUserPostsAU);
        final TableInfo _existingUserPostsAU = TableInfo.read(_db, "UserPostsAU");
        if (! _infoUserPostsAU.equals(_existingUserPostsAU)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPostsAU(fma.appdata.room.tables.appuser.UserPostsAU).\n"
                  + " Expected:\n" + _infoUserPostsAU + "\n"
                  + " Found:\n" + _existingUserPostsAU);
        }
        // UserPostsFU uses the same 13 column definitions as UserPostsAU.
        final HashMap<String, TableInfo.Column> _columnsUserPostsFU = new HashMap<String, TableInfo.Column>(13);
        _columnsUserPostsFU.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("lowImageUrl", new TableInfo.Column("lowImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("highImageUrl", new TableInfo.Column("highImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPostsFU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPostsFU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPostsFU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPostsFU = new TableInfo("UserPostsFU", _columnsUserPostsFU, _foreignKeysUserPostsFU, _indicesUserPostsFU);
        final TableInfo _existingUserPostsFU = TableInfo.read(_db, "UserPostsFU");
        if (! _infoUserPostsFU.equals(_existingUserPostsFU)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPostsFU(fma.appdata.room.tables.falconusers.UserPostsFU).\n"
                  + " Expected:\n" + _infoUserPostsFU + "\n"
                  + " Found:\n" + _existingUserPostsFU);
        }
        // StoryViewersAU key positions are storyId 1, pk 2 and fUserPk 3. falconRank and the
        // timestamps are 0.
        final HashMap<String, TableInfo.Column> _columnsStoryViewersAU = new HashMap<String, TableInfo.Column>(6);
        _columnsStoryViewersAU.put("storyId", new TableInfo.Column("storyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryViewersAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryViewersAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryViewersAU.put("falconRank", new TableInfo.Column("falconRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryViewersAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryViewersAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryViewersAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryViewersAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryViewersAU = new TableInfo("StoryViewersAU", _columnsStoryViewersAU, _foreignKeysStoryViewersAU, _indicesStoryViewersAU);
        final TableInfo _existingStoryViewersAU = TableInfo.read(_db, "StoryViewersAU");
        if (! _infoStoryViewersAU.equals(_existingStoryViewersAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryViewersAU(fma.appdata.room.tables.appuser.StoryViewersAU).\n"
                  + " Expected:\n" + _infoStoryViewersAU + "\n"
                  + " Found:\n" + _existingStoryViewersAU);
        }
        // The StoryTrayAU key is pk then mediaId, at positions 1 and 2. fUserPk is an ordinary
        // column at position 0.
        final HashMap<String, TableInfo.Column> _columnsStoryTrayAU = new HashMap<String, TableInfo.Column>(8);
        _columnsStoryTrayAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("seenLocal", new TableInfo.Column("seenLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryTrayAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryTrayAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryTrayAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryTrayAU = new TableInfo("StoryTrayAU", _columnsStoryTrayAU, _foreignKeysStoryTrayAU, _indicesStoryTrayAU);
        final TableInfo _existingStoryTrayAU = TableInfo.read(_db, "StoryTrayAU");
        if (! _infoStoryTrayAU.equals(_existingStoryTrayAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryTrayAU(fma.appdata.room.tables.appuser.StoryTrayAU).\n"
                  + " Expected:\n" + _infoStoryTrayAU + "\n"
                  + " Found:\n" + _existingStoryTrayAU);
        }
        // randomId is the key at position 1, so pk and postId are plain NOT NULL columns here.
        final HashMap<String, TableInfo.Column> _columnsStatisticsPostAU = new HashMap<String, TableInfo.Column>(9);
        _columnsStatisticsPostAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("postCode", new TableInfo.Column("postCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("takenAt", new TableInfo.Column("takenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsPostAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsPostAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsPostAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsPostAU = new TableInfo("StatisticsPostAU", _columnsStatisticsPostAU, _foreignKeysStatisticsPostAU, _indicesStatisticsPostAU);
        final TableInfo _existingStatisticsPostAU = TableInfo.read(_db, "StatisticsPostAU");
        if (! _infoStatisticsPostAU.equals(_existingStatisticsPostAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsPostAU(fma.appdata.room.tables.appuser.StatisticsPostAU).\n"
                  + " Expected:\n" + _infoStatisticsPostAU + "\n"
                  + " Found:\n" + _existingStatisticsPostAU);
        }
        // StatisticsGeneralAU has 11 columns, each NOT NULL, with randomId as its key.
        final HashMap<String, TableInfo.Column> _columnsStatisticsGeneralAU = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsGeneralAU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("likeTotal", new TableInfo.Column("likeTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("commentTotal", new TableInfo.Column("commentTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("oldestPostTakenAt", new TableInfo.Column("oldestPostTakenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("latestPostTakenAt", new TableInfo.Column("latestPostTakenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralAU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsGeneralAU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsGeneralAU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsGeneralAU = new TableInfo("StatisticsGeneralAU", _columnsStatisticsGeneralAU, _foreignKeysStatisticsGeneralAU, _indicesStatisticsGeneralAU);
        final TableInfo _existingStatisticsGeneralAU = TableInfo.read(_db, "StatisticsGeneralAU");
        if (! _infoStatisticsGeneralAU.equals(_existingStatisticsGeneralAU)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsGeneralAU(fma.appdata.room.tables.appuser.StatisticsGeneralAU).\n"
                  + " Expected:\n" + _infoStatisticsGeneralAU + "\n"
                  + " Found:\n" + _existingStatisticsGeneralAU);
        }
        // StatisticsGeneralTU is checked against the same 11 column definitions as
        // StatisticsGeneralAU, under its own name.
        final HashMap<String, TableInfo.Column> _columnsStatisticsGeneralTU = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsGeneralTU.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("likeTotal", new TableInfo.Column("likeTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("commentTotal", new TableInfo.Column("commentTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("oldestPostTakenAt", new TableInfo.Column("oldestPostTakenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("latestPostTakenAt", new TableInfo.Column("latestPostTakenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("randomId", new TableInfo.Column("randomId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsGeneralTU.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsGeneralTU = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsGeneralTU = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsGeneralTU = new TableInfo("StatisticsGeneralTU", _columnsStatisticsGeneralTU, _foreignKeysStatisticsGeneralTU, _indicesStatisticsGeneralTU);
        final TableInfo _existingStatisticsGeneralTU = TableInfo.read(_db, "StatisticsGeneralTU");
        if (! _infoStatisticsGeneralTU.equals(_existingStatisticsGeneralTU)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsGeneralTU(fma.appdata.room.tables.trackers.StatisticsGeneralTU).\n"
                  + " Expected:\n" + _infoStatisticsGeneralTU + "\n"
                  + " Found:\n" + _existingStatisticsGeneralTU);
        }
        // TrackerUsers has four columns, with the key (pk, fUserPk) at positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsTrackerUsers = new HashMap<String, TableInfo.Column>(4);
        _columnsTrackerUsers.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerUsers.put("fUserPk", new TableInfo.Column("fUserPk", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerUsers.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerUsers.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackerUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackerUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackerUsers = new TableInfo("TrackerUsers", _columnsTrackerUsers, _foreignKeysTrackerUsers, _indicesTrackerUsers);
        final TableInfo _existingTrackerUsers = TableInfo.read(_db, "TrackerUsers");
        if (! _infoTrackerUsers.equals(_existingTrackerUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "TrackerUsers(fma.appdata.room.tables.trackers.TrackerUsers).\n"
                  + " Expected:\n" + _infoTrackerUsers + "\n"
                  + " Found:\n" + _existingTrackerUsers);
        }
        // LogsRM's six nullable columns carry a false NOT NULL flag, and logId is the key at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsLogsRM = new HashMap<String, TableInfo.Column>(11);
        _columnsLogsRM.put("logId", new TableInfo.Column("logId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("pk", new TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("object1", new TableInfo.Column("object1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("object2", new TableInfo.Column("object2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("number1", new TableInfo.Column("number1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("number2", new TableInfo.Column("number2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogsRM.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogsRM = new HashSet<TableInfo.ForeignKey>(0);
        // The two expected LogsRM indexes match its CREATE INDEX statements: non-unique,
        // single-column and ascending.
        final HashSet<TableInfo.Index> _indicesLogsRM = new HashSet<TableInfo.Index>(2);
        _indicesLogsRM.add(new TableInfo.Index("index_LogsRM_creationTime", false, Arrays.asList("creationTime"), Arrays.asList("ASC")));
        _indicesLogsRM.add(new TableInfo.Index("index_LogsRM_updateTime", false, Arrays.asList("updateTime"), Arrays.asList("ASC")));
        final TableInfo _infoLogsRM = new TableInfo("LogsRM", _columnsLogsRM, _foreignKeysLogsRM, _indicesLogsRM);
        final TableInfo _existingLogsRM = TableInfo.read(_db, "LogsRM");
        if (! _infoLogsRM.equals(_existingLogsRM)) {
          return new RoomOpenHelper.ValidationResult(false, "LogsRM(fma.appdata.room.tables.LogsRM).\n"
                  + " Expected:\n" + _infoLogsRM + "\n"
                  + " Found:\n" + _existingLogsRM);
        }
        // Reached only when all 23 tables matched. A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5f7aadd71fd1fa05924dd1cc1ee28d8", "a5f7aadd71fd1fa05924dd1cc1ee28d8");
    // Builds the configuration for the SQLite helper. It takes the database name from the builder,
    // where a null name gives an in-memory database, and sets the RoomOpenHelper above as the
    // callback that creates, upgrades and opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration. RoomDatabase keeps the helper it makes
    // behind getOpenHelper(), which clearAllTables uses below.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches the table names passed here and reports changes to observers registered by
   * table name. Each name must therefore be a table that createAllTables creates.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow-table map is empty: it would link an FTS table to its content table, and this
    // schema has no FTS tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // The view map is empty because the schema defines no views whose tables would need watching.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppUsers","FalconUsers","BaseFalconUserData","BaseFalconFUserData","BaseFalconStoryData","UserStoriesAU","ActivitiesAU","ActivitiesTU","FollowListsAU","FollowListsFU","PostLikersAU","PostLikersFU","PostCommentersAU","PostCommentersFU","UserPostsAU","UserPostsFU","StoryViewersAU","StoryTrayAU","StatisticsPostAU","StatisticsGeneralAU","StatisticsGeneralTU","TrackerUsers","LogsRM");
  }

  /**
   * Deletes every row from the 23 app tables inside one transaction, then compacts the file.
   * room_master_table is left alone, so the identity hash survives.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    // Deleting every row and vacuuming can take long enough to freeze the UI.
    super.assertNotMainThread();
    // Getting the writable database opens the file first, creating or migrating it if needed, so
    // the delegate callbacks above may run here.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // RoomDatabase's beginTransaction brings the invalidation tracker up to date before the
      // deletes. Its endTransaction then prompts the tracker to refresh, so observers of the
      // cleared tables are notified.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppUsers`");
      _db.execSQL("DELETE FROM `FalconUsers`");
      _db.execSQL("DELETE FROM `BaseFalconUserData`");
      _db.execSQL("DELETE FROM `BaseFalconFUserData`");
      _db.execSQL("DELETE FROM `BaseFalconStoryData`");
      _db.execSQL("DELETE FROM `UserStoriesAU`");
      _db.execSQL("DELETE FROM `ActivitiesAU`");
      _db.execSQL("DELETE FROM `ActivitiesTU`");
      _db.execSQL("DELETE FROM `FollowListsAU`");
      _db.execSQL("DELETE FROM `FollowListsFU`");
      _db.execSQL("DELETE FROM `PostLikersAU`");
      _db.execSQL("DELETE FROM `PostLikersFU`");
      _db.execSQL("DELETE FROM `PostCommentersAU`");
      _db.execSQL("DELETE FROM `PostCommentersFU`");
      _db.execSQL("DELETE FROM `UserPostsAU`");
      _db.execSQL("DELETE FROM `UserPostsFU`");
      _db.execSQL("DELETE FROM `StoryViewersAU`");
      _db.execSQL("DELETE FROM `StoryTrayAU`");
      _db.execSQL("DELETE FROM `StatisticsPostAU`");
      _db.execSQL("DELETE FROM `StatisticsGeneralAU`");
      _db.execSQL("DELETE FROM `StatisticsGeneralTU`");
      _db.execSQL("DELETE FROM `TrackerUsers`");
      _db.execSQL("DELETE FROM `LogsRM`");
      // If any DELETE throws, this line is skipped and endTransaction rolls back every delete, so
      // the tables are cleared together or not at all.
      super.setTransactionSuccessful();
    } finally {
      // The finally block closes the transaction even when a DELETE has thrown.
      super.endTransaction();
      // A FULL WAL checkpoint copies the write-ahead log's pages into the main file. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. When the caller still holds an outer
      // transaction, the file is left at its size. Otherwise VACUUM rebuilds the file and frees
      // the space the deleted rows used.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO class to the type converters it needs. Every list is empty, so none of the 21
   * DAOs needs a converter supplied to the builder. A DAO missing from this map is treated as
   * needing none.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppUserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserPostsFUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LogsRMDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ActivitiesAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserPostsAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PostLikersAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PostLikersFUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BaseFalconUserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FalconUserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FollowListsAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FollowListsFUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BaseFalconFUserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BaseStoryDataDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserStoriesAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StoryViewersAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StoryTrayAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatisticsPostAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PostCommentersAUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TrackersDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PostCommentersFUDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatisticsGeneralAUDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Empty, so no AutoMigrationSpec class has to be passed to the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns no automatic migrations. Moving a version 1 file to version 2 therefore relies on
   * migrations given to the builder, or on destructive fallback through dropAllTables and
   * createAllTables.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Uses double-checked lazy creation. The unlocked read returns an existing DAO cheaply.
   * Otherwise the lock on this is taken and the field is checked again, because another thread may
   * have created the DAO while this one waited. Without the second check, two instances could be
   * built and callers could end up holding different ones.
   */
  @Override
  public AppUserDao appUserDao() {
    if (_appUserDao != null) {
      return _appUserDao;
    } else {
      synchronized(this) {
        if(_appUserDao == null) {
          // The DAO is handed this database, through which it reaches the open helper and the
          // invalidation tracker.
          _appUserDao = new AppUserDao_Impl(this);
        }
        return _appUserDao;
      }
    }
  }

  /**
   * Follows the same pattern as appUserDao. The lock is the database object itself and is shared
   * by all 21 accessors, so first calls to different accessors from different threads wait for one
   * another briefly.
   */
  @Override
  public UserPostsFUDao userPostsFUDao() {
    if (_userPostsFUDao != null) {
      return _userPostsFUDao;
    } else {
      synchronized(this) {
        if(_userPostsFUDao == null) {
          _userPostsFUDao = new UserPostsFUDao_Impl(this);
        }
        return _userPostsFUDao;
      }
    }
  }

  /**
   * Once created, the DAO is kept for the life of this database object, and the same instance is
   * returned on each later call.
   */
  @Override
  public LogsRMDao logsRMDao() {
    if (_logsRMDao != null) {
      return _logsRMDao;
    } else {
      synchronized(this) {
        if(_logsRMDao == null) {
          _logsRMDao = new LogsRMDao_Impl(this);
        }
        return _logsRMDao;
      }
    }
  }

  /**
   * The fast path at the top takes no lock, so after the first call this accessor costs a single
   * volatile read.
   */
  @Override
  public ActivitiesAUDao activitiesAUDao() {
    if (_activitiesAUDao != null) {
      return _activitiesAUDao;
    } else {
      synchronized(this) {
        if(_activitiesAUDao == null) {
          _activitiesAUDao = new ActivitiesAUDao_Impl(this);
        }
        return _activitiesAUDao;
      }
    }
  }

  /**
   * The return inside the synchronized block hands back the field as re-read under the lock, which
   * is the instance every other caller also receives.
   */
  @Override
  public UserPostsAUDao userPostsAUDao() {
    if (_userPostsAUDao != null) {
      return _userPostsAUDao;
    } else {
      synchronized(this) {
        if(_userPostsAUDao == null) {
          _userPostsAUDao = new UserPostsAUDao_Impl(this);
        }
        return _userPostsAUDao;
      }
    }
  }

  /**
   * Suppose two threads call this at once and both see null on the fast path. The first to take
   * the lock builds the DAO. The second finds the field set on its re-check and returns that same
   * instance.
   */
  @Override
  public PostLikersAUDao postLikersAUDao() {
    if (_postLikersAUDao != null) {
      return _postLikersAUDao;
    } else {
      synchronized(this) {
        if(_postLikersAUDao == null) {
          _postLikersAUDao = new PostLikersAUDao_Impl(this);
        }
        return _postLikersAUDao;
      }
    }
  }

  @Override
  public PostLikersFUDao postLikersFUDao() {
    if (_postLikersFUDao != null) {
      return _postLikersFUDao;
    } else {
      synchronized(this) {
        if(_postLikersFUDao == null) {
          _postLikersFUDao = new PostLikersFUDao_Impl(this);
        }
        return _postLikersFUDao;
      }
    }
  }

  /**
   * The assignment inside the lock is the only write to _baseFalconUserDao. Its volatile write
   * happens before the lock is released, so the next unlocked reader sees the finished DAO.
   */
  @Override
  public BaseFalconUserDao baseFalconUserDao() {
    if (_baseFalconUserDao != null) {
      return _baseFalconUserDao;
    } else {
      synchronized(this) {
        if(_baseFalconUserDao == null) {
          _baseFalconUserDao = new BaseFalconUserDao_Impl(this);
        }
        return _baseFalconUserDao;
      }
    }
  }

  @Override
  public FalconUserDao falconUserDao() {
    if (_falconUserDao != null) {
      return _falconUserDao;
    } else {
      synchronized(this) {
        if(_falconUserDao == null) {
          _falconUserDao = new FalconUserDao_Impl(this);
        }
        return _falconUserDao;
      }
    }
  }

  @Override
  public FollowListsAUDao followListsAUDao() {
    if (_followListsAUDao != null) {
      return _followListsAUDao;
    } else {
      synchronized(this) {
        if(_followListsAUDao == null) {
          _followListsAUDao = new FollowListsAUDao_Impl(this);
        }
        return _followListsAUDao;
      }
    }
  }

  @Override
  public FollowListsFUDao followListsFUDao() {
    if (_followListsFUDao != null) {
      return _followListsFUDao;
    } else {
      synchronized(this) {
        if(_followListsFUDao == null) {
          _followListsFUDao = new FollowListsFUDao_Impl(this);
        }
        return _followListsFUDao;
      }
    }
  }

  @Override
  public BaseFalconFUserDao baseFalconFUserDao() {
    if (_baseFalconFUserDao != null) {
      return _baseFalconFUserDao;
    } else {
      synchronized(this) {
        if(_baseFalconFUserDao == null) {
          _baseFalconFUserDao = new BaseFalconFUserDao_Impl(this);
        }
        return _baseFalconFUserDao;
      }
    }
  }

  /**
   * The DAO is built only when first asked for, so an app that never calls this accessor never
   * constructs BaseStoryDataDao_Impl.
   */
  @Override
  public BaseStoryDataDao baseStoryDataDao() {
    if (_baseStoryDataDao != null) {
      return _baseStoryDataDao;
    } else {
      synchronized(this) {
        if(_baseStoryDataDao == null) {
          _baseStoryDataDao = new BaseStoryDataDao_Impl(this);
        }
        return _baseStoryDataDao;
      }
    }
  }

  @Override
  public UserStoriesAUDao userStoriesAUDao() {
    if (_userStoriesAUDao != null) {
      return _userStoriesAUDao;
    } else {
      synchronized(this) {
        if(_userStoriesAUDao == null) {
          _userStoriesAUDao = new UserStoriesAUDao_Impl(this);
        }
        return _userStoriesAUDao;
      }
    }
  }

  @Override
  public StoryViewersAUDao storyViewersAUDao() {
    if (_storyViewersAUDao != null) {
      return _storyViewersAUDao;
    } else {
      synchronized(this) {
        if(_storyViewersAUDao == null) {
          _storyViewersAUDao = new StoryViewersAUDao_Impl(this);
        }
        return _storyViewersAUDao;
      }
    }
  }

  @Override
  public StoryTrayAUDao storyTrayAUDao() {
    if (_storyTrayAUDao != null) {
      return _storyTrayAUDao;
    } else {
      synchronized(this) {
        if(_storyTrayAUDao == null) {
          _storyTrayAUDao = new StoryTrayAUDao_Impl(this);
        }
        return _storyTrayAUDao;
      }
    }
  }

  /**
   * Locks on this like the other accessors. Code elsewhere that synchronizes on the database
   * object can therefore delay the first creation of this DAO.
   */
  @Override
  public StatisticsPostAUDao statisticsPostAUDao() {
    if (_statisticsPostAUDao != null) {
      return _statisticsPostAUDao;
    } else {
      synchronized(this) {
        if(_statisticsPostAUDao == null) {
          _statisticsPostAUDao = new StatisticsPostAUDao_Impl(this);
        }
        return _statisticsPostAUDao;
      }
    }
  }

  @Override
  public PostCommentersAUDao postCommentersAUDao() {
    if (_postCommentersAUDao != null) {
      return _postCommentersAUDao;
    } else {
      synchronized(this) {
        if(_postCommentersAUDao == null) {
          _postCommentersAUDao = new PostCommentersAUDao_Impl(this);
        }
        return _postCommentersAUDao;
      }
    }
  }

  @Override
  public TrackersDao trackersDao() {
    if (_trackersDao != null) {
      return _trackersDao;
    } else {
      synchronized(this) {
        if(_trackersDao == null) {
          _trackersDao = new TrackersDao_Impl(this);
        }
        return _trackersDao;
      }
    }
  }

  @Override
  public PostCommentersFUDao postCommentersFUDao() {
    if (_postCommentersFUDao != null) {
      return _postCommentersFUDao;
    } else {
      synchronized(this) {
        if(_postCommentersFUDao == null) {
          _postCommentersFUDao = new PostCommentersFUDao_Impl(this);
        }
        return _postCommentersFUDao;
      }
    }
  }

  /**
   * This is the last of the 21 accessors. Each DAO also appears, with an empty converter list, in
   * getRequiredTypeConverters. Adding a DAO therefore means adding a volatile field, an accessor
   * in this pattern and a map entry.
   */
  @Override
  public StatisticsGeneralAUDao statisticsGeneralAUDao() {
    if (_statisticsGeneralAUDao != null) {
      return _statisticsGeneralAUDao;
    } else {
      synchronized(this) {
        if(_statisticsGeneralAUDao == null) {
          _statisticsGeneralAUDao = new StatisticsGeneralAUDao_Impl(this);
        }
        return _statisticsGeneralAUDao;
      }
    }
  }
}
