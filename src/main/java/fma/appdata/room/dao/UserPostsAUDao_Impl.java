/*
 * Implements the UserPostsAUDao contract on Room for the UserPostsAU table, mapping rows to
 * UserPostsAU entities or, for list screens, to MediaOrderData. Writes go through two statement
 * adapters built once in the constructor and shared by every insert and delete call, each wrapped
 * in its own transaction so a batch commits whole or not at all. One-shot reads bind their
 * arguments into a pooled RoomSQLiteQuery, run it through CoroutinesRoom.execute and release it
 * once the cursor is closed. Paged factories and the LiveData query keep their bound statement and
 * name the tables they read, so Room's invalidation tracker re-runs them after writes to those
 * tables.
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
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.app.models.MediaOrderData;
import fma.appdata.room.models.PostPopularityAnalysisAU;
import fma.appdata.room.tables.appuser.UserPostsAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method reads or writes through the single RoomDatabase passed in, so callers must hand it
 * a database whose schema contains UserPostsAU and, for the joined queries, PostCommentersAU and
 * PostLikersAU.
 */
public final class UserPostsAUDao_Impl implements UserPostsAUDao {
  /**
   * Shared by the adapters, the transactional writes and every query; the paged sources and the
   * LiveData also use it to register for table invalidation.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that collides with an existing one on a unique or primary key
   * replaces it instead of raising an error, which lets insertPostList act as an upsert for
   * refreshed post data.
   */
  private final EntityInsertionAdapter<UserPostsAU> __insertionAdapterOfUserPostsAU;

  /**
   * Deletes by postId alone; every other field of the passed entity is ignored when matching rows.
   */
  private final EntityDeletionOrUpdateAdapter<UserPostsAU> __deletionAdapterOfUserPostsAU;

  public UserPostsAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPostsAU = new EntityInsertionAdapter<UserPostsAU>(__db) {
      @Override
      public String createQuery() {
        // The thirteen columns listed here map by position to bind indexes 1 through 13 below, so
        // adding, removing or reordering a column means changing both this list and the bind calls
        // together.
        return "INSERT OR REPLACE INTO `UserPostsAU` (`postId`,`postCode`,`pk`,`takenAt`,`commentCount`,`likeCount`,`lowImageUrl`,`highImageUrl`,`width`,`height`,`mediaType`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPostsAU value) {
        // bindString does not accept null, so each nullable string is bound as SQL NULL instead;
        // the same pattern repeats for postCode and both image URLs.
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
        // Primitive long fields cannot be null, so pk, takenAt and both counts are bound directly
        // with no null check.
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getTakenAt());
        stmt.bindLong(5, value.getCommentCount());
        stmt.bindLong(6, value.getLikeCount());
        if (value.getLowImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLowImageUrl());
        }
        if (value.getHighImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHighImageUrl());
        }
        // Width, height and mediaType are ints; bindLong widens them, and SQLite stores them as
        // integers either way.
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        stmt.bindLong(11, value.getMediaType());
        stmt.bindLong(12, value.getCreationTime());
        stmt.bindLong(13, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfUserPostsAU = new EntityDeletionOrUpdateAdapter<UserPostsAU>(__db) {
      @Override
      public String createQuery() {
        // Because only postId is matched, a row is removed even if its pk differs from the
        // entity's pk.
        return "DELETE FROM `UserPostsAU` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPostsAU value) {
        // A null postId binds NULL, and in SQL `postId = NULL` never evaluates true, so such an
        // entity deletes nothing rather than failing.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
      }
    };
  }

  /**
   * Inserts the whole array in one transaction; if any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row of this call.
   */
  @Override
  public Object insertPostList(final UserPostsAU[] posts,
      final Continuation<? super Unit> continuation) {
    // The true flag tells Room the callable runs inside a transaction, and the caller's coroutine
    // suspends until the callable returns Unit or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction must come before the insert and endTransaction must sit in finally;
        // without that pairing a thrown insert would leave the transaction open on this
        // connection.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsAU.insert(posts);
          // Marking success only after the insert returns is what makes the batch all-or-nothing:
          // reaching endTransaction without this mark rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each array element by postId inside one transaction; handleMultiple returns the
   * affected-row count, which is discarded here, so callers cannot tell whether any row matched.
   */
  @Override
  public Object deletePosts(final UserPostsAU[] users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserPostsAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload of the delete: same postId matching, same single transaction and same rollback
   * if any element throws.
   */
  @Override
  public Object deletePosts(final List<? extends UserPostsAU> posts,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserPostsAU.handleMultiple(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload of the insert, with the same replace-on-conflict behavior and all-or-nothing
   * transaction as the array form.
   */
  @Override
  public Object insertPostList(final List<? extends UserPostsAU> posts,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsAU.insert(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Pages every post of one pk, newest takenAt first; the statement is bound once here and shared
   * by every data source the factory creates.
   */
  @Override
  public DataSource.Factory<Integer, UserPostsAU> allListPaging(final long pk) {
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY takenAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The paging library calls create again after each invalidation, so each new
    // LimitOffsetDataSource re-runs the same bound statement against current data.
    return new DataSource.Factory<Integer, UserPostsAU>() {
      @Override
      public LimitOffsetDataSource<UserPostsAU> create() {
        // Naming UserPostsAU makes any write to that table invalidate the source, so inserts and
        // deletes above trigger a reload; false means the page queries are not wrapped in a
        // transaction.
        return new LimitOffsetDataSource<UserPostsAU>(__db, _statement, false, "UserPostsAU") {
          @Override
          protected List<UserPostsAU> convertRows(Cursor cursor) {
            // Column positions are looked up by name for each page, and getColumnIndexOrThrow
            // throws if a column is missing, so a schema mismatch fails immediately instead of
            // reading the wrong field.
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
            // Pre-sizing from getCount avoids list growth while copying the page; for a page of 20
            // rows the list is allocated once with capacity 20.
            final List<UserPostsAU> _result = new ArrayList<UserPostsAU>(cursor.getCount());
            while (cursor.moveToNext()) {
              final UserPostsAU _item;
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
              // Constructor arguments must stay in the entity's declared order; the values come
              // from named cursor columns, so the SELECT * column order does not matter here.
              _item = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the oldest takenAt among the newest `limit` posts of pk, for example with takenAt
   * values 500, 400, 300, 200 and limit 3 the subquery keeps 500, 400, 300 and the result is 300.
   */
  @Override
  public Object minPostTime(final long pk, final int limit,
      final Continuation<? super Long> continuation) {
    // With no posts for pk the MIN is NULL and COALESCE turns it into 0, so callers see 0 rather
    // than null; in SQLite a negative LIMIT means no upper bound, so limit -1 takes every post.
    final String _sql = "\n"
        + "        SELECT COALESCE(MIN(takenAt), 0) FROM \n"
        + "            (SELECT takenAt FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY UserPostsAU.takenAt DESC LIMIT ?)\n"
        + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // Placeholders bind in text order: pk goes into the subquery's WHERE and limit into its LIMIT.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate query without GROUP BY yields exactly one row, and COALESCE keeps its
          // value non-null, so for this SQL the first branch is taken and a Long is returned.
          if(_cursor.moveToFirst()) {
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
          // The cursor is closed before the statement is released back to Room's pool; after
          // release the statement must not be used again, which is why it is acquired fresh on
          // each call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Keyset paging, newest first: pass 0 for the first page, then the takenAt of the last item
   * received. With takenAt 900, 800, 700, 600 and limit 2, maxTakenAt 0 gives 900 and 800, then
   * maxTakenAt 800 gives 700 and 600. The bound is strict, so any other post sharing the boundary
   * takenAt is not returned on the next page.
   */
  @Override
  public Object allListPagingManual(final long pk, final int limit, final long maxTakenAt,
      final Continuation<? super List<? extends UserPostsAU>> arg3) {
    // A maxTakenAt of 0 disables the takenAt bound.
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? AND (0 = ? OR UserPostsAU.takenAt < ?) ORDER BY UserPostsAU.takenAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // maxTakenAt is bound twice because the query uses it in two placeholders: once for the 0 test
    // and once for the takenAt comparison.
    _statement.bindLong(_argIndex, maxTakenAt);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxTakenAt);
    _argIndex = 4;
    // limit binds last because its placeholder ends the statement; it caps the rows after
    // filtering and ordering.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends UserPostsAU>>() {
      @Override
      public List<? extends UserPostsAU> call() throws Exception {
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
          // The loop copies every matching row, at most limit of them, into a new list; an empty
          // result gives an empty list, never null.
          final List<UserPostsAU> _result = new ArrayList<UserPostsAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserPostsAU _item;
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
            _item = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg3);
  }

  /**
   * Emits the postId of the oldest post for pk, or null when pk has none; the LiveData re-runs the
   * query whenever UserPostsAU changes, so the value follows inserts and deletes.
   */
  @Override
  public LiveData<String> nextPageId(final long pk) {
    final String _sql = "SELECT postId FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY takenAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The table list drives invalidation and false means the query runs outside a transaction; the
    // callable runs only while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserPostsAU"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // The query selects one column, so index 0 is postId; LIMIT 1 with ascending takenAt
          // makes the first row the oldest post.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here because the same bound statement must survive for later
          // re-runs of this callable.
          _cursor.close();
        }
      }

      // The statement stays alive as long as the callable, since the LiveData may re-query at any
      // time, and goes back to the pool only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Pages the posts of pk on which fUserPk has commented, newest first; the subquery groups
   * PostCommentersAU by postId, so a post with several comments from that user appears once.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getCommonComment(final long pk,
      final long fUserPk) {
    final String _sql = "\n"
        + "SELECT AU.postId as id, AU.postCode as postCode, AU.lowImageUrl as mediaUrl, AU.likeCount as actionCount, AU.commentCount as actionCount2, AU.mediaType as mediaType FROM UserPostsAU AU\n"
        + "INNER JOIN (SELECT MAX(commentCreatedAt) as commentTime, postId FROM PostCommentersAU WHERE fUserPk = ? GROUP BY postId) FFU ON AU.postId = FFU.postId\n"
        + "WHERE AU.pk = ?\n"
        + "ORDER BY AU.takenAt DESC\n"
        + "";
    // fUserPk binds first because its placeholder sits in the joined subquery, which precedes the
    // outer WHERE on pk in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Both tables are named, so a new comment row or a post change each invalidates the pages.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, "UserPostsAU", "PostCommentersAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            // These names are the SQL aliases, not entity column names; renaming an alias in the
            // query means changing the lookup here too.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
              // Argument order differs from the SELECT: mediaUrl comes second, likeCount
              // (actionCount) and commentCount (actionCount2) third and fourth, postCode fifth,
              // and the sixth argument is passed as null.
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
   * Pages the posts of pk that fUserPk liked, newest first; the join is direct, so if PostLikersAU
   * held two rows for the same user and post that post would be listed twice.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getCommonLike(final long pk,
      final long fUserPk) {
    final String _sql = "\n"
        + "SELECT AU.postId as id, AU.postCode as postCode, AU.lowImageUrl as mediaUrl, AU.likeCount as actionCount, AU.commentCount as actionCount2, AU.mediaType as mediaType FROM UserPostsAU AU\n"
        + "INNER JOIN PostLikersAU FU ON FU.fUserPk = ? AND FU.postId = AU.postId\n"
        + "WHERE AU.pk = ?\n"
        + "ORDER BY AU.takenAt DESC\n"
        + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding order follows the SQL text: fUserPk in the join condition comes before pk in the
    // WHERE clause.
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Listing PostLikersAU as well means a new like by any user reloads the pages, not only
        // post changes.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, "UserPostsAU", "PostLikersAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
              // Same field mapping as the comment query: likes become actionCount and comments
              // actionCount2.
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
   * Keeps the newest `limit` posts of pk, then reorders them by three weighted keys in turn. A
   * weight of 0 makes that key equal for all rows and a negative weight reverses it; with weights
   * 0, 1, 0 and likes 10, 30, 20 the order is 30, 20, 10.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostListLimited(final long pk,
      final int takenAtWeight, final int likeWeight, final int commentWeight, final int limit) {
    final String _sql = "\n"
        + "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, mediaType as mediaType FROM \n"
        + " (SELECT * FROM UserPostsAU WHERE pk = ? ORDER BY takenAt DESC LIMIT ?)\n"
        + "WHERE pk = ?\n"
        + "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n"
        + "";
    // Six placeholders bind in text order: pk and limit for the subquery, pk again for the outer
    // WHERE, then the takenAt, like and comment weights.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 4;
    // Weights multiply each column before sorting, so 1 sorts descending, -1 ascending; with both
    // the takenAt and like weights at 1, likes only break ties in takenAt.
    _statement.bindLong(_argIndex, takenAtWeight);
    _argIndex = 5;
    _statement.bindLong(_argIndex, likeWeight);
    _argIndex = 6;
    _statement.bindLong(_argIndex, commentWeight);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Only UserPostsAU is read, so only writes to it invalidate these pages.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, "UserPostsAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
              // The row maps to MediaOrderData exactly as in the other list queries, so screens
              // can show any of these lists the same way.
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
   * Same weighted ordering as getPostListLimited but over every post of pk, with no cap on how
   * many recent posts are considered.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostList(final long pk,
      final int takenAtWeight, final int likeWeight, final int commentWeight) {
    final String _sql = "\n"
        + "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, UserPostsAU.mediaType as mediaType FROM UserPostsAU \n"
        + "WHERE pk = ?\n"
        + "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n"
        + "";
    // Placeholders in order: pk, then the takenAt, like and comment weights, matching the ORDER BY
    // terms left to right.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, takenAtWeight);
    _argIndex = 3;
    _statement.bindLong(_argIndex, likeWeight);
    _argIndex = 4;
    _statement.bindLong(_argIndex, commentWeight);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, "UserPostsAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
   * Looks up one post by postId within pk and resolves to null when no row matches, so a post
   * stored under another pk is not found.
   */
  @Override
  public Object getPost(final String postId, final long pk,
      final Continuation<? super UserPostsAU> continuation) {
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? AND UserPostsAU.postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // A null postId binds NULL, and `postId = NULL` never matches in SQL, so the lookup resolves
    // to null.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<UserPostsAU>() {
      @Override
      public UserPostsAU call() throws Exception {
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
          final UserPostsAU _result;
          // Only the first row is read; any further matching rows are ignored.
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
            _result = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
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

  /**
   * Finds a post of pk by its exact takenAt; if several posts share that takenAt only the first
   * row is returned, and with no ORDER BY SQLite does not fix which one that is.
   */
  @Override
  public Object getPost(final long takenAt, final long pk,
      final Continuation<? super UserPostsAU> continuation) {
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? AND UserPostsAU.takenAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, takenAt);
    // false means a plain read outside a transaction, so the caller suspends only for the query
    // itself.
    return CoroutinesRoom.execute(__db, false, new Callable<UserPostsAU>() {
      @Override
      public UserPostsAU call() throws Exception {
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
          final UserPostsAU _result;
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
            _result = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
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

  /**
   * Aggregates all posts of pk into one row: for posts with likes 5 and 7, comments 1 and 2 and
   * takenAt 100 and 300, the result is 12, 3, 100, 300 and a post count of 2.
   */
  @Override
  public Object popularityInfo(final long pk,
      final Continuation<? super PostPopularityAnalysisAU> continuation) {
    final String _sql = "SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsAU WHERE UserPostsAU.pk LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return CoroutinesRoom.execute(__db, false, new Callable<PostPopularityAnalysisAU>() {
      @Override
      public PostPopularityAnalysisAU call() throws Exception {
        // With no posts for pk, SUM, MIN and MAX return NULL while COUNT returns 0, which is why
        // the first four fields are read into boxed Longs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfMinTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "minTakenAt");
          final int _cursorIndexOfMaxTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTakenAt");
          final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
          final PostPopularityAnalysisAU _result;
          // An aggregate without GROUP BY yields one row even over zero posts, so for this SQL an
          // object is returned, with null totals and postCount 0 in the empty case.
          if(_cursor.moveToFirst()) {
            final Long _tmpLikeTotal;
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
            // isNull must be checked before getLong, since a NULL read through getLong would come
            // back as a number and hide the empty case.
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
            // COUNT never returns NULL, so postCount is read as a plain int with no null check.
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
    }, continuation);
  }
}
