/*
 * Implements the commenter DAO over a RoomDatabase: each suspend method wraps its SQL in a
 * Callable and hands it to CoroutinesRoom.execute, which runs it and resumes the given
 * Continuation with the result. The insert adapter, the delete adapter and the age-purge statement
 * are built once in the constructor and shared by every call. The paging read instead acquires a
 * pooled query per call and releases it once its cursor is mapped. Inserting replaces rows that
 * clash on a key, deleting matches rows by postId, commentId, pk and fUserPk, and the purge spares
 * profiles listed in TrackerUsers.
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

import fma.appdata.room.tables.falconusers.PostCommentersFU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the PostCommentersFU table, written by hand in the generated style. Writes run in
 * one transaction per call.
 */
public final class PostCommentersFUDao_Impl implements PostCommentersFUDao {
  /**
   * Database that every statement in this class runs on; its begin and end transaction calls
   * bracket each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostCommentersFU> __insertionAdapterOfPostCommentersFU;

  private final EntityDeletionOrUpdateAdapter<PostCommentersFU> __deletionAdapterOfPostCommentersFU;

  /**
   * One compiled DELETE reused by every deleteOldData call; it is acquired and released around
   * each run so the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public PostCommentersFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are numbered in the column order of the INSERT list, so bind below must fill 1
    // to 9 in that same order; REPLACE makes a re-fetched comment overwrite its stored row instead
    // of failing.
    this.__insertionAdapterOfPostCommentersFU = new EntityInsertionAdapter<PostCommentersFU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostCommentersFU` (`postId`,`postCode`,`pk`,`fUserPk`,`comment`,`commentId`,`commentCreatedAt`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersFU value) {
        // Only the String fields are null-checked and may be bound as NULL; pk, fUserPk and the
        // three times go straight to bindLong.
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
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        if (value.getCommentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommentId());
        }
        stmt.bindLong(7, value.getCommentCreatedAt());
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    // Room's delete matches on the entity's primary key, here postId, commentId, pk and fUserPk,
    // so the comment text and times of the passed objects play no part.
    this.__deletionAdapterOfPostCommentersFU = new EntityDeletionOrUpdateAdapter<PostCommentersFU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostCommentersFU` WHERE `postId` = ? AND `commentId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersFU value) {
        // A null postId or commentId is bound as NULL, and NULL = NULL is not true in SQL, so such
        // an object deletes no row.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        if (value.getCommentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommentId());
        }
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getFUserPk());
      }
    };
    // Only the cutoff time is bound; the TrackerUsers subquery keeps every row whose pk is listed
    // there, whatever its age.
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PostCommentersFU WHERE updateTime < ? AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)";
        return _query;
      }
    };
  }

  @Override
  public Object insertCommenterList(final List<PostCommentersFU> commenterList, final Continuation<? super Unit> continuation) {
    // The explicit begin, success and end make the whole list one transaction: if any row's insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row of the
    // batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersFU.insert(commenterList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCommenters(final List<PostCommentersFU> commenterList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element inside the one transaction; the count
          // of removed rows it returns is dropped, and entries that match nothing are passed over.
          __deletionAdapterOfPostCommentersFU.handleMultiple(commenterList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object allListPagingManual(final long pk, final int limit, final String lastCommentId, final String postId, final Continuation<? super List<PostCommentersFU>> continuation) {
    // Five placeholders: pk, the last commentId seen, postId twice (once for the 'ALL' test, once
    // for equality) and the page size; acquire is told that count.
    final String _sql = "SELECT * FROM PostCommentersFU WHERE PostCommentersFU.pk LIKE ? AND PostCommentersFU.commentId > ? AND (? is 'ALL' OR PostCommentersFU.postId IS ?) ORDER BY PostCommentersFU.commentId ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindString(_argIndex, lastCommentId);
    _argIndex = 3;
    // postId fills slots 3 and 4. With 'ALL' the first IS test is true and every post of pk
    // passes; with 'p1' only rows whose postId is 'p1' pass; with null, NULL IS 'ALL' is false and
    // postId IS NULL keeps only rows that lack a postId.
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
    // The limit bounds the page; passing the commentId of the last returned row as lastCommentId
    // fetches the next page, and an empty list means nothing is left.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<List<PostCommentersFU>>() {
      @Override
      public List<PostCommentersFU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name, so they hold however SELECT * orders the
          // columns; a missing column throws.
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCreatedAt");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // getCount sizes the list to this page, which holds at most limit rows.
          final List<PostCommentersFU> _result = new ArrayList<PostCommentersFU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostCommentersFU _item;
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            final String _tmpCommentId;
            _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            final long _tmpCommentCreatedAt;
            _tmpCommentCreatedAt = _cursor.getLong(_cursorIndexOfCommentCreatedAt);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new PostCommentersFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query back to Room's pool happen even when
          // mapping throws; this query belongs to one call, unlike the shared purge statement.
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
        // The cutoff is bound before the transaction opens; with the interface's default, a call
        // at time t binds t minus 432,000,000 ms, five days of milliseconds.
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
          // Releasing after endTransaction hands the shared statement back for the next purge,
          // also when the delete throws.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, continuation);
  }
}
