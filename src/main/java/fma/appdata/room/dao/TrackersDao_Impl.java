/*
 * Stores and reads the tracking data of an account through Room: which users it tracks, what those
 * users did, and periodic statistic snapshots of them. The constructor builds one insertion and
 * one deletion adapter per entity, plus two shared statements that prune old rows. Every write
 * method runs one of these inside its own transaction through CoroutinesRoom.execute, so each
 * batch either lands whole or rolls back whole. Reads either run once and return a list, or a
 * single row that is null when nothing matches, or they return LiveData that reruns its query
 * whenever a named table changes. The activity feed is a paging DataSource.Factory that joins
 * activities with stored user data and filters by activity type.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.app.enums.ActivityTypes;
import fma.appdata.room.Converters;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.trackers.ActivitiesTU;
import fma.appdata.room.tables.trackers.StatisticsGeneralTU;
import fma.appdata.room.tables.trackers.TrackerUsers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the tracking tables (TrackerUsers, ActivitiesTU, StatisticsGeneralTU), written by
 * hand in the generated style. TrackerUsers.pk is the account and fUserPk the tracked user; the
 * activities and statistics of a tracked user carry its pk.
 */
public final class TrackersDao_Impl implements TrackersDao {
  /**
   * Every query, adapter and transaction in this DAO goes through this database. It also supplies
   * the invalidation tracker that makes the LiveData results rerun their queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes TrackerUsers rows with INSERT OR REPLACE, so a row that collides on a key or unique
   * column overwrites the stored one instead of failing.
   */
  private final EntityInsertionAdapter<TrackerUsers> __insertionAdapterOfTrackerUsers;

  /**
   * Writes activity rows with INSERT OR ABORT, so a colliding row makes the statement throw rather
   * than overwrite.
   */
  private final EntityInsertionAdapter<ActivitiesTU> __insertionAdapterOfActivitiesTU;

  /**
   * Writes statistic snapshots with INSERT OR REPLACE, the same upsert behaviour as the
   * TrackerUsers adapter.
   */
  private final EntityInsertionAdapter<StatisticsGeneralTU> __insertionAdapterOfStatisticsGeneralTU;

  /**
   * Translates ActivityTypes to and from the text stored in activityType. It is used when binding
   * inserts, when binding the type filter of the feed query, and when reading feed rows back, so
   * both directions must stay consistent with each other.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes a tracker link by matching both pk and fUserPk, so removing one tracked user leaves
   * the account's other links in place.
   */
  private final EntityDeletionOrUpdateAdapter<TrackerUsers> __deletionAdapterOfTrackerUsers;

  /**
   * Deletes activities by randomId alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ActivitiesTU> __deletionAdapterOfActivitiesTU;

  /**
   * Deletes statistic snapshots by randomId alone, like the activity deletion adapter.
   */
  private final EntityDeletionOrUpdateAdapter<StatisticsGeneralTU> __deletionAdapterOfStatisticsGeneralTU;

  /**
   * Reusable statement that prunes activities older than a cutoff. Room hands it out through
   * acquire, and it must be given back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldActivitiesData;

  /**
   * Reusable statement that prunes statistic snapshots, used in the same acquire and release
   * pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldStatsData;

  /**
   * Builds every adapter and shared statement once per DAO instance. Construction only stores
   * references, and each SQL string is compiled from createQuery when its statement is first
   * acquired.
   */
  public TrackersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerUsers = new EntityInsertionAdapter<TrackerUsers>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TrackerUsers` (`pk`,`fUserPk`,`creationTime`,`updateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerUsers value) {
        // Bind positions follow the column list in createQuery. Reordering either side without the
        // other writes values into the wrong columns.
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
        stmt.bindLong(3, value.getCreationTime());
        stmt.bindLong(4, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfActivitiesTU = new EntityInsertionAdapter<ActivitiesTU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ActivitiesTU` (`pk`,`fUserPk`,`activityType`,`data1`,`data2`,`data3`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivitiesTU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
        final String _tmp;
        // activityType is stored as the converter's text form. A null from the converter is
        // written as SQL NULL.
        _tmp = __converters.activityTypeToString(value.getActivityType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The three data fields and randomId are nullable text and bind NULL when absent. The pk,
        // fUserPk and time columns are always bound as integers.
        if (value.getData1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData3());
        }
        if (value.getRandomId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRandomId());
        }
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfStatisticsGeneralTU = new EntityInsertionAdapter<StatisticsGeneralTU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatisticsGeneralTU` (`pk`,`likeTotal`,`commentTotal`,`followerCount`,`followingCount`,`mediaCount`,`oldestPostTakenAt`,`latestPostTakenAt`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsGeneralTU value) {
        // The counts and the oldest and latest post timestamps are bound as integers. Only
        // randomId can be written as NULL.
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getLikeTotal());
        stmt.bindLong(3, value.getCommentTotal());
        stmt.bindLong(4, value.getFollowerCount());
        stmt.bindLong(5, value.getFollowingCount());
        stmt.bindLong(6, value.getMediaCount());
        stmt.bindLong(7, value.getOldestPostTakenAt());
        stmt.bindLong(8, value.getLatestPostTakenAt());
        if (value.getRandomId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRandomId());
        }
        stmt.bindLong(10, value.getCreationTime());
        stmt.bindLong(11, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfTrackerUsers = new EntityDeletionOrUpdateAdapter<TrackerUsers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TrackerUsers` WHERE `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerUsers value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
      }
    };
    this.__deletionAdapterOfActivitiesTU = new EntityDeletionOrUpdateAdapter<ActivitiesTU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ActivitiesTU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivitiesTU value) {
        // A null randomId binds NULL. Because `randomId = NULL` is never true in SQL, such an
        // entity deletes no row.
        if (value.getRandomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRandomId());
        }
      }
    };
    this.__deletionAdapterOfStatisticsGeneralTU = new EntityDeletionOrUpdateAdapter<StatisticsGeneralTU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatisticsGeneralTU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsGeneralTU value) {
        // Same NULL rule as the activity deletion: a snapshot without a randomId is never removed
        // by this adapter.
        if (value.getRandomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRandomId());
        }
      }
    };
    this.__preparedStmtOfDeleteOldActivitiesData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a row whose creationTime equals the cutoff survives. With a
        // cutoff of 1000, a row at 999 is deleted and a row at 1000 is kept.
        final String _query = "DELETE FROM ActivitiesTU WHERE creationTime < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldStatsData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same strict cutoff as the activity prune, applied to statistic snapshots.
        final String _query = "DELETE FROM StatisticsGeneralTU WHERE creationTime < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertTrackerUsers(final List<TrackerUsers> users, final Continuation<? super Unit> continuation) {
    // Passing true routes the work through Room's transaction path. The explicit transaction makes
    // the batch atomic: setTransactionSuccessful is reached only after every row is written, so
    // the endTransaction in finally either commits all rows or rolls them all back. The Callable
    // returns Unit to match the suspend signature of the interface.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTrackerUsers(final TrackerUsers[] users, final Continuation<? super Unit> continuation) {
    // Array overload with the same transaction and all-or-nothing handling as the list version.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrackerUsers(final TrackerUsers[] users, final Continuation<? super Unit> continuation) {
    // Runs the two-column delete once for each entity, all inside a single transaction. An entity
    // with no matching row affects nothing and raises no error.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTrackerUsers.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrackerUsers(final List<TrackerUsers> users, final Continuation<? super Unit> continuation) {
    // List overload of the tracker-link deletion, with the same single-transaction behaviour.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTrackerUsers.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTrackerActivities(final List<ActivitiesTU> activities, final Continuation<? super Unit> continuation) {
    // A colliding row makes INSERT OR ABORT throw. The exception skips setTransactionSuccessful,
    // so endTransaction rolls back the whole batch, including rows that were already inserted.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivitiesTU.insert(activities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTrackerActivities(final ActivitiesTU[] activities, final Continuation<? super Unit> continuation) {
    // Array overload with the same all-or-nothing behaviour when a row collides.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivitiesTU.insert(activities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrackerActivities(final List<ActivitiesTU> activities, final Continuation<? super Unit> continuation) {
    // Each passed activity removes every row carrying its randomId, not only a single row. All of
    // these deletes share one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfActivitiesTU.handleMultiple(activities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrackerActivities(final ActivitiesTU[] activities, final Continuation<? super Unit> continuation) {
    // Array overload of the randomId delete, with the same transaction handling.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfActivitiesTU.handleMultiple(activities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertStatisticsTU(final List<StatisticsGeneralTU> stats, final Continuation<? super Unit> continuation) {
    // REPLACE lets a snapshot that collides with a stored one overwrite it. Inserting the same
    // rows twice therefore leaves one copy each instead of failing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralTU.insert(stats);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertStatisticsTU(final StatisticsGeneralTU[] stats, final Continuation<? super Unit> continuation) {
    // Array overload of the snapshot upsert, run in one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralTU.insert(stats);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteStatisticsTU(final List<StatisticsGeneralTU> stats, final Continuation<? super Unit> continuation) {
    // Removes snapshots by randomId inside one transaction. Passing the same snapshot twice is
    // harmless, because the second delete finds nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfStatisticsGeneralTU.handleMultiple(stats);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteStatisticsTU(final StatisticsGeneralTU[] stats, final Continuation<? super Unit> continuation) {
    // Array overload of the snapshot deletion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfStatisticsGeneralTU.handleMultiple(stats);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Long>> trackerLiveList(final long pk) {
    // Yields the fUserPk of every link belonging to account pk, newest link first. The query runs
    // only while the LiveData is observed and runs again whenever TrackerUsers changes.
    final String _sql = "SELECT fUserPk FROM TrackerUsers WHERE pk = ? ORDER BY creationTime DESC";
    // The statement is acquired once and reused by every rerun. For that reason it is released
    // only in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TrackerUsers"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            // A NULL fUserPk becomes a null element rather than 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the Callable, and with it the LiveData, is garbage
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public Object trackerListForPks(final List<Long> pks, final Continuation<? super List<TrackerUsers>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Loads every tracker link whose account pk is in pks, in whatever order SQLite returns the
    // rows.
    _stringBuilder.append("SELECT * FROM TrackerUsers WHERE pk IN (");
    final int _inputSize = pks.size();
    // Appends one placeholder per element. For three pks the SQL ends in IN (?,?,?) and three
    // arguments are bound. An empty list gives IN (), which SQLite accepts and which matches
    // nothing. Very long lists can exceed SQLite's limit on bound parameters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : pks) {
      // A null element binds NULL, which IN never matches, so it contributes no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Passing false makes this a plain read that runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<TrackerUsers>>() {
      @Override
      public List<TrackerUsers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the row loop. A column missing from
          // the result makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<TrackerUsers> _result = new ArrayList<TrackerUsers>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrackerUsers _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new TrackerUsers(_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement serves a single query, so it is released together with the cursor.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object trackerUserData(final List<Long> fUserPks, final Continuation<? super List<? extends BaseFalconUserData>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Fetches the stored username, full name and picture URL for each given tracked-user pk. It
    // follows the same placeholder and null rules as trackerListForPks, and the result order is
    // whatever SQLite returns.
    _stringBuilder.append("SELECT * FROM BaseFalconUserData WHERE base_pk IN (");
    final int _inputSize = fUserPks.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : fUserPks) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<BaseFalconUserData>>() {
      @Override
      public List<BaseFalconUserData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The columns of this table use a base_ prefix and B-suffixed time names. They are read
          // by those names and passed into the constructor in the same order.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "base_pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "base_username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "base_full_name");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_profile_pic_url");
          final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeB");
          final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeB");
          final List<BaseFalconUserData> _result = new ArrayList<BaseFalconUserData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BaseFalconUserData _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final long _tmpCreationTimeB;
            _tmpCreationTimeB = _cursor.getLong(_cursorIndexOfCreationTimeB);
            final long _tmpUpdateTimeB;
            _tmpUpdateTimeB = _cursor.getLong(_cursorIndexOfUpdateTimeB);
            _item = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object trackerUserData(final long pk, final long fUserPk, final Continuation<? super TrackerUsers> continuation) {
    // Looks up the one link between account pk and tracked user fUserPk. LIMIT 1 stops the scan at
    // the first match.
    final String _sql = "SELECT * FROM TrackerUsers WHERE pk = ? AND fUserPk = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    return CoroutinesRoom.execute(__db, false, new Callable<TrackerUsers>() {
      @Override
      public TrackerUsers call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final TrackerUsers _result;
          if (_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new TrackerUsers(_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
          } else {
            // When no link exists the method returns null instead of throwing, so callers can use
            // it as an existence check.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<StatisticsGeneralTU>> statsData(final long pk, final long trackerPk) {
    // Lists every snapshot stored under trackerPk, oldest first by creationTime. It emits again
    // whenever StatisticsGeneralTU changes.
    final String _sql = "SELECT * FROM StatisticsGeneralTU WHERE pk = ? ORDER BY creationTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only value bound is trackerPk, and it is matched against the table's pk column.
    _statement.bindLong(_argIndex, trackerPk);
    return __db.getInvalidationTracker().createLiveData(new String[]{"StatisticsGeneralTU"}, false, new Callable<List<StatisticsGeneralTU>>() {
      @Override
      public List<StatisticsGeneralTU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfOldestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPostTakenAt");
          final int _cursorIndexOfLatestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPostTakenAt");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StatisticsGeneralTU> _result = new ArrayList<StatisticsGeneralTU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StatisticsGeneralTU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpLikeTotal;
            _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            final long _tmpCommentTotal;
            _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            final long _tmpFollowerCount;
            _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            final long _tmpFollowingCount;
            _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            final long _tmpMediaCount;
            _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            final long _tmpOldestPostTakenAt;
            _tmpOldestPostTakenAt = _cursor.getLong(_cursorIndexOfOldestPostTakenAt);
            final long _tmpLatestPostTakenAt;
            _tmpLatestPostTakenAt = _cursor.getLong(_cursorIndexOfLatestPostTakenAt);
            final String _tmpRandomId;
            _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StatisticsGeneralTU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement was kept alive for reruns and is returned to the pool when the Callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, ActivityData> getActivityListTU(final long pk, final long trackerPk,
      final List<? extends ActivityTypes> activityTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is assembled piece by piece because the IN list needs one placeholder per requested
    // type. The newlines and spaces only format the text.
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, ");
    _stringBuilder.append("\n");
    // The post and story columns are constant text literals, the same on every row. They make each
    // row carry the full set of columns that ActivityData is built from.
    _stringBuilder.append("        \"\" as postId, \"\" as postPageCode, \"\" as postUrl, \"\" as storyId, \"\" as storyUrl");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM ActivitiesTU AC");
    _stringBuilder.append("\n");
    // INNER JOIN keeps only activities whose fUserPk has a row in BaseFalconFUserData. Activities
    // of users without stored data are left out of the feed.
    _stringBuilder.append("        INNER JOIN BaseFalconFUserData BF ON AC.fUserPk = BF.base_pk");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE AC.pk = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND AC.activityType IN (");
    final int _inputSize = activityTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY AC.creationTime desc");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // One argument for the account plus one per type. For two types the SQL contains IN (?,?) and
    // three arguments are bound: trackerPk at position 1 and the types at positions 2 and 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // trackerPk fills the AC.pk filter, so the feed holds the activities stored under that pk.
    _statement.bindLong(_argIndex, trackerPk);
    _argIndex = 2;
    for (ActivityTypes _item : activityTypes) {
      final String _tmp;
      // Types are bound as the converter's text so they compare equal to the stored activityType
      // values. An empty type list gives IN (), and the feed is then empty.
      _tmp = __converters.activityTypeToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Each create call returns a fresh data source over the same bound statement, which is what
    // paging asks for after an invalidation.
    return new DataSource.Factory<Integer, ActivityData>() {
      @Override
      public LimitOffsetDataSource<ActivityData> create() {
        // The data source pages the query with LIMIT and OFFSET. Listing both table names means a
        // write to either table invalidates the loaded pages.
        return new LimitOffsetDataSource<ActivityData>(__db, _statement, false, "ActivitiesTU", "BaseFalconFUserData") {
          @Override
          protected List<ActivityData> convertRows(Cursor cursor) {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(cursor, "randomId");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(cursor, "fUsername");
            final int _cursorIndexOfFProfileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "fProfileUrl");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostPageCode = CursorUtil.getColumnIndexOrThrow(cursor, "postPageCode");
            final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(cursor, "postUrl");
            final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
            final int _cursorIndexOfStoryUrl = CursorUtil.getColumnIndexOrThrow(cursor, "storyUrl");
            final List<ActivityData> _result = new ArrayList<ActivityData>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ActivityData _item;
              final ActivityTypes _tmpType;
              final String _tmp;
              // The stored text is turned back into ActivityTypes by the same converter that was
              // used for binding.
              _tmp = cursor.getString(_cursorIndexOfType);
              _tmpType = __converters.stringToActivityType(_tmp);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final String _tmpRandomId;
              _tmpRandomId = cursor.getString(_cursorIndexOfRandomId);
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final String _tmpFUsername;
              _tmpFUsername = cursor.getString(_cursorIndexOfFUsername);
              final String _tmpFProfileUrl;
              _tmpFProfileUrl = cursor.getString(_cursorIndexOfFProfileUrl);
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              final String _tmpPostPageCode;
              _tmpPostPageCode = cursor.getString(_cursorIndexOfPostPageCode);
              final String _tmpPostUrl;
              _tmpPostUrl = cursor.getString(_cursorIndexOfPostUrl);
              final String _tmpStoryId;
              _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
              final String _tmpStoryUrl;
              _tmpStoryUrl = cursor.getString(_cursorIndexOfStoryUrl);
              _item = new ActivityData(_tmpType,_tmpCreationTime,_tmpRandomId,_tmpPk,_tmpFUserPk,_tmpFUsername,_tmpFProfileUrl,_tmpPostId,_tmpPostPageCode,_tmpPostUrl,_tmpStoryId,_tmpStoryUrl);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object latestStats(final long pk, final long trackerPk, final Continuation<? super StatisticsGeneralTU> continuation) {
    // Returns the newest snapshot stored under trackerPk by creationTime, or null when there is
    // none. If several snapshots share the newest creationTime, SQLite may return any one of them.
    final String _sql = "SELECT * FROM StatisticsGeneralTU WHERE pk = ? ORDER BY creationTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackerPk);
    return CoroutinesRoom.execute(__db, false, new Callable<StatisticsGeneralTU>() {
      @Override
      public StatisticsGeneralTU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfOldestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPostTakenAt");
          final int _cursorIndexOfLatestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPostTakenAt");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final StatisticsGeneralTU _result;
          if (_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpLikeTotal;
            _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            final long _tmpCommentTotal;
            _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            final long _tmpFollowerCount;
            _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            final long _tmpFollowingCount;
            _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            final long _tmpMediaCount;
            _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            final long _tmpOldestPostTakenAt;
            _tmpOldestPostTakenAt = _cursor.getLong(_cursorIndexOfOldestPostTakenAt);
            final long _tmpLatestPostTakenAt;
            _tmpLatestPostTakenAt = _cursor.getLong(_cursorIndexOfLatestPostTakenAt);
            final String _tmpRandomId;
            _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new StatisticsGeneralTU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldActivitiesData(final long time, final Continuation<? super Unit> continuation) {
    // Deletes every activity with creationTime strictly below time, as one transaction on Room's
    // transaction path.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before beginTransaction and released after endTransaction in
        // finally. It is therefore held for the whole transaction and returned on every path,
        // including when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldActivitiesData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldActivitiesData.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldStatsData(final long time, final Continuation<? super Unit> continuation) {
    // Applies the same prune to statistic snapshots: rows with creationTime strictly below time
    // are removed in one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Uses the same ordering as the activity prune: acquire, bind the cutoff, run inside the
        // transaction, end it, then release the shared statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldStatsData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldStatsData.release(_stmt);
        }
      }
    }, continuation);
  }
}
