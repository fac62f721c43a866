/*
 * Reads and writes the UserStoriesAU table, and its joins with StoryViewersAU, for one
 * RoomDatabase. Writes go through two adapters built once in the constructor: an INSERT OR REPLACE
 * that binds all 21 columns, and a DELETE keyed on storyId. Each write runs inside an explicit
 * transaction on Room's coroutine executor. Reads bind a RoomSQLiteQuery and turn its cursor into
 * objects, either directly (suspending, or blocking in getStoryListNoPaging) or through a
 * DataSource.Factory whose LimitOffsetDataSource pages the query and reloads when the listed
 * tables change. Every full-row read repeats the same column lookups and constructor argument
 * order, so a change to the entity's columns must be made in all of them.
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

import fma.app.models.MediaOrderData;
import fma.appdata.room.tables.appuser.UserStoriesAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All instance state is set at construction and held in final fields: the database handle and two
 * statement adapters.
 */
public final class UserStoriesAUDao_Impl implements UserStoriesAUDao {
  /**
   * Database that every statement, transaction and paging source in this class runs against.
   */
  private final RoomDatabase __db;
  
  /**
   * Built once so its compiled INSERT can be reused across insert calls. The bind order it uses
   * must match the column list in its SQL.
   */
  private final EntityInsertionAdapter<UserStoriesAU> __insertionAdapterOfUserStoriesAU;
  
  /**
   * Used only for deletion here, although the adapter type also serves updates. It matches rows by
   * storyId alone.
   */
  private final EntityDeletionOrUpdateAdapter<UserStoriesAU> __deletionAdapterOfUserStoriesAU;
  
  /**
   * Builds both adapters against the given database. Nothing is queried until a method runs.
   */
  public UserStoriesAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStoriesAU = new EntityInsertionAdapter<UserStoriesAU>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a row that clashes with an existing row on a primary or
        // unique key removes the old row and writes the new one. Re-inserting a stored story
        // therefore overwrites all its fields, viewCount and updateTime included, instead of
        // failing. The 21 placeholders are filled by bind below in exactly this column order.
        return "INSERT OR REPLACE INTO `UserStoriesAU` (`storyId`,`userPk`,`storyIdWithPk`,`takenAt`,`expiringAt`,`mediaType`,`code`,`mediaUrl`,`mediaLowUrl`,`mediaWidth`,`mediaHeight`,`hasAudio`,`videoDuration`,`videoType`,`videoUrl`,`videoId`,`viewCount`,`videoWidth`,`videoHeight`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, UserStoriesAU value) {
        // Each reference-typed string field is bound as NULL when absent, because bindString does
        // not take null. Hence the same branch for storyId, storyIdWithPk, code, mediaUrl,
        // mediaLowUrl, videoUrl and videoId.
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        // Primitive getters cannot return null, so numeric columns are bound directly. int values
        // widen to the long that bindLong takes.
        stmt.bindLong(2, value.getUserPk());
        if (value.getStoryIdWithPk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoryIdWithPk());
        }
        stmt.bindLong(4, value.getTakenAt());
        stmt.bindLong(5, value.getExpiringAt());
        stmt.bindLong(6, value.getMediaType());
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        } 
        if (value.getMediaUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaUrl());
        } 
        if (value.getMediaLowUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMediaLowUrl());
        } 
        stmt.bindLong(10, value.getMediaWidth());
        stmt.bindLong(11, value.getMediaHeight());
        // hasAudio is stored as whatever int the entity holds, not mapped to a boolean.
        stmt.bindLong(12, value.getHasAudio());
        stmt.bindLong(13, value.getVideoDuration());
        stmt.bindLong(14, value.getVideoType());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoUrl());
        } 
        if (value.getVideoId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoId());
        } 
        stmt.bindLong(17, value.getViewCount());
        stmt.bindLong(18, value.getVideoWidth());
        stmt.bindLong(19, value.getVideoHeight());
        stmt.bindLong(20, value.getCreationTime());
        stmt.bindLong(21, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfUserStoriesAU = new EntityDeletionOrUpdateAdapter<UserStoriesAU>(__db) {
      @Override
      public String createQuery() {
        // A row matches only when its storyId equals the bound value. Every other field of the
        // passed entity is ignored.
        return "DELETE FROM `UserStoriesAU` WHERE `storyId` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, UserStoriesAU value) {
        // A null storyId binds NULL. Since storyId = NULL is never true in SQL, such an entity
        // deletes nothing.
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        } 
      }
    };
  }
  
  @Override
  public Object insertStoriesList(List<UserStoriesAU> posts, Continuation<? super Unit> $cont) {
    // Passing true runs the callable on Room's transaction executor. The Object return follows the
    // Kotlin suspend convention, and the Unit result reaches the caller through $cont.
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
          @Override
          public Unit call() throws Exception {
            // The whole list is written in one transaction. If any row throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
            // call, so no partial insert is kept. An empty list commits an empty transaction.
            UserStoriesAUDao_Impl.this.__db.beginTransaction();
            try {
              UserStoriesAUDao_Impl.this.__insertionAdapterOfUserStoriesAU.insert(posts);
              // Marking success before the finally block is what lets endTransaction commit.
              // Without this line every insert here would be rolled back.
              UserStoriesAUDao_Impl.this.__db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              // endTransaction sits in finally, so the transaction is closed (committed or rolled
              // back) even when insert throws. The exception still propagates to the caller.
              UserStoriesAUDao_Impl.this.__db.endTransaction();
            } 
          }
        }, $cont);
  }
  
  /**
   * Array overload with the same single-transaction, all-or-nothing behavior as the List version.
   */
  @Override
  public Object insertStoriesList(UserStoriesAU[] posts, Continuation<? super Unit> $cont) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
          @Override
          public Unit call() throws Exception {
            UserStoriesAUDao_Impl.this.__db.beginTransaction();
            try {
              UserStoriesAUDao_Impl.this.__insertionAdapterOfUserStoriesAU.insert(posts);
              UserStoriesAUDao_Impl.this.__db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              UserStoriesAUDao_Impl.this.__db.endTransaction();
            } 
          }
        }, $cont);
  }
  
  @Override
  public Object deleteStories(List<UserStoriesAU> users, Continuation<? super Unit> $cont) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
          @Override
          public Unit call() throws Exception {
            UserStoriesAUDao_Impl.this.__db.beginTransaction();
            try {
              // handleMultiple runs the DELETE once per entity and adds up the affected rows. That
              // total is discarded here, so an entity with no stored match is passed over without
              // any signal.
              UserStoriesAUDao_Impl.this.__deletionAdapterOfUserStoriesAU.handleMultiple(users);
              UserStoriesAUDao_Impl.this.__db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              UserStoriesAUDao_Impl.this.__db.endTransaction();
            } 
          }
        }, $cont);
  }
  
  /**
   * Same as the List overload: each entity is deleted by storyId, all in one transaction that
   * rolls back entirely if any delete throws.
   */
  @Override
  public Object deleteStories(UserStoriesAU[] users, Continuation<? super Unit> $cont) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
          @Override
          public Unit call() throws Exception {
            UserStoriesAUDao_Impl.this.__db.beginTransaction();
            try {
              UserStoriesAUDao_Impl.this.__deletionAdapterOfUserStoriesAU.handleMultiple(users);
              UserStoriesAUDao_Impl.this.__db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              UserStoriesAUDao_Impl.this.__db.endTransaction();
            } 
          }
        }, $cont);
  }
  
  @Override
  public DataSource.Factory<Integer, UserStoriesAU> allListPaging(long userPk) {
    // Lists userPk's stories with the latest updateTime first. userPk is bound as a number and the
    // pattern has no % or _ wildcard, so LIKE compares text forms and matches only the same key,
    // acting as equality here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserStoriesAU WHERE UserStoriesAU.userPk LIKE ? ORDER BY updateTime DESC", 1);
    _statement.bindLong(1, userPk);
    // The statement is bound once, before the factory exists. Every DataSource the factory creates
    // after an invalidation reruns this same bound query.
    return new DataSource.Factory<Integer, UserStoriesAU>() {
        @Override
        public LimitOffsetDataSource<UserStoriesAU> create() {
          // LimitOffsetDataSource wraps the query with LIMIT and OFFSET to load pages. It observes
          // the UserStoriesAU table, so any write there invalidates the source and the pager asks
          // the factory for a new one. false means page loads are not wrapped in a transaction.
          return new LimitOffsetDataSource<UserStoriesAU>(UserStoriesAUDao_Impl.this.__db, _statement, false, new String[] { "UserStoriesAU" }) {
              @Override
              protected List<UserStoriesAU> convertRows(Cursor cursor) {
                // Column positions are looked up by name once per page, before the loop.
                // getColumnIndexOrThrow throws if a column is missing, so the SELECT must keep
                // returning every entity column.
                int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
                int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "userPk");
                int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(cursor, "storyIdWithPk");
                int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
                int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(cursor, "expiringAt");
                int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
                int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaLowUrl");
                int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaWidth");
                int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mediaHeight");
                int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(cursor, "hasAudio");
                int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(cursor, "videoDuration");
                int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(cursor, "videoType");
                int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
                int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
                int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
                int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(cursor, "videoWidth");
                int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeight");
                int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
                int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                // getCount sizes the list up front to the number of rows in this page.
                List<UserStoriesAU> _result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                  UserStoriesAU _item;
                  String _tmpStoryId;
                  _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
                  long _tmpUserPk;
                  _tmpUserPk = cursor.getLong(_cursorIndexOfUserPk);
                  String _tmpStoryIdWithPk;
                  _tmpStoryIdWithPk = cursor.getString(_cursorIndexOfStoryIdWithPk);
                  long _tmpTakenAt;
                  _tmpTakenAt = cursor.getLong(_cursorIndexOfTakenAt);
                  long _tmpExpiringAt;
                  _tmpExpiringAt = cursor.getLong(_cursorIndexOfExpiringAt);
                  int _tmpMediaType;
                  _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                  String _tmpCode;
                  _tmpCode = cursor.getString(_cursorIndexOfCode);
                  String _tmpMediaUrl;
                  _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
                  String _tmpMediaLowUrl;
                  _tmpMediaLowUrl = cursor.getString(_cursorIndexOfMediaLowUrl);
                  int _tmpMediaWidth;
                  _tmpMediaWidth = cursor.getInt(_cursorIndexOfMediaWidth);
                  int _tmpMediaHeight;
                  _tmpMediaHeight = cursor.getInt(_cursorIndexOfMediaHeight);
                  int _tmpHasAudio;
                  _tmpHasAudio = cursor.getInt(_cursorIndexOfHasAudio);
                  int _tmpVideoDuration;
                  _tmpVideoDuration = cursor.getInt(_cursorIndexOfVideoDuration);
                  int _tmpVideoType;
                  _tmpVideoType = cursor.getInt(_cursorIndexOfVideoType);
                  String _tmpVideoUrl;
                  _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                  String _tmpVideoId;
                  _tmpVideoId = cursor.getString(_cursorIndexOfVideoId);
                  int _tmpViewCount;
                  _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
                  int _tmpVideoWidth;
                  _tmpVideoWidth = cursor.getInt(_cursorIndexOfVideoWidth);
                  int _tmpVideoHeight;
                  _tmpVideoHeight = cursor.getInt(_cursorIndexOfVideoHeight);
                  long _tmpCreationTime;
                  _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
                  long _tmpUpdateTime;
                  _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                  // Argument order must follow the UserStoriesAU constructor. Swapping two fields
                  // of the same type here would still compile but put values into the wrong
                  // properties.
                  _item = new UserStoriesAU(_tmpStoryId, _tmpUserPk, _tmpStoryIdWithPk, _tmpTakenAt, _tmpExpiringAt, _tmpMediaType, _tmpCode, _tmpMediaUrl, _tmpMediaLowUrl, _tmpMediaWidth, _tmpMediaHeight, _tmpHasAudio, _tmpVideoDuration, _tmpVideoType, _tmpVideoUrl, _tmpVideoId, _tmpViewCount, _tmpVideoWidth, _tmpVideoHeight, _tmpCreationTime, _tmpUpdateTime);
                  _result.add(_item);
                } 
                return _result;
              }
            };
        }
      };
  }
  
  @Override
  public Object allListPagingManual(long userPk, int count, long startTime, long endTime, Continuation<? super List<UserStoriesAU>> $cont) {
    // Returns up to count of userPk's stories, newest takenAt first. 0 = ? AND 0 = ? switches the
    // time filter off when both startTime and endTime are 0; otherwise takenAt must fall in the
    // inclusive range. Example: start 100, end 200 keeps takenAt 100, 150 and 200 but not 201.
    // Start 0, end 200 is not both zero, so it keeps takenAt 0 through 200.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM UserStoriesAU \n            WHERE UserStoriesAU.userPk LIKE ? AND\n            ((0 = ? AND 0 = ?) OR (UserStoriesAU.takenAt >= ? AND UserStoriesAU.takenAt <= ?)) \n            ORDER BY UserStoriesAU.takenAt DESC LIMIT ?\n    ", 6);
    _statement.bindLong(1, userPk);
    // startTime and endTime are each bound twice because every placeholder is used once. Positions
    // 2 and 3 feed the both-zero test, 4 and 5 the range bounds, and 6 is the row limit.
    _statement.bindLong(2, startTime);
    _statement.bindLong(3, endTime);
    _statement.bindLong(4, startTime);
    _statement.bindLong(5, endTime);
    _statement.bindLong(6, count);
    // false makes this a plain read with no transaction around it.
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<UserStoriesAU>>() {
          @Override
          public List<UserStoriesAU> call() throws Exception {
            // false leaves the cursor uncopied and null passes no cancellation signal. All rows
            // are read here before the cursor closes.
            Cursor _cursor = DBUtil.query(UserStoriesAUDao_Impl.this.__db, _statement, false, null);
            try {
              int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
              int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
              int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
              int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
              int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
              int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
              int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
              int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
              int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
              int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
              int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
              int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
              int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
              int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
              int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
              int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
              int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
              int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
              int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
              int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
              int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
              // Same full-row mapping as the paging source above, read from a one-shot cursor
              // instead of a page.
              List<UserStoriesAU> _result = new ArrayList<>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                UserStoriesAU _item;
                String _tmpStoryId;
                _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
                long _tmpUserPk;
                _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
                String _tmpStoryIdWithPk;
                _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
                long _tmpTakenAt;
                _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
                long _tmpExpiringAt;
                _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
                int _tmpMediaType;
                _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                String _tmpMediaUrl;
                _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
                String _tmpMediaLowUrl;
                _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
                int _tmpMediaWidth;
                _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
                int _tmpMediaHeight;
                _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
                int _tmpHasAudio;
                _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
                int _tmpVideoDuration;
                _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
                int _tmpVideoType;
                _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
                String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                String _tmpVideoId;
                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                int _tmpViewCount;
                _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
                int _tmpVideoWidth;
                _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                int _tmpVideoHeight;
                _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
                long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // Must stay in step with the other UserStoriesAU constructor calls in this class
                // whenever the entity's fields change.
                _item = new UserStoriesAU(_tmpStoryId, _tmpUserPk, _tmpStoryIdWithPk, _tmpTakenAt, _tmpExpiringAt, _tmpMediaType, _tmpCode, _tmpMediaUrl, _tmpMediaLowUrl, _tmpMediaWidth, _tmpMediaHeight, _tmpHasAudio, _tmpVideoDuration, _tmpVideoType, _tmpVideoUrl, _tmpVideoId, _tmpViewCount, _tmpVideoWidth, _tmpVideoHeight, _tmpCreationTime, _tmpUpdateTime);
                _result.add(_item);
              } 
              return _result;
            } finally {
              _cursor.close();
              _statement.release();
            } 
          }
        }, $cont);
  }
  
  @Override
  public List<UserStoriesAU> getStoryListNoPaging(long userPk, int sortCreated, int sortstatus, int startIndex, int maxCount) {
    // sortCreated and sortstatus act as signed multipliers. 1 sorts that key descending, -1
    // ascending, and 0 makes every product 0 so the key has no effect. Any nonzero sortstatus also
    // drops rows whose viewCount is -1. Example: sortCreated 1, sortstatus 0 gives newest takenAt
    // first and keeps every row. sortCreated 0, sortstatus -1 gives lowest viewCount first, with
    // -1 rows removed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM UserStoriesAU \n        WHERE userPk = ? AND (? = 0 OR NOT viewCount = -1)\n        ORDER BY takenAt * ? DESC, viewCount * ? DESC\n        LIMIT ?\n        OFFSET ?\n    ", 6);
    _statement.bindLong(1, userPk);
    // Placeholders appear in the order: filter switch, takenAt multiplier, viewCount multiplier,
    // limit, offset. That is why sortstatus is bound at both 2 and 4. Example: startIndex 40 and
    // maxCount 20 return the 41st through 60th rows of the sorted list.
    _statement.bindLong(2, sortstatus);
    _statement.bindLong(3, sortCreated);
    _statement.bindLong(4, sortstatus);
    _statement.bindLong(5, maxCount);
    _statement.bindLong(6, startIndex);
    // This method blocks its calling thread. The assertion throws if it is called from inside a
    // suspending transaction, so call it from an ordinary background thread.
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
      int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
      int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
      int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
      int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
      int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
      int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
      int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
      int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
      int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
      int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
      int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      List<UserStoriesAU> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        UserStoriesAU _item;
        String _tmpStoryId;
        _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
        long _tmpUserPk;
        _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
        String _tmpStoryIdWithPk;
        _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
        long _tmpTakenAt;
        _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
        long _tmpExpiringAt;
        _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
        int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        String _tmpMediaUrl;
        _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
        String _tmpMediaLowUrl;
        _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
        int _tmpMediaWidth;
        _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
        int _tmpMediaHeight;
        _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
        int _tmpHasAudio;
        _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
        int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        int _tmpVideoType;
        _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
        String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        int _tmpVideoWidth;
        _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
        int _tmpVideoHeight;
        _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
        long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        // Same full-row mapping as the suspending reads, built here on the calling thread.
        _item = new UserStoriesAU(_tmpStoryId, _tmpUserPk, _tmpStoryIdWithPk, _tmpTakenAt, _tmpExpiringAt, _tmpMediaType, _tmpCode, _tmpMediaUrl, _tmpMediaLowUrl, _tmpMediaWidth, _tmpMediaHeight, _tmpHasAudio, _tmpVideoDuration, _tmpVideoType, _tmpVideoUrl, _tmpVideoId, _tmpViewCount, _tmpVideoWidth, _tmpVideoHeight, _tmpCreationTime, _tmpUpdateTime);
        _result.add(_item);
      } 
      return _result;
    } finally {
      // Unlike the paging factories, this method owns its statement and releases it after its
      // single read.
      _cursor.close();
      _statement.release();
    } 
  }
  
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getStoryList(long userPk, int sortCreated, int sortstatus) {
    // Uses the same filter and sort rules as getStoryListNoPaging but selects only the fields
    // MediaOrderData needs. storyIdWithPk becomes id, viewCount becomes actionCount, and
    // actionCount2 and mediaType are the constant 0 for every row. Paging supplies LIMIT and
    // OFFSET, so there are four placeholders instead of six.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT storyIdWithPk as id, mediaUrl as mediaUrl, viewCount as actionCount, 0 as actionCount2, videoUrl as videoUrl, 0 as mediaType FROM UserStoriesAU \n        WHERE userPk = ? AND (? = 0 OR NOT viewCount = -1)\n        ORDER BY takenAt * ? DESC, viewCount * ? DESC\n    ", 4);
    _statement.bindLong(1, userPk);
    // sortstatus fills both the -1 filter switch (2) and the viewCount multiplier (4). sortCreated
    // is the takenAt multiplier (3).
    _statement.bindLong(2, sortstatus);
    _statement.bindLong(3, sortCreated);
    _statement.bindLong(4, sortstatus);
    // As in allListPaging, every DataSource from this factory shares the one bound statement.
    return new DataSource.Factory<Integer, MediaOrderData>() {
        @Override
        public LimitOffsetDataSource<MediaOrderData> create() {
          return new LimitOffsetDataSource<MediaOrderData>(UserStoriesAUDao_Impl.this.__db, _statement, false, new String[] { "UserStoriesAU" }) {
              @Override
              protected List<MediaOrderData> convertRows(Cursor cursor) {
                // These names must equal the AS aliases in the SELECT. Renaming an alias without
                // changing it here makes getColumnIndexOrThrow throw on the first page.
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
                int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
                int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
                int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
                int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                List<MediaOrderData> _result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                  MediaOrderData _item;
                  String _tmpId;
                  _tmpId = cursor.getString(_cursorIndexOfId);
                  String _tmpMediaUrl;
                  _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
                  int _tmpActionCount;
                  _tmpActionCount = cursor.getInt(_cursorIndexOfActionCount);
                  int _tmpActionCount2;
                  _tmpActionCount2 = cursor.getInt(_cursorIndexOfActionCount2);
                  String _tmpVideoUrl;
                  _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                  int _tmpMediaType;
                  _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                  // The fifth constructor argument is always null here, since no selected column
                  // supplies it.
                  _item = new MediaOrderData(_tmpId, _tmpMediaUrl, _tmpActionCount, _tmpActionCount2, null, _tmpVideoUrl, _tmpMediaType);
                  _result.add(_item);
                } 
                return _result;
              }
            };
        }
      };
  }
  
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getCommonStory(long userPk, long fUserPk) {
    // Pages stories of userPk that have a StoryViewersAU row whose fUserPk is the given value,
    // newest takenAt first. The join compares a viewer row's storyId with the story's
    // storyIdWithPk, not its storyId. Each matching viewer row gives one output row, so two viewer
    // rows for the same story and fUserPk list that story twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\nSELECT AU.storyIdWithPk as id, AU.mediaUrl as mediaUrl, AU.viewCount as actionCount, 0 as actionCount2, AU.videoUrl as videoUrl, 0 as mediaType FROM UserStoriesAU AU\nINNER JOIN StoryViewersAU FU ON FU.fUserPk = ? AND FU.storyId = AU.storyIdWithPk\nWHERE AU.userPk = ?\nORDER BY AU.takenAt DESC\n", 2);
    // The first placeholder is in the JOIN clause and the second in WHERE, so fUserPk is bound
    // before userPk.
    _statement.bindLong(1, fUserPk);
    _statement.bindLong(2, userPk);
    return new DataSource.Factory<Integer, MediaOrderData>() {
        @Override
        public LimitOffsetDataSource<MediaOrderData> create() {
          // Both tables are observed, so a write to either the stories or the viewer rows
          // invalidates the current page source.
          return new LimitOffsetDataSource<MediaOrderData>(UserStoriesAUDao_Impl.this.__db, _statement, false, new String[] { "UserStoriesAU", "StoryViewersAU" }) {
              @Override
              protected List<MediaOrderData> convertRows(Cursor cursor) {
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
                int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
                int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
                int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
                int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                List<MediaOrderData> _result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                  MediaOrderData _item;
                  String _tmpId;
                  _tmpId = cursor.getString(_cursorIndexOfId);
                  String _tmpMediaUrl;
                  _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
                  int _tmpActionCount;
                  _tmpActionCount = cursor.getInt(_cursorIndexOfActionCount);
                  int _tmpActionCount2;
                  _tmpActionCount2 = cursor.getInt(_cursorIndexOfActionCount2);
                  String _tmpVideoUrl;
                  _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                  int _tmpMediaType;
                  _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                  // As in getStoryList, id carries storyIdWithPk and the fifth argument is left
                  // null.
                  _item = new MediaOrderData(_tmpId, _tmpMediaUrl, _tmpActionCount, _tmpActionCount2, null, _tmpVideoUrl, _tmpMediaType);
                  _result.add(_item);
                } 
                return _result;
              }
            };
        }
      };
  }
  
  @Override
  public Object viewerRefreshRequireds(long userPk, long startTime, long endTime, int count, Continuation<? super List<UserStoriesAU>> $cont) {
    // Returns up to count stories of userPk, newest first. Every story with takenAt >= endTime is
    // included. A story with startTime <= takenAt < endTime is included only when its newest
    // viewer updateTime is below endTime * 1000. With endTime 1700 the cutoff is 1700000, so
    // updateTime must be stored at a thousand times the scale of takenAt for the test to mean
    // anything. A story with no viewer rows counts as updated at 0. SELECT * also brings in
    // svStoryId and svMaxUpdate, which the row mapping below ignores.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM UserStoriesAU US\n            LEFT JOIN \n                (SELECT SV.storyId as svStoryId, COALESCE(MAX(SV.updateTime), 0) as svMaxUpdate FROM StoryViewersAU SV WHERE SV.pk = ? GROUP BY SV.storyId) SSV\n                 ON US.storyIdWithPk = SSV.svStoryId\n            WHERE US.userPk = ? AND\n            (\n                US.takenAt >= ? OR \n                (US.takenAt < ? AND US.takenAt >= ? AND COALESCE(SSV.svMaxUpdate, 0) < (? * 1000))\n            ) \n            ORDER BY US.takenAt DESC LIMIT ?\n    ", 7);
    // Position 1 is the subquery's SV.pk filter, so only viewer rows whose pk equals userPk count
    // toward a story's newest update. Position 2 is the story owner. endTime fills 3, 4 and 6,
    // startTime fills 5, and count is the limit at 7.
    _statement.bindLong(1, userPk);
    _statement.bindLong(2, userPk);
    _statement.bindLong(3, endTime);
    _statement.bindLong(4, endTime);
    _statement.bindLong(5, startTime);
    _statement.bindLong(6, endTime);
    _statement.bindLong(7, count);
    // Read-only, so it runs without a transaction.
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<UserStoriesAU>>() {
          @Override
          public List<UserStoriesAU> call() throws Exception {
            Cursor _cursor = DBUtil.query(UserStoriesAUDao_Impl.this.__db, _statement, false, null);
            try {
              // The subquery's columns are aliased to svStoryId and svMaxUpdate. That keeps
              // storyId and updateTime unambiguous in the joined result, so these lookups find the
              // story's own columns.
              int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
              int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
              int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
              int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
              int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
              int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
              int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
              int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
              int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
              int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
              int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
              int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
              int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
              int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
              int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
              int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
              int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
              int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
              int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
              int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
              int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
              List<UserStoriesAU> _result = new ArrayList<>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                UserStoriesAU _item;
                String _tmpStoryId;
                _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
                long _tmpUserPk;
                _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
                String _tmpStoryIdWithPk;
                _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
                long _tmpTakenAt;
                _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
                long _tmpExpiringAt;
                _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
                int _tmpMediaType;
                _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                String _tmpMediaUrl;
                _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
                String _tmpMediaLowUrl;
                _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
                int _tmpMediaWidth;
                _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
                int _tmpMediaHeight;
                _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
                int _tmpHasAudio;
                _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
                int _tmpVideoDuration;
                _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
                int _tmpVideoType;
                _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
                String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                String _tmpVideoId;
                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                int _tmpViewCount;
                _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
                int _tmpVideoWidth;
                _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                int _tmpVideoHeight;
                _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
                long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // Only UserStoriesAU columns go into the object; the joined aggregate does not
                // reach the returned list.
                _item = new UserStoriesAU(_tmpStoryId, _tmpUserPk, _tmpStoryIdWithPk, _tmpTakenAt, _tmpExpiringAt, _tmpMediaType, _tmpCode, _tmpMediaUrl, _tmpMediaLowUrl, _tmpMediaWidth, _tmpMediaHeight, _tmpHasAudio, _tmpVideoDuration, _tmpVideoType, _tmpVideoUrl, _tmpVideoId, _tmpViewCount, _tmpVideoWidth, _tmpVideoHeight, _tmpCreationTime, _tmpUpdateTime);
                _result.add(_item);
              } 
              return _result;
            } finally {
              _cursor.close();
              _statement.release();
            } 
          }
        }, $cont);
  }
  
  @Override
  public Object fixedStoryViewerCounts(Continuation<? super List<UserStoriesAUAndViewCount>> $cont) {
    // Finds stories, for every user, whose number of StoryViewersAU rows exceeds their stored
    // viewCount, and pairs each with that number as realViewCount. Viewer rows are grouped by
    // storyId and joined on the story's storyIdWithPk. Example: viewCount 3 with 5 viewer rows
    // returns the story with 5; viewCount 5 with 5 rows is left out; viewCount -1 with one row
    // qualifies. A story with no viewer rows never appears, because the join is inner.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT *, FU.count as realViewCount FROM UserStoriesAU AU\n        INNER JOIN (SELECT K.storyId as kstoryId, COUNT(*) as count FROM StoryViewersAU K GROUP BY K.storyId) FU ON FU.kstoryId = AU.storyIdWithPk AND FU.count > AU.viewCount\n", 0);
    // No placeholders are bound, so the same query is run as is.
    return CoroutinesRoom.execute(this.__db, false, new Callable<List<UserStoriesAUAndViewCount>>() {
          @Override
          public List<UserStoriesAUAndViewCount> call() throws Exception {
            Cursor _cursor = DBUtil.query(UserStoriesAUDao_Impl.this.__db, _statement, false, null);
            try {
              int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
              int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
              int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
              int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
              int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
              int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
              int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
              int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
              int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
              int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
              int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
              int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
              int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
              int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
              int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
              int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
              int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
              int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
              int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
              int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
              int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
              // realViewCount is the alias added after SELECT *. The * also brings kstoryId and
              // count, which are not read.
              int _cursorIndexOfRealViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "realViewCount");
              List<UserStoriesAUAndViewCount> _result = new ArrayList<>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                UserStoriesAUAndViewCount _item;
                int _tmpRealViewCount;
                // The count is read before the story columns and is kept whatever the null check
                // below decides.
                _tmpRealViewCount = _cursor.getInt(_cursorIndexOfRealViewCount);
                UserStoriesAU _tmpUserStoriesAU;
                // an all-null story row yields a null story alongside its count
                if (_cursor.isNull(_cursorIndexOfStoryId) && _cursor.isNull(_cursorIndexOfUserPk) && _cursor.isNull(_cursorIndexOfStoryIdWithPk) && _cursor.isNull(_cursorIndexOfTakenAt) && _cursor.isNull(_cursorIndexOfExpiringAt) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaLowUrl) && _cursor.isNull(_cursorIndexOfMediaWidth) && _cursor.isNull(_cursorIndexOfMediaHeight) && _cursor.isNull(_cursorIndexOfHasAudio) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoType) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfViewCount) && _cursor.isNull(_cursorIndexOfVideoWidth) && _cursor.isNull(_cursorIndexOfVideoHeight) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUserStoriesAU = null;
                } else {
                  String _tmpStoryId;
                  _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
                  long _tmpUserPk;
                  _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
                  String _tmpStoryIdWithPk;
                  _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
                  long _tmpTakenAt;
                  _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
                  long _tmpExpiringAt;
                  _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
                  int _tmpMediaType;
                  _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                  String _tmpCode;
                  _tmpCode = _cursor.getString(_cursorIndexOfCode);
                  String _tmpMediaUrl;
                  _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
                  String _tmpMediaLowUrl;
                  _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
                  int _tmpMediaWidth;
                  _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
                  int _tmpMediaHeight;
                  _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
                  int _tmpHasAudio;
                  _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
                  int _tmpVideoDuration;
                  _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
                  int _tmpVideoType;
                  _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
                  String _tmpVideoUrl;
                  _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                  String _tmpVideoId;
                  _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                  int _tmpViewCount;
                  _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
                  int _tmpVideoWidth;
                  _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                  int _tmpVideoHeight;
                  _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
                  long _tmpCreationTime;
                  _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                  long _tmpUpdateTime;
                  _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                  _tmpUserStoriesAU = new UserStoriesAU(_tmpStoryId, _tmpUserPk, _tmpStoryIdWithPk, _tmpTakenAt, _tmpExpiringAt, _tmpMediaType, _tmpCode, _tmpMediaUrl, _tmpMediaLowUrl, _tmpMediaWidth, _tmpMediaHeight, _tmpHasAudio, _tmpVideoDuration, _tmpVideoType, _tmpVideoUrl, _tmpVideoId, _tmpViewCount, _tmpVideoWidth, _tmpVideoHeight, _tmpCreationTime, _tmpUpdateTime);
                }
                // Each result item holds the mapped story together with its counted viewer rows.
                _item = new UserStoriesAUAndViewCount(_tmpUserStoriesAU, _tmpRealViewCount);
                _result.add(_item);
              } 
              return _result;
            } finally {
              _cursor.close();
              _statement.release();
            } 
          }
        }, $cont);
  }
  
  @Override
  public Object storyCount(long userPk, Continuation<? super Integer> $cont) {
    // Counts userPk's stored stories. COUNT(*) yields exactly one row, with 0 when nothing
    // matches. The numeric userPk under LIKE matches by text form, as in allListPaging.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserStoriesAU WHERE UserStoriesAU.userPk LIKE ? ORDER BY updateTime DESC", 1);
    _statement.bindLong(1, userPk);
    return CoroutinesRoom.execute(this.__db, false, new Callable<Integer>() {
          @Override
          public Integer call() throws Exception {
            // Starts as null, so an empty cursor or a NULL first column returns null rather than
            // 0.
            Integer _result = null;
            Cursor _cursor = DBUtil.query(UserStoriesAUDao_Impl.this.__db, _statement, false, null);
            try {
              // moveToFirst is false only for an empty cursor, and isNull checks column 0 before
              // getInt reads it. With COUNT(*) both tests pass, so a number comes back.
              if (_cursor.moveToFirst() && !_cursor.isNull(0))
                _result = Integer.valueOf(_cursor.getInt(0)); 
              return _result;
            } finally {
              _cursor.close();
              _statement.release();
            } 
          }
        }, $cont);
  }
}
