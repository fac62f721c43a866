/*
 * Stores AppUsers entities in one SQLite table managed by Room and rebuilds them from query
 * cursors. The constructor builds two adapters. The insertion adapter flattens each entity,
 * including its nested signature and popularity objects, into 29 bound columns. The deletion
 * adapter binds only pk. The suspend methods hand their work to CoroutinesRoom.execute, while two
 * LiveData readers register with the invalidation tracker on the AppUsers table and run their
 * query again whenever that table is invalidated. All four readers map columns back to entities
 * the same way, sharing one Converters instance for the BigDecimal and double conversions.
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

import fma.appdata.room.models.PopularityDataRM;
import fma.appdata.room.models.SignatureDataRM;
import fma.appdata.room.tables.appuser.AppUsers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method reaches SQLite only through the database handle held here. The adapters and
 * converter are fields, so repeated calls reuse the same objects instead of building new ones per
 * call.
 */
public final class AppUserDao_Impl implements AppUserDao {
  /**
   * Database handle supplied by the caller. Every transaction, query and invalidation-tracker
   * registration below goes through it, so it must be open before any method here is used.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE. Inserting an entity whose key already exists
   * overwrites every column of the stored row instead of failing with a constraint error.
   */
  private final EntityInsertionAdapter<AppUsers> __insertionAdapterOfAppUsers;

  /**
   * One converter instance serves both directions. It calls bigDecimalToDouble when binding the
   * three fractional popularity values and doubleToBigDecimal when each reader rebuilds them.
   */
  private final fma.appdata.room.Converters __converters = new fma.appdata.room.Converters();

  /**
   * Deletes by pk alone and ignores the entity's other fields. An entity carrying only the right
   * pk, with stale or empty other fields, still removes the stored row.
   */
  private final EntityDeletionOrUpdateAdapter<AppUsers> __deletionAdapterOfAppUsers;

  /**
   * Building the adapters does not touch the database. No SQL runs until one of the write methods
   * calls an adapter.
   */
  public AppUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppUsers = new EntityInsertionAdapter<AppUsers>(__db) {
      // The column list and its 29 placeholders must stay aligned with the bind positions below:
      // position 1 is pk, 2 to 14 are the flat fields, 15 to 20 the signature columns and 21 to 29
      // the popularity columns. Adding a column means adding a placeholder and shifting every
      // later index.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppUsers` (`pk`,`username`,`fullName`,`followerCount`,`followingCount`,`hdProfilePic`,`mediaCount`,`isPrivate`,`isVerified`,`profilePicId`,`profilePicUrl`,`biography`,`creationTime`,`updateTime`,`signature_username`,`signature_password`,`signature_device_id`,`signature_guid`,`signature_login_attempt_count`,`signature_phone_id`,`popularity_popularity`,`popularity_eng_follower_score`,`popularity_like_per_score`,`popularity_foll_vs_foll_score`,`popularity_followers_score`,`popularity_post_per_score`,`popularity_likes_per`,`popularity_comments_per`,`popularity_posts_per`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity into the shared insert statement. Each position is filled on every path,
      // either with a value or with NULL, so no parameter is left over from the previous row.
      @Override
      public void bind(SupportSQLiteStatement stmt, AppUsers value) {
        // pk is a primitive long and is always bound, so an inserted row never has a NULL key.
        stmt.bindLong(1, value.getPk());
        // A null string becomes SQL NULL. The same null-or-value pattern repeats for every
        // nullable text column that follows.
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        // The counts are boxed Longs, so a missing count is stored as NULL, not as 0. The readers
        // check isNull before getLong, so the difference between unknown and zero survives a round
        // trip.
        if (value.getFollowerCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFollowerCount());
        }
        if (value.getFollowingCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFollowingCount());
        }
        if (value.getHdProfilePic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHdProfilePic());
        }
        if (value.getMediaCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMediaCount());
        }
        // Booleans are stored as integers: true as 1, false as 0 and null as NULL. The
        // intermediate Integer keeps the null case apart, so a null Boolean is never unboxed.
        final Integer _tmp;
        if (value.isPrivate() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPrivate() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        // isVerified uses the same 1, 0 or NULL encoding, in column 9.
        if (value.isVerified() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isVerified() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getProfilePicId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProfilePicId());
        }
        if (value.getProfilePicUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProfilePicUrl());
        }
        if (value.getBiography() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBiography());
        }
        // Both timestamps are primitive longs and are always bound. The list readers sort on
        // creationTime, so its value decides where a user appears in their results.
        stmt.bindLong(13, value.getCreationTime());
        stmt.bindLong(14, value.getUpdateTime());
        // The nested signature object is spread over columns 15 to 20. It is read into a local
        // once so the getter is not called again for each column.
        final fma.appdata.room.models.SignatureDataRM _tmpSignatureData = value.getSignatureData();
        // Inside a present signature each field is still nullable on its own, so an object with
        // some null fields stores a mix of text and NULL.
        if (_tmpSignatureData != null) {
          if (_tmpSignatureData.getUsername() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpSignatureData.getUsername());
          }
          if (_tmpSignatureData.getPassword() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpSignatureData.getPassword());
          }
          if (_tmpSignatureData.getDevice_id() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSignatureData.getDevice_id());
          }
          if (_tmpSignatureData.getGuid() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSignatureData.getGuid());
          }
          if (_tmpSignatureData.getLogin_attempt_count() == null) {
            stmt.bindNull(19);
          } else {
            // The login attempt count is a String field and is stored as text, not as an integer.
            stmt.bindString(19, _tmpSignatureData.getLogin_attempt_count());
          }
          if (_tmpSignatureData.getPhone_id() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSignatureData.getPhone_id());
          }
        } else {
          // A missing signature writes NULL into all six columns. The readers treat six NULLs as
          // no signature at all. A present signature whose six fields are all null therefore also
          // reads back as a null signature, not as an empty object.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }

        // Popularity fills columns 21 to 29. The six score fields are bound with bindLong without
        // any null check, unlike the text fields above.
        final PopularityDataRM _tmpPopularityInfo = value.getPopularityInfo();
        if (_tmpPopularityInfo != null) {
          stmt.bindLong(21, _tmpPopularityInfo.getPopularity());
          stmt.bindLong(22, _tmpPopularityInfo.getEng_follower_score());
          stmt.bindLong(23, _tmpPopularityInfo.getLike_per_score());
          stmt.bindLong(24, _tmpPopularityInfo.getFoll_vs_foll_score());
          stmt.bindLong(25, _tmpPopularityInfo.getFollowers_score());
          stmt.bindLong(26, _tmpPopularityInfo.getPost_per_score());
          // The three fractional fields are converted to a double before binding, so the stored
          // precision is that of a double, not of the BigDecimal. A value with more significant
          // digits than a double holds comes back rounded.
          stmt.bindDouble(27, __converters.bigDecimalToDouble(_tmpPopularityInfo.getLikes_per()));
          stmt.bindDouble(28, __converters.bigDecimalToDouble(_tmpPopularityInfo.getComments_per()));
          stmt.bindDouble(29, __converters.bigDecimalToDouble(_tmpPopularityInfo.getPosts_per()));
        } else {
          // With no popularity object, all nine columns get NULL, and the readers turn that back
          // into a null popularity.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
      }
    };
    // Deletion statement shared by every deleteUsers call. It matches rows on pk only.
    this.__deletionAdapterOfAppUsers = new EntityDeletionOrUpdateAdapter<AppUsers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppUsers` WHERE `pk` = ?";
      }

      // Only the key is bound. A value whose pk matches no row deletes nothing and raises no
      // error.
      @Override
      public void bind(SupportSQLiteStatement stmt, AppUsers value) {
        stmt.bindLong(1, value.getPk());
      }
    };
  }

  /**
   * Suspends until every given user has been deleted by key. The true argument tells
   * CoroutinesRoom to run the callable in a transaction context.
   */
  @Override
  public Object deleteUsers(
      final AppUsers[] users,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The explicit transaction makes the batch all or nothing. If any delete throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back
        // the rows already deleted in this batch.
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete statement once per array element. An empty array
          // deletes nothing and still commits.
          __deletionAdapterOfAppUsers.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction must run on every path, including exceptions, or the transaction would
          // stay open on this connection and block later writes.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * List overload: inserts or replaces every element in a single transaction and suspends until
   * that transaction commits.
   */
  @Override
  public Object insertUsers(final List<? extends AppUsers> users,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Elements are bound and executed in list order. If two elements share a pk, the later
          // one replaces the earlier; for example, two entries with pk 7 leave only the second
          // stored.
          __insertionAdapterOfAppUsers.insert(users);
          // Commit is marked only after the whole list has been written. A failure partway leaves
          // none of the batch in the table.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Array overload of the same insert. It differs from the list version only in its argument type,
   * so a change to one should be mirrored in the other.
   */
  @Override
  public Object insertUsers(final AppUsers[] users,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // As with the list version, a failure on any element rolls back the whole array, because
          // commit happens only after every element is written.
          __insertionAdapterOfAppUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * One-shot suspend read of every stored user, oldest creationTime first. The false argument runs
   * it outside a transaction. An empty table gives an empty list, not null.
   */
  @Override
  public Object getAppUsersData(Continuation<? super List<? extends AppUsers>> $completion) {
    final String _sql = "SELECT * FROM AppUsers ORDER BY creationTime ASC";
    // The statement is acquired per call with zero bind arguments and released in the finally
    // block below, so repeated calls do not keep statements.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends AppUsers>>() {
      @Override
      public List<? extends AppUsers> call() {
        // The cursor is read directly, without a copy and without a cancellation signal, so a
        // started read runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once, before the row loop. A renamed or dropped
          // column throws here before any row is read, rather than partway through the list.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The signature columns carry a signature_ prefix, so the plain username column and
          // signature_username resolve to different indexes and fill different fields.
          final int _cursorIndexOfUsername_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDevice_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLogin_attempt_count = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhone_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          // The list is sized from the cursor's row count up front, and rows are appended in
          // cursor order, which the ORDER BY makes ascending creationTime. Rows with equal
          // creationTime come back in an order the SQL does not fix.
          final List<AppUsers> _result = new ArrayList<AppUsers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppUsers _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final Long _tmpFollowerCount;
            // Nullable counts check isNull first, so a NULL stays null instead of being read as a
            // number.
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            // Any nonzero stored integer reads as true, so 1 and 5 both give true, only 0 gives
            // false, and NULL gives null.
            if (_tmp == null) {
              _tmpIsPrivate = null;
            } else {
              _tmpIsPrivate = _tmp != 0;
            }
            final Boolean _tmpIsVerified;
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            if (_tmp_1 == null) {
              _tmpIsVerified = null;
            } else {
              _tmpIsVerified = _tmp_1 != 0;
            }
            final String _tmpProfilePicId;
            _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final String _tmpBiography;
            _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            // The signature is rebuilt unless all six of its columns are NULL. If only
            // signature_guid holds text, a SignatureDataRM is still created, with its other five
            // fields null.
            if (!(_cursor.isNull(_cursorIndexOfUsername_1) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDevice_id) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLogin_attempt_count) && _cursor.isNull(_cursorIndexOfPhone_id))) {
              final String _tmpUsername_1;
              _tmpUsername_1 = _cursor.getString(_cursorIndexOfUsername_1);
              final String _tmpPassword;
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDevice_id);
              final String _tmpGuid;
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              final String _tmpLogin_attempt_count;
              _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLogin_attempt_count);
              final String _tmpPhone_id;
              _tmpPhone_id = _cursor.getString(_cursorIndexOfPhone_id);
              _tmpSignatureData = new SignatureDataRM(_tmpUsername_1,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            } else {
              _tmpSignatureData = null;
            }
            final PopularityDataRM _tmpPopularityInfo;
            // Popularity follows the same rule over its nine columns. Once at least one is
            // non-NULL, the rest are read with getInt and getDouble without a null check, so a
            // NULL among them does not become a null field.
            if (!(_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer))) {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final BigDecimal _tmpLikes_per;
              final double _tmp_2;
              // Each fractional value is read as a double and turned back into a BigDecimal by the
              // shared converter, the reverse of bigDecimalToDouble on insert.
              _tmp_2 = _cursor.getDouble(_cursorIndexOfLikesPer);
              _tmpLikes_per = __converters.doubleToBigDecimal(_tmp_2);
              final BigDecimal _tmpComments_per;
              final double _tmp_3;
              _tmp_3 = _cursor.getDouble(_cursorIndexOfCommentsPer);
              _tmpComments_per = __converters.doubleToBigDecimal(_tmp_3);
              final BigDecimal _tmpPosts_per;
              final double _tmp_4;
              _tmp_4 = _cursor.getDouble(_cursorIndexOfPostsPer);
              _tmpPosts_per = __converters.doubleToBigDecimal(_tmp_4);
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            } else {
              _tmpPopularityInfo = null;
            }
            // Arguments are positional and must match the AppUsers constructor order. Adjacent
            // fields of one type, such as profilePicId, profilePicUrl and biography, would swap
            // silently if reordered.
            _item = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in the finally block also runs when a
          // column lookup throws, so the statement is released on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Live view of every user in creationTime order. The invalidation tracker runs the callable
   * again whenever the AppUsers table is invalidated, so each emission is a freshly built list.
   */
  @Override
  public LiveData<List<AppUsers>> getAppUsers() {
    final String _sql = "SELECT * FROM AppUsers ORDER BY creationTime ASC";
    // Unlike getAppUsersData, this statement is kept for as long as the LiveData exists, because
    // every re-run reuses it. It is released in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array names the tables to watch. The false argument marks the query as not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AppUsers"}, false, new Callable<List<AppUsers>>() {
      @Override
      public List<AppUsers> call() {
        // Each re-run opens a new cursor on the same statement and closes it before returning.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUsername_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDevice_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLogin_attempt_count = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhone_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          // An empty table yields an empty list, so observers receive an empty list, not null,
          // after the last user is deleted.
          final List<AppUsers> _result = new ArrayList<AppUsers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppUsers _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final Long _tmpFollowerCount;
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            if (_tmp == null) {
              _tmpIsPrivate = null;
            } else {
              // Same nonzero-is-true rule as the suspend reader, so both paths give identical
              // entities for the same row.
              _tmpIsPrivate = _tmp != 0;
            }
            final Boolean _tmpIsVerified;
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            if (_tmp_1 == null) {
              _tmpIsVerified = null;
            } else {
              _tmpIsVerified = _tmp_1 != 0;
            }
            final String _tmpProfilePicId;
            _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final String _tmpBiography;
            _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            if (!(_cursor.isNull(_cursorIndexOfUsername_1) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDevice_id) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLogin_attempt_count) && _cursor.isNull(_cursorIndexOfPhone_id))) {
              final String _tmpUsername_1;
              _tmpUsername_1 = _cursor.getString(_cursorIndexOfUsername_1);
              final String _tmpPassword;
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDevice_id);
              final String _tmpGuid;
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              final String _tmpLogin_attempt_count;
              _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLogin_attempt_count);
              final String _tmpPhone_id;
              _tmpPhone_id = _cursor.getString(_cursorIndexOfPhone_id);
              _tmpSignatureData = new SignatureDataRM(_tmpUsername_1,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            } else {
              _tmpSignatureData = null;
            }
            final PopularityDataRM _tmpPopularityInfo;
            // As in the other readers, popularity becomes null only when all nine of its columns
            // are NULL.
            if (!(_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer))) {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final BigDecimal _tmpLikes_per;
              final double _tmp_2;
              _tmp_2 = _cursor.getDouble(_cursorIndexOfLikesPer);
              _tmpLikes_per = __converters.doubleToBigDecimal(_tmp_2);
              final BigDecimal _tmpComments_per;
              final double _tmp_3;
              _tmp_3 = _cursor.getDouble(_cursorIndexOfCommentsPer);
              _tmpComments_per = __converters.doubleToBigDecimal(_tmp_3);
              final BigDecimal _tmpPosts_per;
              final double _tmp_4;
              _tmp_4 = _cursor.getDouble(_cursorIndexOfPostsPer);
              _tmpPosts_per = __converters.doubleToBigDecimal(_tmp_4);
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            } else {
              _tmpPopularityInfo = null;
            }
            _item = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
            _result.add(_item);
          }
          // The list returned here becomes the next LiveData value. Each run builds a new list, so
          // earlier emissions are not changed.
          return _result;
        } finally {
          // Only the cursor is closed here. Releasing the statement now would leave the next
          // re-run of this callable without it.
          _cursor.close();
        }
      }

      // Releasing in finalize ties the statement's lifetime to garbage collection of this
      // callable, so it happens only once the LiveData and callable are unreachable, at a time the
      // collector decides.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live view of one user by pk. The pk is bound once when the LiveData is built, so watching a
   * different user needs a new call. The value is null while no row has that key.
   */
  @Override
  public LiveData<AppUsers> getAppUserWithPkLive(final long pk) {
    final String _sql = "SELECT * FROM AppUsers where pk = ?";
    // The statement has exactly one argument slot, matching the single placeholder in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes are 1-based, so the only argument goes at index 1.
    _statement.bindLong(_argIndex, pk);
    // The query runs again after any change to the AppUsers table, not only to this row, so
    // observers can receive the same user again after unrelated writes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AppUsers"}, false, new Callable<AppUsers>() {
      @Override
      public AppUsers call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUsername_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDevice_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLogin_attempt_count = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhone_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          final AppUsers _result;
          // moveToFirst reads at most one row. Any rows after the first would be left unread.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final Long _tmpFollowerCount;
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            if (_tmp == null) {
              _tmpIsPrivate = null;
            } else {
              _tmpIsPrivate = _tmp != 0;
            }
            final Boolean _tmpIsVerified;
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            if (_tmp_1 == null) {
              _tmpIsVerified = null;
            } else {
              _tmpIsVerified = _tmp_1 != 0;
            }
            final String _tmpProfilePicId;
            _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final String _tmpBiography;
            _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            if (!(_cursor.isNull(_cursorIndexOfUsername_1) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDevice_id) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLogin_attempt_count) && _cursor.isNull(_cursorIndexOfPhone_id))) {
              final String _tmpUsername_1;
              _tmpUsername_1 = _cursor.getString(_cursorIndexOfUsername_1);
              final String _tmpPassword;
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDevice_id);
              final String _tmpGuid;
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              final String _tmpLogin_attempt_count;
              _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLogin_attempt_count);
              final String _tmpPhone_id;
              _tmpPhone_id = _cursor.getString(_cursorIndexOfPhone_id);
              _tmpSignatureData = new SignatureDataRM(_tmpUsername_1,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            } else {
              _tmpSignatureData = null;
            }
            final PopularityDataRM _tmpPopularityInfo;
            if (!(_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer))) {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final BigDecimal _tmpLikes_per;
              final double _tmp_2;
              _tmp_2 = _cursor.getDouble(_cursorIndexOfLikesPer);
              _tmpLikes_per = __converters.doubleToBigDecimal(_tmp_2);
              final BigDecimal _tmpComments_per;
              final double _tmp_3;
              _tmp_3 = _cursor.getDouble(_cursorIndexOfCommentsPer);
              _tmpComments_per = __converters.doubleToBigDecimal(_tmp_3);
              final BigDecimal _tmpPosts_per;
              final double _tmp_4;
              _tmp_4 = _cursor.getDouble(_cursorIndexOfPostsPer);
              _tmpPosts_per = __converters.doubleToBigDecimal(_tmp_4);
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            } else {
              _tmpPopularityInfo = null;
            }
            _result = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            // No matching row gives null, and the LiveData passes that null to observers as its
            // value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement, with its bound pk, stays for
          // the next invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement and its bound pk stay alive for the whole life of the LiveData and are
        // released only when the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Suspend lookup of one user by pk, returning null when absent. It reads once and does not
   * follow later changes.
   */
  @Override
  public Object getAppUserWithPk(final long pk,
      Continuation<? super AppUsers> $completion) {
    final String _sql = "SELECT * FROM AppUsers where pk = ?";
    // The statement is acquired and bound before execute and belongs to this call alone, so the
    // result is a single snapshot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The false argument runs the read outside a transaction, like the other one-shot reader.
    return CoroutinesRoom.execute(__db, false, new Callable<AppUsers>() {
      @Override
      public AppUsers call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUsername_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDevice_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLogin_attempt_count = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhone_id = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          final AppUsers _result;
          // Only the first row is read. A missing key skips straight to the null result without
          // touching any other column.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final Long _tmpFollowerCount;
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            if (_tmp == null) {
              _tmpIsPrivate = null;
            } else {
              _tmpIsPrivate = _tmp != 0;
            }
            final Boolean _tmpIsVerified;
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            if (_tmp_1 == null) {
              _tmpIsVerified = null;
            } else {
              _tmpIsVerified = _tmp_1 != 0;
            }
            final String _tmpProfilePicId;
            _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final String _tmpBiography;
            _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            if (!(_cursor.isNull(_cursorIndexOfUsername_1) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDevice_id) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLogin_attempt_count) && _cursor.isNull(_cursorIndexOfPhone_id))) {
              final String _tmpUsername_1;
              _tmpUsername_1 = _cursor.getString(_cursorIndexOfUsername_1);
              final String _tmpPassword;
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDevice_id);
              final String _tmpGuid;
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              final String _tmpLogin_attempt_count;
              _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLogin_attempt_count);
              final String _tmpPhone_id;
              _tmpPhone_id = _cursor.getString(_cursorIndexOfPhone_id);
              _tmpSignatureData = new SignatureDataRM(_tmpUsername_1,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            } else {
              _tmpSignatureData = null;
            }
            final PopularityDataRM _tmpPopularityInfo;
            if (!(_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer))) {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final BigDecimal _tmpLikes_per;
              final double _tmp_2;
              _tmp_2 = _cursor.getDouble(_cursorIndexOfLikesPer);
              _tmpLikes_per = __converters.doubleToBigDecimal(_tmp_2);
              final BigDecimal _tmpComments_per;
              final double _tmp_3;
              _tmp_3 = _cursor.getDouble(_cursorIndexOfCommentsPer);
              _tmpComments_per = __converters.doubleToBigDecimal(_tmp_3);
              final BigDecimal _tmpPosts_per;
              final double _tmp_4;
              _tmp_4 = _cursor.getDouble(_cursorIndexOfPostsPer);
              _tmpPosts_per = __converters.doubleToBigDecimal(_tmp_4);
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            } else {
              _tmpPopularityInfo = null;
            }
            _result = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            // Callers must handle null, since a pk with no stored row reaches them as null rather
            // than as an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released with the cursor on every path, because nothing reuses it
          // after this single read.
          _statement.release();
        }
      }
    }, $completion);
  }
}
