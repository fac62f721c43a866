/*
 * Stores, removes and reads PostCommentersAU rows through Room; each row ties a comment to a post
 * and to two numeric user keys. The constructor builds one insertion adapter and one deletion
 * adapter, and every suspend write method reuses them inside its own transaction. Reads come in
 * three shapes: paged DataSource factories that Room re-queries when the table changes, a one-shot
 * lookup of the latest updateTime, and a manual keyset page fetched by a suspend call. Each query
 * binds its arguments in the same left-to-right order as the ? placeholders in its SQL.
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

import fma.app.adapters.MediaViewCommentAdapterData;
import fma.appdata.room.tables.appuser.PostCommentersAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's generated implementation of PostCommentersAUDao; the two adapter fields are built once
 * per instance and shared by every write call on it.
 */
public final class PostCommentersAUDao_Impl implements PostCommentersAUDao {
  /**
   * Database that every query, adapter and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostCommentersAU> __insertionAdapterOfPostCommentersAU;

  private final EntityDeletionOrUpdateAdapter<PostCommentersAU> __deletionAdapterOfPostCommentersAU;

  public PostCommentersAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a new row that clashes with an existing one on a unique or primary
    // key replaces it instead of failing, so writing the same comment again overwrites its stored
    // values.
    this.__insertionAdapterOfPostCommentersAU = new EntityInsertionAdapter<PostCommentersAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostCommentersAU` (`postId`,`postCode`,`pk`,`fUserPk`,`comment`,`commentId`,`commentCreatedAt`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersAU value) {
        // Bind slots 1 to 9 follow the column list in createQuery, so adding or reordering a
        // column means changing both places together; nullable String columns bind NULL when the
        // getter returns null.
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
    // The delete removes a row only when postId, commentId, pk and fUserPk all equal the entity's
    // values; an entity with no matching row deletes nothing and raises no error.
    this.__deletionAdapterOfPostCommentersAU = new EntityDeletionOrUpdateAdapter<PostCommentersAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostCommentersAU` WHERE `postId` = ? AND `commentId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersAU value) {
        // A null postId or commentId binds NULL, and SQL "= NULL" is never true, so such an entity
        // matches no row.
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
  }

  /**
   * The array and list overloads do the same work; only the container type differs.
   */
  @Override
  public Object insertCommenterList(final PostCommentersAU[] commenterList,
      Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run the callable in a transaction context; the caller
    // suspends until the batch is done and then resumes with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If any row's insert throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls back the whole batch, so either every row is written or none is.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersAU.insert(commenterList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertCommenterList(final List<? extends PostCommentersAU> commenterList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersAU.insert(commenterList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCommenters(final PostCommentersAU[] commenterList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete statement once per entity and returns the total count
          // of affected rows, which is dropped here.
          __deletionAdapterOfPostCommentersAU.handleMultiple(commenterList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCommenters(final List<? extends PostCommentersAU> commenterList,
      Continuation<? super Unit> continuation) {
    // Same transaction pattern as the inserts: a failure on any entity rolls back the deletes
    // already done in this batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPostCommentersAU.handleMultiple(commenterList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Builds a paged source of display rows for one post's comments, where every row carries the
   * same picture URL and username that the caller passes in.
   */
  @Override
  public DataSource.Factory<Integer, MediaViewCommentAdapterData> commentsListFor(final long mUserPk,
      final long postFUserPk, final String postId, final String fUserProfilePicUrl,
      final String fUsername) {
    // fUserProfilePicUrl and fUsername are bound values echoed into each result row, not table
    // columns. commentCreatedAt is renamed commentDate so that it matches the name convertRows
    // looks up, and rows come newest comment first.
    final String _sql = "\n"
            + "        SELECT PC.fUserPk as fUserPk, ? as fUserProfilePicUrl, PC.comment as comment, ? as fUsername, PC.commentCreatedAt as commentDate, PC.commentId as commentId FROM PostCommentersAU PC\n"
            + "            WHERE PC.pk LIKE ? \n"
            + "            AND PC.fUserPk = ?\n"
            + "            AND PC.postId = ?\n"
            + "            ORDER BY PC.commentCreatedAt DESC\n"
            + "    ";
    // Five placeholders: the two in the select list come first, so the binding order is picture
    // URL, username, mUserPk against pk, postFUserPk against fUserPk, then postId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (fUserProfilePicUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fUserProfilePicUrl);
    }
    _argIndex = 2;
    if (fUsername == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fUsername);
    }
    _argIndex = 3;
    // The number bound here holds no LIKE wildcard characters, so "pk LIKE ?" acts as a match on
    // pk's text form.
    _statement.bindLong(_argIndex, mUserPk);
    _argIndex = 4;
    _statement.bindLong(_argIndex, postFUserPk);
    _argIndex = 5;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // The statement is bound once, here, and every DataSource the factory creates reuses it, so
    // all pages share these arguments. LimitOffsetDataSource adds LIMIT and OFFSET for each page
    // and is invalidated when PostCommentersAU changes, which makes the pager call create() again.
    return new DataSource.Factory<Integer, MediaViewCommentAdapterData>() {
      @Override
      public LimitOffsetDataSource<MediaViewCommentAdapterData> create() {
        return new LimitOffsetDataSource<MediaViewCommentAdapterData>(__db, _statement, false, "PostCommentersAU") {
          @Override
          protected List<MediaViewCommentAdapterData> convertRows(Cursor cursor) {
            // Looking columns up by name makes this throw at once if an alias in the SQL above is
            // renamed without a matching change here.
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(cursor, "fUserProfilePicUrl");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(cursor, "fUsername");
            final int _cursorIndexOfCommentDate = CursorUtil.getColumnIndexOrThrow(cursor, "commentDate");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            // Presized to the row count of the current page's cursor, not to the whole result.
            final List<MediaViewCommentAdapterData> _result = new ArrayList<MediaViewCommentAdapterData>(cursor.getCount());
            while (cursor.moveToNext()) {
              final MediaViewCommentAdapterData _item;
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final String _tmpFUserProfilePicUrl;
              _tmpFUserProfilePicUrl = cursor.getString(_cursorIndexOfFUserProfilePicUrl);
              final String _tmpComment;
              _tmpComment = cursor.getString(_cursorIndexOfComment);
              final String _tmpFUsername;
              _tmpFUsername = cursor.getString(_cursorIndexOfFUsername);
              final long _tmpCommentDate;
              _tmpCommentDate = cursor.getLong(_cursorIndexOfCommentDate);
              final String _tmpCommentId;
              _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              // Argument order must match the MediaViewCommentAdapterData constructor: user key,
              // picture URL, comment, username, date, comment id.
              _item = new MediaViewCommentAdapterData(_tmpFUserPk,_tmpFUserProfilePicUrl,_tmpComment,_tmpFUsername,_tmpCommentDate,_tmpCommentId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, PostCommentersAU> allListPaging(final long mFUserPk) {
    // Pages every stored comment row for one user key across all posts, with the most recently
    // updated row first.
    final String _sql = "SELECT * FROM PostCommentersAU WHERE PostCommentersAU.pk LIKE ? ORDER BY PostCommentersAU.updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mFUserPk);
    return new DataSource.Factory<Integer, PostCommentersAU>() {
      @Override
      public LimitOffsetDataSource<PostCommentersAU> create() {
        return new LimitOffsetDataSource<PostCommentersAU>(__db, _statement, false, "PostCommentersAU") {
          @Override
          protected List<PostCommentersAU> convertRows(Cursor cursor) {
            // SELECT * leaves column positions to the table layout, so each index is looked up by
            // name.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "commentCreatedAt");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final List<PostCommentersAU> _result = new ArrayList<PostCommentersAU>(cursor.getCount());
            while (cursor.moveToNext()) {
              final PostCommentersAU _item;
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              final String _tmpPostCode;
              _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final String _tmpComment;
              _tmpComment = cursor.getString(_cursorIndexOfComment);
              final String _tmpCommentId;
              _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              final long _tmpCommentCreatedAt;
              _tmpCommentCreatedAt = cursor.getLong(_cursorIndexOfCommentCreatedAt);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              // Argument order mirrors the PostCommentersAU constructor and matches the column
              // order used by the insertion adapter.
              _item = new PostCommentersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the newest updateTime stored for one user key and post, for example as a marker of the
   * last saved change.
   */
  @Override
  public Object latestUpdateFor(final long mFUserPk, final String postId,
      Continuation<? super Long> continuation) {
    // MAX over no rows yields NULL and COALESCE turns it into 0; an aggregate with no GROUP BY
    // always returns one row, so a post with no stored comments gives 0. "IS ?" rather than "="
    // lets a null postId match rows whose postId is NULL.
    final String _sql = "\n"
            + "        SELECT COALESCE(MAX(updateTime), 0) FROM PostCommentersAU \n"
            + "            WHERE PostCommentersAU.pk LIKE ? \n"
            + "            AND PostCommentersAU.postId IS ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mFUserPk);
    _argIndex = 2;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // The false flag runs this read without opening a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Reads column 0 of the single aggregate row; with the COALESCE above, that value is 0
          // rather than NULL when nothing matches.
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
          // Cursor and statement are freed in finally so they are returned even if reading throws;
          // release hands the RoomSQLiteQuery back to Room's shared pool, so it must not be used
          // afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object allListPagingManual(final long mFUserPk, final int startIndex, final String offset,
      final String postId, Continuation<? super List<? extends PostCommentersAU>> p3) {
    // This is keyset paging. Each call returns rows whose commentId is strictly greater than the
    // value bound second, in ascending commentId order. Passing the last commentId seen fetches
    // the next page. Example: bound values "100" and 20 give up to 20 rows with commentId above "100".
    final String _sql = "\n"
            + "        SELECT * FROM PostCommentersAU \n"
            + "            WHERE PostCommentersAU.pk LIKE ? \n"
            + "            AND PostCommentersAU.commentId > ?\n"
            + "            AND (? is 'ALL' OR PostCommentersAU.postId IS ?)\n"
            + "            ORDER BY PostCommentersAU.commentId ASC LIMIT ?\n"
            + "    ";
    // Placeholders three and four both take postId: passing the string "ALL" makes the first test
    // true and drops the post filter, while any other value, null included, keeps only rows whose
    // postId IS that value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mFUserPk);
    _argIndex = 2;
    // The offset argument is the exclusive lower bound on commentId, not a row skip count.
    _statement.bindString(_argIndex, offset);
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
    // startIndex fills the LIMIT slot, so it sets the page size: 20 returns at most 20 rows, and
    // SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, startIndex);
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends PostCommentersAU>>() {
      @Override
      public List<? extends PostCommentersAU> call() throws Exception {
        // The query runs once per call; the caller gets a finished list, not a live or paged
        // source.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCreatedAt");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // List is sized to this page's row count, which is at most the LIMIT bound above.
          final List<PostCommentersAU> _result = new ArrayList<PostCommentersAU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostCommentersAU _item;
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
            // Each row is rebuilt into a full PostCommentersAU in the same field order that the
            // paged reader uses.
            _item = new PostCommentersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Same cleanup rule as latestUpdateFor: closing the cursor and releasing the pooled
          // statement happen even when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p3);
  }
}
