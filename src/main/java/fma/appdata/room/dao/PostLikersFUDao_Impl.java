/*
 * Persists the likers of other profiles' posts and purges old ones, running every suspend method
 * through CoroutinesRoom.execute on one RoomDatabase. The constructor builds an insert adapter, a
 * delete adapter keyed on postId, pk and fUserPk, and one shared purge statement, all reused for
 * the life of the object. The paging read acquires a pooled query per call and releases it once
 * its cursor is mapped. The purge keeps rows of any pk listed in TrackerUsers whatever their age.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.falconusers.PostLikersFU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the PostLikersFU table, written by hand in the generated style. Writes run in one
 * transaction per call.
 */
public final class PostLikersFUDao_Impl implements PostLikersFUDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostLikersFU> __insertionAdapterOfPostLikersFU;

  private final EntityDeletionOrUpdateAdapter<PostLikersFU> __deletionAdapterOfPostLikersFU;

  /**
   * Shared purge DELETE, acquired per call and released in a finally so the next call can reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public PostLikersFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // REPLACE resolves a clash on the key by replacing the stored row, so re-inserting a liker
    // gives that row the new column values.
    this.__insertionAdapterOfPostLikersFU = new EntityInsertionAdapter<PostLikersFU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostLikersFU` (`postId`,`postCode`,`pk`,`fUserPk`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersFU value) {
        // Slots follow the column list: postId, postCode, pk, fUserPk, creationTime, updateTime;
        // only the two strings may be bound as NULL.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        if (value.getPostCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostCode());
        }
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getFUserPk());
        stmt.bindLong(5, value.getCreationTime());
        stmt.bindLong(6, value.getUpdateTime());
      }
    };
    // Delete keys are postId, pk and fUserPk; a null postId binds NULL, which = never matches, so
    // that object removes nothing.
    this.__deletionAdapterOfPostLikersFU = new EntityDeletionOrUpdateAdapter<PostLikersFU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostLikersFU` WHERE `postId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersFU value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PostLikersFU WHERE updateTime < ? AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)";
        return _query;
      }
    };
  }

  @Override
  public Object insertLikerList(final List<PostLikersFU> likerList, final Continuation<? super Unit> continuation) {
    // Explicit begin, success and end make the list atomic: any failing insert leaves
    // setTransactionSuccessful unrun and endTransaction rolls back the batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostLikersFU.insert(likerList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteLikers(final List<PostLikersFU> likerList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is deleted in turn within the one transaction; how many rows went is not
          // reported back.
          __deletionAdapterOfPostLikersFU.handleMultiple(likerList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object allListPagingManual(final long pk, final int limit, final long lastFUserPk, final String postId, final Continuation<? super List<PostLikersFU>> continuation) {
    // Slots: owner pk, last fUserPk seen, postId for the 'ALL' test, postId again for the equality
    // test, page size. E.g. pk 9, limit 50, lastFUserPk 0 and postId 'ALL' give up to 50 likers of
    // any post of 9 with fUserPk above 0, in fUserPk order.
    final String _sql = "SELECT * FROM PostLikersFU WHERE PostLikersFU.pk LIKE ? AND PostLikersFU.fUserPk > ? AND (? is 'ALL' OR PostLikersFU.postId IS ?) ORDER BY PostLikersFU.fUserPk ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastFUserPk);
    _argIndex = 3;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 4;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<List<PostLikersFU>>() {
      @Override
      public List<PostLikersFU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The cursor is walked once, each row becoming one PostLikersFU in query order.
          final List<PostLikersFU> _result = new ArrayList<PostLikersFU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostLikersFU _item;
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new PostLikersFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Close and release sit in finally so a mapping error still frees the cursor and returns
          // the query to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldData(final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The purge statement is shared across calls; acquire hands it out and the release below
        // hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        // With the interface's default, a call at time t binds t minus 432,000,000 ms, so rows
        // updated more than five days earlier go unless their pk is tracked.
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded; only success or an exception reaches the caller.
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
}
