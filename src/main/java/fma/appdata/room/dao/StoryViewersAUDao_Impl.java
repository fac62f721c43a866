/*
 * Stores the viewers of stories in the StoryViewersAU table and reads them back either as a paged
 * DataSource or as manual pages. Writes use an insert-or-replace adapter over all six columns and
 * a delete adapter keyed on storyId, pk and fUserPk. Each write runs in its own transaction as a
 * suspending call, with array and List overloads. allListPaging hands back a factory whose
 * LimitOffsetDataSource pages rows ordered by updateTime. allListPagingManual returns one page at
 * a time, keyed on fUserPk, so the caller passes the last fUserPk it saw to get the next page.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.StoryViewersAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class StoryViewersAUDao_Impl implements StoryViewersAUDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoryViewersAU> __insertionAdapterOfStoryViewersAU;

  /**
   * A row is removed only when all three of storyId, pk and fUserPk match. A null storyId binds
   * NULL, and `= NULL` never matches, so that entity deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<StoryViewersAU> __deletionAdapterOfStoryViewersAU;

  public StoryViewersAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryViewersAU = new EntityInsertionAdapter<StoryViewersAU>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing one on a key or unique constraint replaces it, so
        // re-inserting a viewer refreshes its rank and times.
        return "INSERT OR REPLACE INTO `StoryViewersAU` (`storyId`,`pk`,`fUserPk`,`falconRank`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryViewersAU value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        // Bind positions follow the createQuery column list: storyId, pk, fUserPk, falconRank,
        // creationTime and updateTime.
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
        stmt.bindLong(4, value.getFalconRank());
        stmt.bindLong(5, value.getCreationTime());
        stmt.bindLong(6, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfStoryViewersAU = new EntityDeletionOrUpdateAdapter<StoryViewersAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StoryViewersAU` WHERE `storyId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryViewersAU value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, StoryViewersAU> allListPaging(long userPk) {
    // LIKE compares both sides as text, and a number holds no % or _ wildcard, so this keeps rows
    // whose pk text equals userPk.
    final String _sql = "SELECT * FROM StoryViewersAU WHERE StoryViewersAU.pk LIKE ? ORDER BY updateTime DESC";
    // This one bound statement is shared by every data source the factory creates below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    return new DataSource.Factory<Integer, StoryViewersAU>() {
      @Override
      public LimitOffsetDataSource<StoryViewersAU> create() {
        // LimitOffsetDataSource adds LIMIT and OFFSET to the query for each page and watches the
        // StoryViewersAU table named here, so a change to that table invalidates the source and
        // the factory must make a new one.
        return new LimitOffsetDataSource<StoryViewersAU>(__db, _statement, false, "StoryViewersAU") {
          @Override
          protected List<StoryViewersAU> convertRows(Cursor cursor) {
            final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFalconRank = CursorUtil.getColumnIndexOrThrow(cursor, "falconRank");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final List<StoryViewersAU> _result = new ArrayList<StoryViewersAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final StoryViewersAU _item;
              final String _tmpStoryId;
              _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final int _tmpFalconRank;
              _tmpFalconRank = cursor.getInt(_cursorIndexOfFalconRank);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item = new StoryViewersAU(_tmpStoryId,_tmpPk,_tmpFUserPk,_tmpFalconRank,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object allListPagingManual(long userPk, final int size, long uUserPk, String storyId,
      Continuation<? super List<StoryViewersAU>> p4) {
    // Keyset paging: rows must have fUserPk greater than uUserPk, sorted ascending, at most size
    // rows. Example: with size 2 and fUserPks 5, 9 and 12, uUserPk 0 returns 5 and 9, then uUserPk
    // 9 returns 12. Passing storyId 'ALL' drops the story filter. Otherwise `IS` compares without
    // NULL special-casing, so a null storyId returns only rows whose storyId is NULL.
    final String _sql = "\n"
        + "        SELECT * FROM StoryViewersAU \n"
        + "            WHERE StoryViewersAU.pk LIKE ? \n"
        + "            AND StoryViewersAU.fUserPk > ?\n"
        + "            AND (? is 'ALL' OR StoryViewersAU.storyId IS ?)\n"
        + "            ORDER BY StoryViewersAU.fUserPk ASC LIMIT ?\n"
        + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uUserPk);
    _argIndex = 3;
    // storyId fills both placeholder 3, for the 'ALL' test, and placeholder 4, for the story
    // match, so the two bindings must stay identical.
    if (storyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storyId);
    }
    _argIndex = 4;
    if (storyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storyId);
    }
    _argIndex = 5;
    // size becomes the LIMIT; 0 returns an empty list, and in SQLite a negative LIMIT means no
    // limit.
    _statement.bindLong(_argIndex, size);
    return CoroutinesRoom.execute(__db, false, new Callable<List<StoryViewersAU>>() {
      @Override
      public List<StoryViewersAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFalconRank = CursorUtil.getColumnIndexOrThrow(_cursor, "falconRank");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StoryViewersAU> _result = new ArrayList<StoryViewersAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoryViewersAU _item;
            final String _tmpStoryId;
            _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpFalconRank;
            _tmpFalconRank = _cursor.getInt(_cursorIndexOfFalconRank);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StoryViewersAU(_tmpStoryId,_tmpPk,_tmpFUserPk,_tmpFalconRank,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p4);
  }

  @Override
  public Object deleteViewers(final StoryViewersAU[] storyDatas,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction makes the batch delete all-or-nothing: a failure skips
        // setTransactionSuccessful and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __deletionAdapterOfStoryViewersAU.handleMultiple(storyDatas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertViewerList(final StoryViewersAU[] storyDatas,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every viewer in the array is written under one transaction, with replace-on-conflict
          // for existing rows.
          __insertionAdapterOfStoryViewersAU.insert(storyDatas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteViewers(final List<StoryViewersAU> storyDatas,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same transactional delete as the array overload, one three-column match per list
          // element.
          __deletionAdapterOfStoryViewersAU.handleMultiple(storyDatas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertViewerList(final List<StoryViewersAU> storyDatas,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same transactional insert-or-replace as the array overload; an empty list commits
          // nothing.
          __insertionAdapterOfStoryViewersAU.insert(storyDatas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
