/*
 * Stores post rows in the UserPostsFU table and reads them back for one account, keyed by the pk
 * column. Writes, deletes and the age-based cleanup run as suspend calls inside a transaction.
 * Single-row and aggregate lookups run as suspend reads. List screens get paging factories whose
 * sources reload when the table changes. The oldest post id comes out as LiveData that is queried
 * again on every table change. Every read binds its arguments into a RoomSQLiteQuery before the
 * work is queued, and the statement is released once the work is done.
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

import fma.app.models.MediaOrderData;
import fma.appdata.room.models.PostPopularityAnalysisAU;
import fma.appdata.room.tables.falconusers.UserPostsFU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements UserPostsFUDao over one RoomDatabase. All statements and adapters are built once in
 * the constructor and reused by every call.
 */
public final class UserPostsFUDao_Impl implements UserPostsFUDao {
  /**
   * Database that every query, transaction and invalidation tracker in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Reused INSERT OR REPLACE statement that both insertPostList overloads use to write whole
   * UserPostsFU rows.
   */
  private final EntityInsertionAdapter<UserPostsFU> __insertionAdapterOfUserPostsFU;

  /**
   * Reused delete-by-postId statement that both deletePosts overloads use.
   */
  private final EntityDeletionOrUpdateAdapter<UserPostsFU> __deletionAdapterOfUserPostsFU;

  /**
   * Prepared cleanup statement that deleteOldData acquires and releases on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  /**
   * The adapters and the shared statement only hold their SQL text here; each one compiles against
   * this database when it is first used.
   */
  public UserPostsFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPostsFU = new EntityInsertionAdapter<UserPostsFU>(__db) {
      @Override
      public String createQuery() {
        // A new row that clashes with an existing row on the primary key or a unique column
        // replaces that row, so inserting the same post again updates its counts and times instead
        // of failing.
        return "INSERT OR REPLACE INTO `UserPostsFU` (`postId`,`postCode`,`pk`,`takenAt`,`commentCount`,`likeCount`,`lowImageUrl`,`highImageUrl`,`width`,`height`,`mediaType`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserPostsFU value) {
        // A null String has to go through bindNull. bindString refuses null, so every nullable
        // text column is split this way.
        if (value.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPostId());
        }
        if (value.getPostCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getPostCode());
        }
        // Numeric columns are bound as long with no null check, because the getters return
        // primitives.
        statement.bindLong(3, value.getPk());
        statement.bindLong(4, value.getTakenAt());
        statement.bindLong(5, value.getCommentCount());
        statement.bindLong(6, value.getLikeCount());
        if (value.getLowImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getLowImageUrl());
        }
        if (value.getHighImageUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getHighImageUrl());
        }
        statement.bindLong(9, value.getWidth());
        statement.bindLong(10, value.getHeight());
        statement.bindLong(11, value.getMediaType());
        statement.bindLong(12, value.getCreationTime());
        statement.bindLong(13, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfUserPostsFU = new EntityDeletionOrUpdateAdapter<UserPostsFU>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by postId, so deleting a UserPostsFU removes the stored row with
        // that id whatever its other fields hold.
        return "DELETE FROM `UserPostsFU` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserPostsFU value) {
        // A null postId binds NULL, and "postId = NULL" is never true in SQL, so that entity
        // deletes nothing.
        if (value.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPostId());
        }
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows whose creationTime and updateTime are both before the cutoff. Rows
        // whose pk appears as fUserPk in TrackerUsers are kept whatever their age.
        final String _query = "DELETE FROM UserPostsFU WHERE creationTime < ? AND updateTime < ? AND pk NOT IN (SELECT "
            + "fUserPk FROM TrackerUsers)";
        return _query;
      }
    };
  }

  /**
   * Array form of the bulk insert. The whole array is written in one transaction, so either every
   * row lands or none does.
   */
  @Override
  public Object insertPostList(final UserPostsFU[] list,
      final Continuation<? super Unit> cont) {
    // The true flag makes CoroutinesRoom run this work on Room's transaction executor and resume
    // the caller with Unit when it is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is only reached if insert returns normally. If it throws,
        // endTransaction in the finally block rolls back every row of the batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsFU.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Must run even on failure, or the database would be left with an open transaction that
          // blocks later writers.
          __db.endTransaction();
        }
      }
    }, cont);
  }

  /**
   * List form of the bulk insert, with the same all-or-nothing transaction as the array form.
   */
  @Override
  public Object insertPostList(final List<UserPostsFU> list,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsFU.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  /**
   * Deletes each given post by postId inside one transaction. Entities that match no row are
   * skipped without error.
   */
  @Override
  public Object deletePosts(final UserPostsFU[] list, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the delete statement once per element.
          __deletionAdapterOfUserPostsFU.handleMultiple(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  /**
   * List form of deletePosts, with the same per-element delete and single transaction.
   */
  @Override
  public Object deletePosts(final List<UserPostsFU> uPost,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserPostsFU.handleMultiple(uPost);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  /**
   * Removes stale rows using one cutoff for both time columns. For example, with date 1000 a row
   * with creationTime 900 and updateTime 950 is removed unless its pk is tracked, while a row with
   * updateTime 1200 stays.
   */
  @Override
  public Object deleteOldData(final long date, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. The matching release in the finally
        // block makes it available to the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        // The same cutoff fills both placeholders, for creationTime and for updateTime.
        _stmt.bindLong(_argIndex, date);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, date);
        // The arguments are bound before the transaction opens, and only executeUpdateDelete runs
        // inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so the statement is returned even if the delete threw.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Summarises all posts of one pk: total likes, total comments, earliest and latest takenAt, and
   * the post count. For example, two posts with 10 and 5 likes taken at 100 and 300 give likeTotal
   * 15, minTakenAt 100, maxTakenAt 300 and postCount 2.
   */
  @Override
  public Object popularityInfo(final long pk, final Continuation<? super PostPopularityAnalysisAU> cont) {
    // An aggregate without GROUP BY yields exactly one row even when nothing matches. In that case
    // the SUM, MIN and MAX columns are NULL and COUNT(*) is 0.
    final String _sql = "SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsFU WHERE UserPostsFU.pk LIKE ?";
    // The query object is filled here, on the calling thread. The Callable only reads it, and it
    // is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The false flag runs this read outside a transaction, on Room's query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<PostPopularityAnalysisAU>() {
      @Override
      public PostPopularityAnalysisAU call() throws Exception {
        // A null cancellation signal is passed, so the query cannot be cancelled partway through.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfMinTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "minTakenAt");
          final int _cursorIndexOfMaxTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTakenAt");
          final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
          final PostPopularityAnalysisAU _result;
          // Because the aggregate always returns a row, the null branch below only runs if the
          // cursor is empty.
          if (_cursor.moveToFirst()) {
            final Long _tmpLikeTotal;
            // The aggregate columns are read into boxed Longs so a pk with no posts gives null
            // totals and times instead of zeros.
            if (_cursor.isNull(_cursorIndexOfLikeTotal)) {
              _tmpLikeTotal = null;
            } else {
              _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            }
            final Long _tmpCommentTotal;
            if (_cursor.isNull(_cursorIndexOfCommentTotal)) {
              _tmpCommentTotal = null;
            } else {
              _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            }
            final Long _tmpMinTakenAt;
            if (_cursor.isNull(_cursorIndexOfMinTakenAt)) {
              _tmpMinTakenAt = null;
            } else {
              _tmpMinTakenAt = _cursor.getLong(_cursorIndexOfMinTakenAt);
            }
            final Long _tmpMaxTakenAt;
            if (_cursor.isNull(_cursorIndexOfMaxTakenAt)) {
              _tmpMaxTakenAt = null;
            } else {
              _tmpMaxTakenAt = _cursor.getLong(_cursorIndexOfMaxTakenAt);
            }
            final int _tmpPostCount;
            // COUNT(*) is never NULL, so postCount is read straight as an int and is 0 for a pk
            // with no posts.
            _tmpPostCount = _cursor.getInt(_cursorIndexOfPostCount);
            _result = new PostPopularityAnalysisAU(_tmpLikeTotal,_tmpCommentTotal,_tmpMinTakenAt,_tmpMaxTakenAt,_tmpPostCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Finds the takenAt of the oldest post among the newest likePostsCount posts of FUserPk. For
   * example, posts taken at 100, 90, 80 and 70 with likePostsCount 3 keep 100, 90 and 80 and
   * return 80.
   */
  @Override
  public Object minPostTime(final long FUserPk, final int likePostsCount,
      final Continuation<? super Long> cont) {
    // COALESCE turns the MIN of an empty set into 0, so a pk with no posts returns 0 rather than
    // null. In SQLite a negative LIMIT means no limit, so a negative count considers every post.
    final String _sql = "\n"
        + "        SELECT COALESCE(MIN(takenAt), 0) FROM \n"
        + "            (SELECT takenAt FROM UserPostsFU WHERE UserPostsFU.pk = ? ORDER BY UserPostsFU.takenAt DESC LIMIT ?)\n"
        + "        ";
    // Two placeholders: the pk first, then the row limit of the inner select.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, FUserPk);
    _argIndex = 2;
    // The int count is widened to long for binding, so any int value is accepted.
    _statement.bindLong(_argIndex, likePostsCount);
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Column 0 is read by position because the single result column has no alias.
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
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Returns the largest updateTime stored for pk. COALESCE makes it 0 when the pk has no rows, so
   * the isNull branch below does not trigger for that case.
   */
  @Override
  public Object latestUpdateTime(final long pk, final Continuation<? super Long> cont) {
    final String _sql = "SELECT COALESCE(MAX(updateTime), 0) FROM UserPostsFU WHERE UserPostsFU.pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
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
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Looks up one post by owner pk and postId, and returns null when there is no match.
   */
  @Override
  public Object getPost(final String postId, final long pk,
      final Continuation<? super UserPostsFU> cont) {
    // Both conditions must hold, so the same postId stored under another pk is not returned.
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? AND UserPostsFU.postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // A null postId binds NULL. The comparison is then never true and the lookup returns null.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<UserPostsFU>() {
      @Override
      public UserPostsFU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowImageUrl");
          final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highImageUrl");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final UserPostsFU _result;
          // Only the first matching row is turned into an entity. Any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final String _tmpLowImageUrl;
            _tmpLowImageUrl = _cursor.getString(_cursorIndexOfLowImageUrl);
            final String _tmpHighImageUrl;
            _tmpHighImageUrl = _cursor.getString(_cursorIndexOfHighImageUrl);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Looks up a post by owner pk and exact takenAt instead of by id. If several posts share that
   * takenAt, whichever row SQLite returns first is used.
   */
  @Override
  public Object getPost(final long takenAt, final long pk,
      final Continuation<? super UserPostsFU> cont) {
    // The placeholder order is pk first, then takenAt, which is the reverse of the parameter order
    // in the signature.
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? AND UserPostsFU.takenAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, takenAt);
    return CoroutinesRoom.execute(__db, false, new Callable<UserPostsFU>() {
      @Override
      public UserPostsFU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowImageUrl");
          final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highImageUrl");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final UserPostsFU _result;
          // Every column is read through its own index from getColumnIndexOrThrow, so a column
          // missing from the table fails loudly instead of being read from the wrong position.
          if (_cursor.moveToFirst()) {
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final String _tmpLowImageUrl;
            _tmpLowImageUrl = _cursor.getString(_cursorIndexOfLowImageUrl);
            final String _tmpHighImageUrl;
            _tmpHighImageUrl = _cursor.getString(_cursorIndexOfHighImageUrl);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Builds a paging factory over all posts of pk, newest takenAt first.
   */
  @Override
  public DataSource.Factory<Integer, UserPostsFU> allListPaging(final long pk) {
    // LimitOffsetDataSource wraps this query with LIMIT and OFFSET for each page, so the stable
    // takenAt order keeps pages from overlapping while the table is unchanged.
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? ORDER BY takenAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The bound query is created once and shared by every DataSource this factory creates. Each
    // invalidation makes a new source that reuses the same arguments.
    return new DataSource.Factory<Integer, UserPostsFU>() {
      @Override
      public LimitOffsetDataSource<UserPostsFU> create() {
        // The table name registers an observer, so any write to UserPostsFU invalidates the
        // current source and the pager reloads.
        return new LimitOffsetDataSource<UserPostsFU>(__db, _statement, false, "UserPostsFU") {
          @Override
          protected List<UserPostsFU> convertRows(final Cursor cursor) {
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "lowImageUrl");
            final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "highImageUrl");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // Sized from the cursor's row count, which is the page size for the page being loaded.
            final List<UserPostsFU> _result = new ArrayList<UserPostsFU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserPostsFU _item;
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              final String _tmpPostCode;
              _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpTakenAt;
              _tmpTakenAt = cursor.getLong(_cursorIndexOfTakenAt);
              final long _tmpCommentCount;
              _tmpCommentCount = cursor.getLong(_cursorIndexOfCommentCount);
              final long _tmpLikeCount;
              _tmpLikeCount = cursor.getLong(_cursorIndexOfLikeCount);
              final String _tmpLowImageUrl;
              _tmpLowImageUrl = cursor.getString(_cursorIndexOfLowImageUrl);
              final String _tmpHighImageUrl;
              _tmpHighImageUrl = cursor.getString(_cursorIndexOfHighImageUrl);
              final int _tmpWidth;
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
              final int _tmpHeight;
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages a light projection of one pk's posts, in an order built from three integer weights.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostList(final long pk, final int takenWeight,
      final int likeWeight, final int commWeight) {
    // Each weight multiplies its sort key. With takenWeight 0, likeWeight 1 and commWeight 1,
    // every takenAt product is 0, so rows sort by likes and ties by comments. A negative weight
    // turns that key into ascending order.
    final String _sql = "\n"
        + "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, UserPostsFU.mediaType as mediaType FROM UserPostsFU \n"
        + "WHERE pk = ?\n"
        + "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n"
        + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, takenWeight);
    _argIndex = 3;
    _statement.bindLong(_argIndex, likeWeight);
    _argIndex = 4;
    _statement.bindLong(_argIndex, commWeight);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, "UserPostsFU") {
          @Override
          protected List<MediaOrderData> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaOrderData _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpPostCode;
              _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              final String _tmpMediaUrl;
              _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
              final int _tmpActionCount;
              _tmpActionCount = cursor.getInt(_cursorIndexOfActionCount);
              final int _tmpActionCount2;
              _tmpActionCount2 = cursor.getInt(_cursorIndexOfActionCount2);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              // The constructor takes its arguments in a different order from the select list: id,
              // mediaUrl, the two counts, then postCode, a null for the sixth argument and
              // mediaType.
              _item = new MediaOrderData(_tmpId,_tmpMediaUrl,_tmpActionCount,_tmpActionCount2,_tmpPostCode,null,_tmpMediaType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Like getPostList, but it first keeps only the newest timeLimit posts of pk and then applies
   * the weighted order to that subset.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostListLimited(final long pk, final int takenWeight,
      final int likeWeight, final int commWeight, final int timeLimit) {
    // The inner select picks the newest rows by takenAt. For example, with timeLimit 10, only the
    // ten most recent posts are ranked, even if an older post has more likes.
    final String _sql = "\n"
        + "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, mediaType as mediaType FROM \n"
        + " (SELECT * FROM UserPostsFU WHERE pk = ? ORDER BY takenAt DESC LIMIT ?)\n"
        + "WHERE pk = ?\n"
        + "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n"
        + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // Placeholders follow their order in the SQL text: inner pk, inner limit, outer pk, then the
    // three weights.
    _statement.bindLong(_argIndex, timeLimit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 4;
    _statement.bindLong(_argIndex, takenWeight);
    _argIndex = 5;
    _statement.bindLong(_argIndex, likeWeight);
    _argIndex = 6;
    _statement.bindLong(_argIndex, commWeight);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, "UserPostsFU") {
          @Override
          protected List<MediaOrderData> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaOrderData _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpPostCode;
              _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              final String _tmpMediaUrl;
              _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
              final int _tmpActionCount;
              _tmpActionCount = cursor.getInt(_cursorIndexOfActionCount);
              final int _tmpActionCount2;
              _tmpActionCount2 = cursor.getInt(_cursorIndexOfActionCount2);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              _item = new MediaOrderData(_tmpId,_tmpMediaUrl,_tmpActionCount,_tmpActionCount2,_tmpPostCode,null,_tmpMediaType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Loads one page by key instead of by offset. Each next call passes the takenAt of the last post
   * already loaded as startKey. For example, loadSize 20 and startKey 1500 return up to 20 posts
   * taken strictly before 1500, newest first.
   */
  @Override
  public Object allListPagingManual(final long pk, final int loadSize, final long startKey,
      final Continuation<? super List<UserPostsFU>> cont) {
    // A startKey of 0 loads from the newest post.
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? AND (0 = ? OR UserPostsFU.takenAt < ?) ORDER BY UserPostsFU.takenAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // startKey fills two placeholders: one for the "0 = ?" switch and one for the takenAt bound.
    _statement.bindLong(_argIndex, startKey);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startKey);
    _argIndex = 4;
    _statement.bindLong(_argIndex, loadSize);
    return CoroutinesRoom.execute(__db, false, new Callable<List<UserPostsFU>>() {
      @Override
      public List<UserPostsFU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowImageUrl");
          final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highImageUrl");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // An empty page gives an empty list, never null. The caller can treat a list shorter
          // than loadSize as the end.
          final List<UserPostsFU> _result = new ArrayList<UserPostsFU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserPostsFU _item;
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final String _tmpLowImageUrl;
            _tmpLowImageUrl = _cursor.getString(_cursorIndexOfLowImageUrl);
            final String _tmpHighImageUrl;
            _tmpHighImageUrl = _cursor.getString(_cursorIndexOfHighImageUrl);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Publishes the postId of the oldest post of pk as LiveData, or null while the pk has no posts.
   */
  @Override
  public LiveData<String> nextPageId(final long pk) {
    // The ASC order with LIMIT 1 picks the smallest takenAt. The value is recomputed rather than
    // kept up to date by other code.
    final String _sql = "SELECT postId FROM UserPostsFU WHERE UserPostsFU.pk = ? ORDER BY takenAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The invalidation tracker runs the Callable again whenever UserPostsFU changes while the
    // LiveData is observed. For that reason the cursor is closed after each run but the statement
    // is kept.
    return __db.getInvalidationTracker().createLiveData(new String[] {
        "UserPostsFU"
    }, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            final String _tmp;
            _tmp = _cursor.getString(0);
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is released only when the Callable itself is garbage-collected, because
      // every re-run of the LiveData query needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
