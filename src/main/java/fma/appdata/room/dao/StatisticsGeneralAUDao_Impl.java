/*
 * Keeps time-stamped snapshots of an account's totals in StatisticsGeneralAU and reads them back
 * in two ways. latestStats is a one-shot suspend read of the newest snapshot, while statsData
 * returns LiveData that Room's invalidation tracker re-queries whenever the table changes. The
 * single insert and the age purge run through CoroutinesRoom.execute inside an explicit
 * transaction. The insert adapter and the purge statement are built once and reused; the one-shot
 * read acquires and releases its query per call, whereas the LiveData query is held for as long as
 * its Callable lives.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.StatisticsGeneralAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the StatisticsGeneralAU table, written by hand in the generated style.
 */
public final class StatisticsGeneralAUDao_Impl implements StatisticsGeneralAUDao {
  /**
   * Database whose invalidation tracker feeds statsData and whose transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Single-row writer; REPLACE means a snapshot clashing on the table's key overwrites the stored
   * one.
   */
  private final EntityInsertionAdapter<StatisticsGeneralAU> __insertionAdapterOfStatisticsGeneralAU;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldStatsData;

  public StatisticsGeneralAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatisticsGeneralAU = new EntityInsertionAdapter<StatisticsGeneralAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatisticsGeneralAU` (`pk`,`likeTotal`,`commentTotal`,`followerCount`,`followingCount`,`mediaCount`,`oldestPostTakenAt`,`latestPostTakenAt`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsGeneralAU value) {
        // Eleven slots in the order of the INSERT column list; only randomId is null-checked,
        // every count and time goes to bindLong.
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
    // Shared purge keyed only on creationTime; unlike the purges of the FU tables it spares no
    // tracked profiles.
    this.__preparedStmtOfDeleteOldStatsData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StatisticsGeneralAU WHERE creationTime < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertData(final StatisticsGeneralAU stats, final Continuation<? super Unit> continuation) {
    // Begin, success and end wrap the insert so a failure rolls it back; the true flag tells
    // CoroutinesRoom the block runs a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralAU.insert(stats);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object latestStats(final long pk, final Continuation<? super StatisticsGeneralAU> continuation) {
    // Example: snapshots of pk 4 created at 100, 250 and 180 give the row created at 250; with
    // none the method returns null. Two snapshots with the same creationTime leave the pick to
    // SQLite.
    final String _sql = "SELECT * FROM StatisticsGeneralAU WHERE pk = ? ORDER BY creationTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return CoroutinesRoom.execute(__db, false, new Callable<StatisticsGeneralAU>() {
      @Override
      public StatisticsGeneralAU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are found by column name, so they hold however SELECT * orders the columns; a
          // missing column throws.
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
          final StatisticsGeneralAU _result;
          // Only the first row is read, since LIMIT 1 leaves no other.
          if (_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpLikeTotal;
            // The counts are read as longs, matching how the insert binds them.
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
            _result = new StatisticsGeneralAU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // This query serves one call and is released once read; statsData keeps its own because
          // that query reruns.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<StatisticsGeneralAU>> statsData(final long pk) {
    // Oldest first, so the emitted list runs in time order.
    final String _sql = "SELECT * FROM StatisticsGeneralAU WHERE pk = ? ORDER BY creationTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // createLiveData watches the StatisticsGeneralAU table: while the LiveData is observed, the
    // Callable runs on activation and again after each change to that table, such as insertData or
    // deleteOldStatsData, and posts the fresh list. The false flag runs the query outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StatisticsGeneralAU"}, false, new Callable<List<StatisticsGeneralAU>>() {
      @Override
      public List<StatisticsGeneralAU> call() throws Exception {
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
          // Each run builds a new list sized to the row count; no snapshots for pk yield an empty
          // list, not null.
          final List<StatisticsGeneralAU> _result = new ArrayList<StatisticsGeneralAU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StatisticsGeneralAU _item;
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
            _item = new StatisticsGeneralAU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound to pk for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // finalize runs only when the garbage collector reclaims the Callable, so the pooled query
        // stays held as long as the LiveData keeps it reachable.
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteOldStatsData(final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire and bind happen before the transaction; the release in finally returns the
        // shared statement even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldStatsData.acquire();
        int _argIndex = 1;
        // With the interface's default, a call at time t binds t minus 25,920,000,000 ms (300
        // days), so older snapshots go for every pk at once.
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded.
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
