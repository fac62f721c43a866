/*
 * Stores follow entries in the FollowListsAU table, where deletes and single lookups match on the
 * pair pk and fUserPk, and reads them back in several shapes. Writes (insert, delete by entity,
 * delete by age) run through CoroutinesRoom.execute inside a transaction. They use adapters or a
 * shared statement built once in the constructor. Reads come as a one-shot suspending lookup, a
 * keyset page fetched on demand, a LiveData of the newest updateTime and a paging
 * DataSource.Factory. The live and paged reads re-query when a write invalidates FollowListsAU,
 * and the three row-returning reads map columns to FollowListsAU the same way.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.FollowListsAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FollowListsAUDao_Impl implements FollowListsAUDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE overwrites a stored row that clashes on a key instead of failing, so
   * re-inserting such an entry replaces the stored row.
   */
  private final EntityInsertionAdapter<FollowListsAU> __insertionAdapterOfFollowListsAU;

  /**
   * Matches on both pk and fUserPk, so a row is removed only when both values agree; the passed
   * object's other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FollowListsAU> __deletionAdapterOfFollowListsAU;

  /**
   * Built once and reused by deleteOldData; each acquire must be paired with a release so the
   * shared statement is handed back for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public FollowListsAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowListsAU = new EntityInsertionAdapter<FollowListsAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FollowListsAU` (`pk`,`fUserPk`,`followerListNow`,`followingListNow`,`followerRank`,`followingRank`,`whiteList`,`creationTime`,`updateTime`,`currentListId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowListsAU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
        stmt.bindLong(3, value.getFollowerListNow());
        stmt.bindLong(4, value.getFollowingListNow());
        stmt.bindLong(5, value.getFollowerRank());
        stmt.bindLong(6, value.getFollowingRank());
        stmt.bindLong(7, value.getWhiteList());
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
        // currentListId is a nullable Integer, so null is stored as SQL NULL; unboxing it for
        // bindLong would throw NullPointerException.
        if (value.getCurrentListId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCurrentListId());
        }
      }
    };
    this.__deletionAdapterOfFollowListsAU = new EntityDeletionOrUpdateAdapter<FollowListsAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FollowListsAU` WHERE `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowListsAU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict comparison: with time = 1000, a row with updateTime 999 is removed and one with
        // 1000 is kept.
        final String _query = "DELETE FROM FollowListsAU WHERE updateTime < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertFollowList(final FollowListsAU[] users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Either every entry of the batch is written, or, if one insert throws, endTransaction
        // rolls all of them back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsAU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertFollowList(final List<? extends FollowListsAU> users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsAU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteUsers(final FollowListsAU[] users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs one delete per element inside the same transaction; elements that match no row
          // are skipped without error.
          __deletionAdapterOfFollowListsAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteUsers(final List<? extends FollowListsAU> users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFollowListsAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldData(final long time, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction opens. The statement is released in the
        // finally block after endTransaction, whether or not the delete succeeded.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, which this method does not
          // pass on.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Long> latestUpdateTime(final long pk) {
    // MAX over no rows yields NULL and COALESCE turns that into 0, so a pk with no entries reports
    // 0 rather than null.
    final String _sql = "SELECT COALESCE(MAX(updateTime), 0) FROM FollowListsAU WHERE FollowListsAU.pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The tables array makes the invalidation tracker re-run the Callable whenever FollowListsAU
    // changes while the LiveData is active. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FollowListsAU"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The same bound statement is reused on every re-run. For that reason it is released only
        // in finalize, not after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's pool once this Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, FollowListsAU> allListPaging(final long pk) {
    // Newest entries come first. LimitOffsetDataSource adds LIMIT and OFFSET around this query for
    // each page it loads.
    final String _sql = "SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // Each create() builds a fresh data source over the same bound statement. When FollowListsAU
    // changes, that data source is invalidated and the paging library asks the factory for a new
    // one.
    return new DataSource.Factory<Integer, FollowListsAU>() {
      @Override
      public LimitOffsetDataSource<FollowListsAU> create() {
        return new LimitOffsetDataSource<FollowListsAU>(__db, _statement,false,"FollowListsAU") {
          @Override
          protected List<FollowListsAU> convertRows(Cursor cursor) {
            // Indices are looked up by column name, so the mapping does not depend on the column
            // order SELECT * returns. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndexOrThrow(cursor, "followerListNow");
            final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndexOrThrow(cursor, "followingListNow");
            final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndexOrThrow(cursor, "followerRank");
            final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndexOrThrow(cursor, "followingRank");
            final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(cursor, "whiteList");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndexOrThrow(cursor, "currentListId");
            final List<FollowListsAU> _result = new ArrayList<FollowListsAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowListsAU _item;
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final int _tmpFollowerListNow;
              _tmpFollowerListNow = cursor.getInt(_cursorIndexOfFollowerListNow);
              final int _tmpFollowingListNow;
              _tmpFollowingListNow = cursor.getInt(_cursorIndexOfFollowingListNow);
              final int _tmpFollowerRank;
              _tmpFollowerRank = cursor.getInt(_cursorIndexOfFollowerRank);
              final int _tmpFollowingRank;
              _tmpFollowingRank = cursor.getInt(_cursorIndexOfFollowingRank);
              final int _tmpWhiteList;
              _tmpWhiteList = cursor.getInt(_cursorIndexOfWhiteList);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              final Integer _tmpCurrentListId;
              // isNull is checked first because getInt on a NULL column returns 0, which could not
              // be told apart from a stored 0.
              if (cursor.isNull(_cursorIndexOfCurrentListId)) {
                _tmpCurrentListId = null;
              } else {
                _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
              }
              _item = new FollowListsAU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object allListPagingManual(final long pk, final int limit, final long lastFUserPk,
      Continuation<? super List<? extends FollowListsAU>> continuation) {
    // Keyset paging by fUserPk: pass the fUserPk of the last row of the previous page. With stored
    // keys 5, 9, 12, 20 and limit 3, a lastFUserPk below 5 returns 5, 9, 12. Then lastFUserPk = 12
    // returns 20, and 20 returns an empty list, which marks the end. Unlike OFFSET paging, rows
    // inserted or removed before the cursor key do not shift later pages.
    final String _sql = "SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = ? AND FollowListsAU.fUserPk > ? ORDER BY FollowListsAU.fUserPk ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastFUserPk);
    _argIndex = 3;
    // limit is bound last to match the third placeholder; in SQLite a negative LIMIT means no
    // upper bound.
    _statement.bindLong(_argIndex, limit);
    // false marks a plain read that does not run inside a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends FollowListsAU>>() {
      @Override
      public List<? extends FollowListsAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followerListNow");
          final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followingListNow");
          final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followerRank");
          final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followingRank");
          final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentListId");
          // The list is sized from the cursor count; an empty result gives an empty list, never
          // null.
          final List<FollowListsAU> _result = new ArrayList<FollowListsAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FollowListsAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpFollowerListNow;
            _tmpFollowerListNow = _cursor.getInt(_cursorIndexOfFollowerListNow);
            final int _tmpFollowingListNow;
            _tmpFollowingListNow = _cursor.getInt(_cursorIndexOfFollowingListNow);
            final int _tmpFollowerRank;
            _tmpFollowerRank = _cursor.getInt(_cursorIndexOfFollowerRank);
            final int _tmpFollowingRank;
            _tmpFollowingRank = _cursor.getInt(_cursorIndexOfFollowingRank);
            final int _tmpWhiteList;
            _tmpWhiteList = _cursor.getInt(_cursorIndexOfWhiteList);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Integer _tmpCurrentListId;
            if (_cursor.isNull(_cursorIndexOfCurrentListId)) {
              _tmpCurrentListId = null;
            } else {
              _tmpCurrentListId = _cursor.getInt(_cursorIndexOfCurrentListId);
            }
            _item = new FollowListsAU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally so the pooled query is returned even if mapping a row throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUser(final long pk, final long fUserPk, Continuation<? super FollowListsAU> continuation) {
    // SQLite matches table names without regard to case, so FollowListsAu here refers to the same
    // FollowListsAU table.
    final String _sql = "SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = ? AND FollowListsAu.fUserPk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    return CoroutinesRoom.execute(__db, false, new Callable<FollowListsAU>() {
      @Override
      public FollowListsAU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followerListNow");
          final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followingListNow");
          final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followerRank");
          final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followingRank");
          final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentListId");
          final FollowListsAU _result;
          // Only the first row is read; if no row matches pk and fUserPk, the suspending call
          // resumes with null.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpFollowerListNow;
            _tmpFollowerListNow = _cursor.getInt(_cursorIndexOfFollowerListNow);
            final int _tmpFollowingListNow;
            _tmpFollowingListNow = _cursor.getInt(_cursorIndexOfFollowingListNow);
            final int _tmpFollowerRank;
            _tmpFollowerRank = _cursor.getInt(_cursorIndexOfFollowerRank);
            final int _tmpFollowingRank;
            _tmpFollowingRank = _cursor.getInt(_cursorIndexOfFollowingRank);
            final int _tmpWhiteList;
            _tmpWhiteList = _cursor.getInt(_cursorIndexOfWhiteList);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Integer _tmpCurrentListId;
            if (_cursor.isNull(_cursorIndexOfCurrentListId)) {
              _tmpCurrentListId = null;
            } else {
              _tmpCurrentListId = _cursor.getInt(_cursorIndexOfCurrentListId);
            }
            _result = new FollowListsAU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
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
}
