/*
 * Implements FollowListsFUDao over a Room database for the FollowListsFU table, whose rows are
 * matched by the pair pk and fUserPk. The constructor builds three reusable statements: an
 * insert-or-replace, a delete by that key pair, and a time-based purge. The suspend methods run
 * these inside transactions through CoroutinesRoom. The read methods bind their arguments into a
 * pooled RoomSQLiteQuery and map each cursor row into a FollowListsFU by column name. They return
 * one object, a list for one page, a paging DataSource factory, or a LiveData that queries again
 * whenever the table changes.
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

import fma.appdata.room.tables.falconusers.FollowListsFU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All state is final and set in the constructor, so the adapters and the shared statement are
 * reused by every call on this instance.
 */
public final class FollowListsFUDao_Impl implements FollowListsFUDao {
  /**
   * Database that every query and transaction runs against; its invalidation tracker also drives
   * the LiveData returned by latestUpdateTime.
   */
  private final RoomDatabase __db;

  /**
   * Writes all ten columns for each entity; a row that collides with an existing unique key is
   * replaced whole, so the stored creationTime is overwritten by whatever the caller passes.
   */
  private final EntityInsertionAdapter<FollowListsFU> __insertionAdapterOfFollowListsFU;

  /**
   * Deletes match on pk and fUserPk only, so the other fields of the passed entities are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FollowListsFU> __deletionAdapterOfFollowListsFU;

  /**
   * Compiled once and lent out for each call through acquire and release; deleteOldData binds its
   * cutoff into it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public FollowListsFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowListsFU = new EntityInsertionAdapter<FollowListsFU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FollowListsFU` (`pk`,`fUserPk`,`followerListNow`,`followingListNow`,`followerRank`,`followingRank`,`whiteList`,`creationTime`,`updateTime`,`currentListId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FollowListsFU entity) {
        // Indices 1 to 10 follow the column order in the INSERT text above; changing one side
        // without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getPk());
        statement.bindLong(2, entity.getFUserPk());
        statement.bindLong(3, entity.getFollowerListNow());
        statement.bindLong(4, entity.getFollowingListNow());
        statement.bindLong(5, entity.getFollowerRank());
        statement.bindLong(6, entity.getFollowingRank());
        statement.bindLong(7, entity.getWhiteList());
        statement.bindLong(8, entity.getCreationTime());
        statement.bindLong(9, entity.getUpdateTime());
        // currentListId is the only nullable column, so it is written as SQL NULL instead of being
        // unboxed, which would throw on null.
        if (entity.getCurrentListId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCurrentListId());
        }
      }
    };
    this.__deletionAdapterOfFollowListsFU = new EntityDeletionOrUpdateAdapter<FollowListsFU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FollowListsFU` WHERE `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FollowListsFU entity) {
        statement.bindLong(1, entity.getPk());
        statement.bindLong(2, entity.getFUserPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FollowListsFU WHERE updateTime < ? AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)";
        return _query;
      }
    };
  }

  /**
   * Suspends the caller while the insert runs on Room's transaction executor; the whole array
   * commits together, so a failure on any element rolls back the ones already written.
   */
  @Override
  public Object insertFollowList(final FollowListsFU[] friendUsers,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsFU.insert(friendUsers);
          // Marking success before endTransaction is what commits; if insert throws, this line is
          // skipped and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Same as the array overload but takes a List; an empty list opens and commits an empty
   * transaction.
   */
  @Override
  public Object insertFollowList(final List<FollowListsFU> users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsFU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each entity by its pk and fUserPk in one transaction; an entity with no matching row
   * is passed over without error.
   */
  @Override
  public Object deleteUsers(final FollowListsFU[] folowUsers,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFollowListsFU.handleMultiple(folowUsers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List form of the delete above, with the same key matching and all-or-nothing transaction.
   */
  @Override
  public Object deleteUsers(final List<FollowListsFU> users, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFollowListsFU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Purges rows whose updateTime is below time, but keeps any row whose pk appears as an fUserPk
   * in TrackerUsers. Example: with time 1000, a row with pk 5 and updateTime 900 is removed unless
   * TrackerUsers holds fUserPk 5; a row with updateTime 1000 stays because the comparison is
   * strict.
   */
  @Override
  public Object deleteOldData(final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The cutoff is bound before the transaction opens; it fills the only placeholder in the
        // purge query.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing after endTransaction hands the shared statement back so the next
          // deleteOldData call can acquire it.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Looks up the row for the pk and fUserPk pair and resumes with null when none exists. Arguments
   * are bound on the calling thread, and the query then runs off that thread without a
   * transaction.
   */
  @Override
  public Object getUser(final long pk, final long fUserPk,
      final Continuation<? super FollowListsFU> continuation) {
    final String _sql = "SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = ? AND FollowListsFU.fUserPk = ?";
    // Acquiring with 2 reserves two bind slots, matching the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    return CoroutinesRoom.execute(__db, false, new Callable<FollowListsFU>() {
      @Override
      public FollowListsFU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name from SELECT *, so the table's column order does not
          // matter; a missing column makes getColumnIndexOrThrow throw.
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
          final FollowListsFU _result;
          // Only the first row is read; with both key parts bound, at most one row is expected.
          if (_cursor.moveToFirst()) {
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
            // NULL is checked first because getInt has no way to report NULL, and the entity keeps
            // a null currentListId apart from any numeric id.
            if (_cursor.isNull(_cursorIndexOfCurrentListId)) {
              _tmpCurrentListId = null;
            } else {
              _tmpCurrentListId = _cursor.getInt(_cursorIndexOfCurrentListId);
            }
            _result = new FollowListsFU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the query object to Room's shared pool, so it must not be used after
          // this.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a factory for offset-based paging of one pk's rows, newest updateTime first. Each
   * LimitOffsetDataSource it creates adds LIMIT and OFFSET to the bound query and is invalidated
   * when FollowListsFU changes, so the paging layer asks the factory for a fresh source.
   */
  @Override
  public DataSource.Factory<Integer, FollowListsFU> allListPaging(final long pk) {
    final String _sql = "SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // Every data source this factory creates shares the one statement bound above.
    return new DataSource.Factory<Integer, FollowListsFU>() {
      @Override
      public LimitOffsetDataSource<FollowListsFU> create() {
        return new LimitOffsetDataSource<FollowListsFU>(__db, _statement, false, "FollowListsFU") {
          @Override
          protected List<FollowListsFU> convertRows(Cursor cursor) {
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
            // The cursor holds one page, so its count sizes the list exactly.
            final List<FollowListsFU> _result = new ArrayList<FollowListsFU>(cursor.getCount());
            while (cursor.moveToNext()) {
              final FollowListsFU _item;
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
              if (cursor.isNull(_cursorIndexOfCurrentListId)) {
                _tmpCurrentListId = null;
              } else {
                _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
              }
              _item = new FollowListsFU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Keyset pagination that returns up to limit rows of pk whose fUserPk is strictly above
   * lastFuid, in ascending order. Example: pk 7, lastFuid 0 and limit 50 yield the first 50 rows
   * by fUserPk; if the last one has fUserPk 312, passing 312 next resumes at the following row
   * with no overlap. An empty list means no rows are left.
   */
  @Override
  public Object allListPagingManual(final long pk, final int limit, final long lastFuid,
      final Continuation<? super List<FollowListsFU>> continuation) {
    final String _sql = "SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = ? AND FollowListsFU.fUserPk > ? ORDER BY FollowListsFU.fUserPk ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastFuid);
    _argIndex = 3;
    // limit is bound as a long, and SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<List<FollowListsFU>>() {
      @Override
      public List<FollowListsFU> call() throws Exception {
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
          // Sized from the cursor count, which is at most limit rows.
          final List<FollowListsFU> _result = new ArrayList<FollowListsFU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FollowListsFU _item;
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
            _item = new FollowListsFU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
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

  /**
   * Observes the newest updateTime for pk; the LiveData queries again on a background thread
   * whenever a write invalidates FollowListsFU.
   */
  @Override
  public LiveData<Long> latestUpdateTime(final long pk) {
    // MAX over no rows is NULL, and COALESCE turns that into 0, so a pk with no rows emits 0
    // rather than null.
    final String _sql = "SELECT COALESCE(MAX(updateTime), 0) FROM FollowListsFU WHERE FollowListsFU.pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FollowListsFU"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate without GROUP BY returns one row, read at index 0 because the expression
          // column has no plain name to look up.
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query serves every query the LiveData runs, so it goes back to the pool only when
      // this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
