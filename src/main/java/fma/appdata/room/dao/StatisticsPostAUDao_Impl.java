/*
 * Keeps like and comment snapshots of posts in the StatisticsPostAU table through Room and reads
 * them back as entity lists or per-interval totals. The constructor builds two reusable adapters:
 * an insert-or-replace statement that binds all nine columns, and a delete that matches rows by
 * randomId alone. Each write method runs its adapter inside its own transaction as a suspending
 * call via CoroutinesRoom. Each one-shot read acquires a pooled RoomSQLiteQuery, binds its
 * arguments, maps each cursor row to an entity and releases the statement in a finally block.
 * statsData instead returns LiveData that re-runs its query when the StatisticsPostAU table
 * changes, and releases its statement only when its callable is finalized.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.StatisticsPostAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class StatisticsPostAUDao_Impl implements StatisticsPostAUDao {
  /**
   * Shared by both adapters and every query; all transactions and cursors in this class are opened
   * on it.
   */
  private final RoomDatabase __db;

  /**
   * Because the statement is INSERT OR REPLACE, an entity that conflicts with an existing row on a
   * key or unique constraint replaces that row instead of failing the batch.
   */
  private final EntityInsertionAdapter<StatisticsPostAU> __insertionAdapterOfStatisticsPostAU;

  /**
   * Matches on randomId only, so any row with the same randomId is deleted whatever its other
   * columns hold.
   */
  private final EntityDeletionOrUpdateAdapter<StatisticsPostAU> __deletionAdapterOfStatisticsPostAU;

  public StatisticsPostAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatisticsPostAU = new EntityInsertionAdapter<StatisticsPostAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatisticsPostAU` (`pk`,`postId`,`postCode`,`takenAt`,`likeCount`,`commentCount`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsPostAU value) {
        // Bind positions 1 to 9 must follow the column order in createQuery. The primitive fields
        // are always bound, and each String field binds NULL when it is null.
        stmt.bindLong(1, value.getPk());
        if (value.getPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostId());
        }
        if (value.getPostCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostCode());
        }
        stmt.bindLong(4, value.getTakenAt());
        stmt.bindLong(5, value.getLikeCount());
        stmt.bindLong(6, value.getCommentCount());
        if (value.getRandomId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRandomId());
        }
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    // Built once and reused by both deleteData overloads.
    this.__deletionAdapterOfStatisticsPostAU = new EntityDeletionOrUpdateAdapter<StatisticsPostAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatisticsPostAU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsPostAU value) {
        // A null randomId binds NULL, and since `randomId = NULL` is never true in SQL, that
        // entity deletes nothing.
        if (value.getRandomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRandomId());
        }
      }
    };
  }

  @Override
  public Object deleteData(final StatisticsPostAU[] user, Continuation<? super Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the callable as a transaction on Room's transaction
    // executor, and the returned Object is the suspend result for the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // With the explicit transaction the whole array is all-or-nothing: if any delete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back.
        __db.beginTransaction();
        try {
          // Runs the bound delete once per element; an empty array commits an empty transaction.
          __deletionAdapterOfStatisticsPostAU.handleMultiple(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<StatisticsPostAU>> p0) {
    // Has no WHERE clause, so rows of every pk are returned in whatever order SQLite yields them.
    final String _sql = "\n"
        + "        SELECT * FROM StatisticsPostAU S\n"
        + "    ";
    // Takes a pooled statement with zero arguments; it must go back to the pool, which the finally
    // block below does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<StatisticsPostAU>>() {
      @Override
      public List<StatisticsPostAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, and the call throws if a
          // column is missing, so renaming an entity column needs the query text to match.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // Sized to the cursor's row count so the list does not grow while rows are added.
          final List<StatisticsPostAU> _result = new ArrayList<StatisticsPostAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsPostAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final String _tmpRandomId;
            _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Constructor argument order must match the entity's constructor exactly, since every
            // value is passed by position.
            _item = new StatisticsPostAU(_tmpPk,_tmpPostId,_tmpPostCode,_tmpTakenAt,_tmpLikeCount,_tmpCommentCount,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released so the pooled statement is not
          // reused while still being read.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  @Override
  public Object insertData(final StatisticsPostAU[] user, Continuation<? super Unit> continuation) {
    // Runs as a transaction, so either every entity in the array is written or, if one fails, none
    // are.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsPostAU.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object latestStats(final long userPk, Continuation<? super List<StatisticsPostAU>> p1) {
    // The subquery finds, for each postId of the given pk, its largest creationTime. The join then
    // keeps the rows with that postId and creationTime, giving the newest snapshot of each post.
    // Example: pk 7 has post A at creationTime 100 and 200 and post B at 150, so the result is
    // A@200 and B@150, ordered by takenAt from newest. Two rows sharing a postId and that maximum
    // creationTime are both returned. The outer join compares postId and creationTime only.
    final String _sql = "\n"
        + "        SELECT S.* FROM StatisticsPostAU S\n"
        + "        INNER JOIN(\n"
        + "            SELECT postId, MAX(creationTime) as creationTime FROM StatisticsPostAU\n"
        + "            WHERE StatisticsPostAU.pk = ?\n"
        + "            GROUP BY postId\n"
        + "        ) K ON S.postId = K.postId AND S.creationTime = K.creationTime\n"
        + "        ORDER BY S.takenAt DESC\n"
        + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userPk fills the single placeholder in the inner WHERE clause.
    _statement.bindLong(_argIndex, userPk);
    return CoroutinesRoom.execute(__db, false, new Callable<List<StatisticsPostAU>>() {
      @Override
      public List<StatisticsPostAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StatisticsPostAU> _result = new ArrayList<StatisticsPostAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsPostAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final String _tmpRandomId;
            _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StatisticsPostAU(_tmpPk,_tmpPostId,_tmpPostCode,_tmpTakenAt,_tmpLikeCount,_tmpCommentCount,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public LiveData<List<PostStatsData>> statsData(long userPk, final long interval) {
    // Rows are grouped by the integer quotient creationTime / interval, so intervalTime is a
    // bucket number, not a timestamp. Example: interval 3600 and creationTimes 7200, 9000 and
    // 10800 give buckets 2, 2 and 3, and the first two rows' likes and comments are summed
    // together. With interval 0, SQLite's division yields NULL, so all rows fall into one group.
    final String _sql = "\n"
        + "        SELECT SUM(S.likeCount) as likeTotal, SUM(S.commentCount) as commentTotal, S.creationTime / ? as intervalTime FROM StatisticsPostAU S\n"
        + "        WHERE S.pk = ?\n"
        + "        GROUP BY S.creationTime / ?\n"
        + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // interval fills both placeholder 1 and placeholder 3, so the selected bucket and the grouping
    // key use the same divisor; userPk fills placeholder 2.
    _statement.bindLong(_argIndex, interval);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, interval);
    // The LiveData watches the StatisticsPostAU table and re-runs call() on each change while it
    // is observed. The false flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StatisticsPostAU"}, false, new Callable<List<PostStatsData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PostStatsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final List<PostStatsData> _result = new ArrayList<PostStatsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostStatsData _item;
            final int _tmpLikeTotal;
            // The per-row counts are read as longs elsewhere, but these sums are read with getInt
            // to fit PostStatsData's int constructor parameters.
            _tmpLikeTotal = _cursor.getInt(_cursorIndexOfLikeTotal);
            final int _tmpCommentTotal;
            _tmpCommentTotal = _cursor.getInt(_cursorIndexOfCommentTotal);
            final long _tmpIntervalTime;
            _tmpIntervalTime = _cursor.getLong(_cursorIndexOfIntervalTime);
            _item = new PostStatsData(_tmpLikeTotal,_tmpCommentTotal,_tmpIntervalTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound for the next invalidation.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object deleteData(final List<StatisticsPostAU> user, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The List overload behaves like the array one: one transaction, and one delete by
          // randomId per element.
          __deletionAdapterOfStatisticsPostAU.handleMultiple(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertData(final List<StatisticsPostAU> user, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the whole list in one transaction with replace-on-conflict, and an empty list
          // commits nothing.
          __insertionAdapterOfStatisticsPostAU.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sorted by creationTime descending with LIMIT 3, so this yields the three newest snapshots of
   * the post for that pk.
   */
  @Override
  public Object latestStats(final long userPk, final String postId,
      Continuation<? super List<StatisticsPostAU>> p2) {
    final String _sql = "\n"
        + "        SELECT S.* FROM StatisticsPostAU S\n"
        + "        WHERE S.postId = ? AND S.pk = ?\n"
        + "        ORDER BY creationTime DESC\n"
        + "        LIMIT 3\n"
        + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null postId binds NULL, and `postId = NULL` matches no row, so the call then returns an
    // empty list.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 2;
    // Placeholder order is postId first and then pk, matching the WHERE clause.
    _statement.bindLong(_argIndex, userPk);
    return CoroutinesRoom.execute(__db, false, new Callable<List<StatisticsPostAU>>() {
      @Override
      public List<StatisticsPostAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StatisticsPostAU> _result = new ArrayList<StatisticsPostAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsPostAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final String _tmpPostCode;
            _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final String _tmpRandomId;
            _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StatisticsPostAU(_tmpPk,_tmpPostId,_tmpPostCode,_tmpTakenAt,_tmpLikeCount,_tmpCommentCount,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }
}
