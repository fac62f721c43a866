/*
 * Stores and reads the likers of the app user's posts through one RoomDatabase, with each suspend
 * method handing a Callable to CoroutinesRoom.execute. Insert and delete adapters, built once in
 * the constructor, bind PostLikersAU fields by position. The two reads acquire a pooled query per
 * call, map the cursor, then release it. allListPagingManual pages likers by ascending fUserPk,
 * and mostLiker groups one owner's rows by liker to pick the most frequent one.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.PostLikersAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the PostLikersAU table, written by hand in the generated style. Writes run in one
 * transaction per call.
 */
public final class PostLikersAUDao_Impl implements PostLikersAUDao {
  private final RoomDatabase __db;

  /**
   * Batch writer whose INSERT OR REPLACE lets a liker row fetched again overwrite the stored one
   * instead of failing.
   */
  private final EntityInsertionAdapter<PostLikersAU> __insertionAdapterOfPostLikersAU;

  private final EntityDeletionOrUpdateAdapter<PostLikersAU> __deletionAdapterOfPostLikersAU;

  public PostLikersAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostLikersAU = new EntityInsertionAdapter<PostLikersAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostLikersAU` (`postId`,`postCode`,`pk`,`fUserPk`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersAU value) {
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
    // Rows are matched on postId, pk and fUserPk, the key Room's delete uses; postCode and the
    // times are ignored, and a null postId matches nothing since = NULL is never true.
    this.__deletionAdapterOfPostLikersAU = new EntityDeletionOrUpdateAdapter<PostLikersAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostLikersAU` WHERE `postId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersAU value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
      }
    };
  }

  @Override
  public Object insertLikerList(final List<? extends PostLikersAU> likerList, final Continuation<? super Unit> continuation) {
    // All rows go in one transaction: a failing row skips setTransactionSuccessful and
    // endTransaction rolls back the whole list.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostLikersAU.insert(likerList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteLikers(final List<? extends PostLikersAU> likerList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple deletes element by element inside the one transaction; its row count is
          // discarded.
          __deletionAdapterOfPostLikersAU.handleMultiple(likerList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object allListPagingManual(final long pk, final int limit, final long lastFUserPk, final String postId, final Continuation<? super List<? extends PostLikersAU>> continuation) {
    // lastFUserPk is bound as a number and compared with >, so passing the fUserPk of the last row
    // of one page returns the next larger likers on the following call.
    final String _sql = "SELECT * FROM PostLikersAU WHERE PostLikersAU.pk LIKE ? AND PostLikersAU.fUserPk > ? AND (? is 'ALL' OR PostLikersAU.postId IS ?) ORDER BY PostLikersAU.fUserPk ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastFUserPk);
    _argIndex = 3;
    // postId fills slot 3 (the 'ALL' test) and slot 4 (the equality test); a null postId makes the
    // first test false and lets the second keep only rows with a null postId.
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
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends PostLikersAU>>() {
      @Override
      public List<? extends PostLikersAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // Each cursor row maps to one PostLikersAU in query order; the list holds at most limit
          // items.
          final List<PostLikersAU> _result = new ArrayList<PostLikersAU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostLikersAU _item;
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
            _item = new PostLikersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor close and query release run even if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object mostLiker(final long pk, final Continuation<? super MostLikerData> continuation) {
    // Example: owner 7 with rows for liker 3 on posts a, b, c and for liker 5 on a, b groups to
    // (3, 3) and (5, 2), and DESC with LIMIT 1 returns (3, 3); rows where 7 liked its own posts
    // fall to the NOT test. SQL fixes no order among equal counts, so which liker wins a tie is
    // not set.
    final String _sql = "SELECT PL.fUserPk as fUserPk, COUNT(*) as count FROM PostLikersAU PL WHERE PL.pk = ? AND NOT PL.fUserPk = ? GROUP BY PL.fUserPk ORDER BY count DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // pk fills both the owner test and the self-exclusion test, hence two bindings of the same
    // value.
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    return CoroutinesRoom.execute(__db, false, new Callable<MostLikerData>() {
      @Override
      public MostLikerData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final MostLikerData _result;
          // An empty result means no one but the owner liked its posts, and the method returns
          // null.
          if (_cursor.moveToFirst()) {
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpCount;
            // COUNT is read as an int for the MostLikerData constructor.
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result = new MostLikerData(_tmpFUserPk,_tmpCount);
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
