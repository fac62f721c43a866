/*
 * Stores FalconUsers rows in SQLite through Room and rebuilds them as FalconUsers objects. Writes
 * go through an insert-or-replace adapter, a delete-by-pk adapter and a shared "delete older than"
 * statement, and each runs in its own transaction on a coroutine via CoroutinesRoom.execute. Reads
 * map cursor rows back to objects in three ways: a suspending one-shot lookup by pk, and two
 * LiveData queries that the invalidation tracker re-runs whenever the FalconUsers table changes.
 * The signature and popularity groups are flattened into prefixed columns on write. On read they
 * are rebuilt only when at least one of their columns is non-null. The constructor builds every
 * statement holder the other methods share, so it must run before any call.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.Converters;
import fma.appdata.room.models.PopularityDataRM;
import fma.appdata.room.models.SignatureDataRM;
import fma.appdata.room.tables.falconusers.FalconUsers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the FalconUsers table, written by hand in the generated style of AppUserDao_Impl:
 * the same 29 columns, with the signature_ and popularity_ groups embedded.
 */
public final class FalconUserDao_Impl implements FalconUserDao {
  /**
   * The owning database. Every transaction, query, pooled statement and invalidation tracker used
   * below goes through it, so the DAO is only valid for as long as this database is open.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 29 placeholders of the INSERT OR REPLACE statement. The three insertUsers overloads
   * share this single adapter, so they write identical column values for the same object.
   */
  private final EntityInsertionAdapter<FalconUsers> __insertionAdapterOfFalconUsers;

  /**
   * Converts the three BigDecimal popularity ratios to double for binding and back again when
   * reading. The write and read paths both use this one instance, so they must stay inverse to
   * each other.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes by pk alone. Every other field of the FalconUsers objects passed to deleteUsers is
   * ignored, so a stale or partial copy with the right pk still removes the stored row.
   */
  private final EntityDeletionOrUpdateAdapter<FalconUsers> __deletionAdapterOfFalconUsers;

  /**
   * A single shared statement for deleteOldData. It is acquired and released around each call, so
   * repeated purges reuse it instead of building new SQL every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  /**
   * Only records the database and defines the SQL and binding logic of the three statement
   * holders. Nothing touches the database until one of the DAO methods runs.
   */
  public FalconUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFalconUsers = new EntityInsertionAdapter<FalconUsers>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices 1 to 29 that bind uses, so adding or
        // reordering a column means shifting every index after it. OR REPLACE makes SQLite remove
        // any row that conflicts on a uniqueness constraint before inserting, so writing the same
        // user again overwrites it instead of throwing.
        return "INSERT OR REPLACE INTO `FalconUsers` (`pk`,`username`,`fullName`,`followerCount`,`followingCount`,`hdProfilePic`,`mediaCount`,`isPrivate`,`isVerified`,`profilePicId`,`profilePicUrl`,`biography`,`creationTime`,`updateTime`,`signature_username`,`signature_password`,`signature_device_id`,`signature_guid`,`signature_login_attempt_count`,`signature_phone_id`,`popularity_popularity`,`popularity_eng_follower_score`,`popularity_like_per_score`,`popularity_foll_vs_foll_score`,`popularity_followers_score`,`popularity_post_per_score`,`popularity_likes_per`,`popularity_comments_per`,`popularity_posts_per`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FalconUsers value) {
        // pk, creationTime and updateTime come from primitive getters and are bound with no null
        // check. Every wrapper-typed field below is tested first and binds SQL NULL when absent,
        // so a missing value never becomes 0.
        stmt.bindLong(1, value.getPk());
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
        // A Boolean is stored as INTEGER with three states: true becomes 1, false becomes 0 and
        // null becomes NULL. The read paths turn any non-zero value back into true.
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
        // Both timestamps are written as plain longs. updateTime is the value that deleteOldData
        // compares against and that getAppUsers sorts on.
        stmt.bindLong(13, value.getCreationTime());
        stmt.bindLong(14, value.getUpdateTime());
        // A null signature group writes NULL into all six signature_ columns. On read, six NULLs
        // become a null SignatureDataRM, so a non-null group whose six fields are all null also
        // comes back as null.
        final SignatureDataRM _tmpSignatureData = value.getSignatureData();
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
            // login_attempt_count is bound as text because its getter returns a String. The read
            // paths restore it with getString.
            stmt.bindString(19, _tmpSignatureData.getLogin_attempt_count());
          }
          if (_tmpSignatureData.getPhone_id() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSignatureData.getPhone_id());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }

        // A null popularity group writes nine NULLs, which the read paths turn back into a null
        // PopularityDataRM. A non-null group always writes concrete values here, so a group whose
        // scores are all zero persists as zeros rather than as absent.
        final PopularityDataRM _tmpPopularityInfo = value.getPopularityInfo();
        if (_tmpPopularityInfo != null) {
          stmt.bindLong(21, _tmpPopularityInfo.getPopularity());
          stmt.bindLong(22, _tmpPopularityInfo.getEng_follower_score());
          stmt.bindLong(23, _tmpPopularityInfo.getLike_per_score());
          stmt.bindLong(24, _tmpPopularityInfo.getFoll_vs_foll_score());
          stmt.bindLong(25, _tmpPopularityInfo.getFollowers_score());
          stmt.bindLong(26, _tmpPopularityInfo.getPost_per_score());
          // The ratios travel as doubles, so a BigDecimal with more significant digits than a
          // double holds comes back rounded after a round trip. For example, 20 significant digits
          // return as roughly 16 or 17.
          stmt.bindDouble(27, __converters.bigDecimalToDouble(_tmpPopularityInfo.getLikes_per()));
          stmt.bindDouble(28, __converters.bigDecimalToDouble(_tmpPopularityInfo.getComments_per()));
          stmt.bindDouble(29, __converters.bigDecimalToDouble(_tmpPopularityInfo.getPosts_per()));
        } else {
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
    // The delete statement matches one row by pk. handleMultiple in deleteUsers runs it once for
    // each array element.
    this.__deletionAdapterOfFalconUsers = new EntityDeletionOrUpdateAdapter<FalconUsers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FalconUsers` WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FalconUsers value) {
        stmt.bindLong(1, value.getPk());
      }
    };
    // The comparison is strict less-than, so a row whose updateTime equals the cutoff survives.
    // With time = 1000, a row updated at 999 is deleted and a row updated at 1000 is kept.
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FalconUsers WHERE updateTime < ?";
        return _query;
      }
    };
  }

  /**
   * Runs on a coroutine with inTransaction = true. Every pk in the array is deleted inside one
   * transaction, so if any delete throws, none of them commit. The Object return is the compiled
   * form of a Kotlin suspend function: either the result or a suspension marker.
   */
  @Override
  public Object deleteUsers(
      final FalconUsers[] users,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the work finished without an exception.
        // endTransaction in finally then commits or rolls back accordingly, and the same pattern
        // recurs in every write method below.
        __db.beginTransaction();
        try {
          // handleMultiple returns the number of affected rows, and that count is discarded here.
          // Users whose pk is not stored are silently skipped rather than reported.
          __deletionAdapterOfFalconUsers.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The list overload inserts every element inside one transaction, so a failure partway rolls
   * back the earlier rows too. An empty list simply commits a transaction that writes nothing.
   */
  @Override
  public Object insertUsers(final List<FalconUsers> users,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFalconUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The array overload behaves the same way as the list overload: one transaction,
   * insert-or-replace for each element, all or nothing.
   */
  @Override
  public Object insertUsers(final FalconUsers[] users,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFalconUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The single-object overload still wraps its lone insert in a transaction, matching the other
   * write paths.
   */
  @Override
  public Object insertUsers(final FalconUsers user, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFalconUsers.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Purges every row with updateTime older than the given time. The shared statement is acquired,
   * bound, executed inside a transaction and then released in finally after endTransaction, so it
   * goes back to the pool even when the delete throws.
   */
  @Override
  public Object deleteOldData(final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        // The cutoff is bound before the transaction begins. Placeholder 1 is the statement's only
        // argument, so it is overwritten on each call.
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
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

  /**
   * Returns LiveData holding at most 500 users, ordered by oldest updateTime first. With 800 rows
   * it emits the 500 with the smallest updateTime and leaves out the 300 most recently updated. A
   * ", updateTime ASC" order also means ties keep no guaranteed order.
   */
  @Override
  public LiveData<List<FalconUsers>> getAppUsers() {
    final String _sql = "SELECT * FROM FalconUsers ORDER BY updateTime ASC LIMIT 500";
    // The query is acquired once, with zero arguments, outside the callable. It is released only
    // in finalize, because the LiveData may re-run the same statement any number of times while
    // observed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker re-runs call() whenever the FalconUsers table is invalidated while the LiveData
    // is active, so any insert, replace or delete on that table causes a fresh read. inTransaction
    // = false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FalconUsers"}, false, new Callable<List<FalconUsers>>() {
      @Override
      public List<FalconUsers> call() throws Exception {
        // With maybeCopy = false the live cursor is used directly instead of a copy. The finally
        // block closes it even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per query rather than once per row.
          // getColumnIndexOrThrow throws if a column is missing, so a rename in the schema fails
          // loudly here instead of reading the wrong data.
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
          // The list is presized to the cursor's row count, which is at most 500 because of the
          // LIMIT.
          final List<FalconUsers> _result = new ArrayList<FalconUsers>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FalconUsers _item;
            final long _tmpPk;
            // The primitive columns pk, creationTime and updateTime are read without an isNull
            // check because FalconUsers takes them as primitives.
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final Long _tmpFollowerCount;
            // The nullable counts are checked with isNull before getLong, so a stored NULL stays
            // null in the object instead of being read as a number.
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
            // The integer is decoded in two steps: NULL becomes null, 0 becomes false, and any
            // other value becomes true. A stored 2, for example, reads back as true. This mirrors
            // the 1 or 0 written by bind.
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
            // The signature object is built unless all six signature_ columns are NULL. If only
            // signature_guid holds a value, a SignatureDataRM is still created, with the other
            // five fields null.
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
            // The popularity object is built unless all nine popularity_ columns are NULL. A row
            // with only some of them NULL still yields an object, and its int scores are read with
            // no isNull check.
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
              // Each ratio is read as a double and converted back to BigDecimal through the same
              // Converters instance that bind used, reversing the write-side conversion.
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
            // The argument order must match the FalconUsers constructor. A new field has to be
            // added here and in the two single-row read paths below, or the three queries will
            // disagree.
            _item = new FalconUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the callable itself is garbage-collected. This is the only
      // release for this statement, since the LiveData can keep re-running it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A LiveData of one user by pk, using the same row mapping as getAppUsers. It emits null when no
   * row matches. It re-queries on any change to the FalconUsers table, not only to this row, so
   * observers can receive the same user repeatedly.
   */
  @Override
  public LiveData<FalconUsers> getAppUserWithPkLive(final long pk) {
    final String _sql = "SELECT * FROM FalconUsers WHERE pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The pk is bound once, before the LiveData exists. Every refresh reuses that binding, so a
    // different pk needs a new call.
    _statement.bindLong(_argIndex, pk);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FalconUsers"}, false, new Callable<FalconUsers>() {
      @Override
      public FalconUsers call() throws Exception {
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
          final FalconUsers _result;
          // Only the first row is read. When nothing matches, the result is null; if several rows
          // matched, the rest would be ignored.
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
            // This applies the same all-six-NULL rule as the list query, so a user saved without
            // signature data comes back with a null SignatureDataRM.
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
            // This applies the same all-nine-NULL rule as the list query: a partially filled
            // popularity group still produces an object here.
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
            // The constructor call must stay aligned with the list query and the suspending
            // lookup, which build FalconUsers in the same order.
            _result = new FalconUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A one-shot suspending lookup by pk that returns null when nothing matches. Unlike the LiveData
   * variants, it runs the query exactly once, outside a transaction (inTransaction = false), and
   * it releases the statement as soon as that run ends.
   */
  @Override
  public Object getAppUserWithPk(final long pk,
      Continuation<? super FalconUsers> continuation) {
    final String _sql = "SELECT * FROM FalconUsers WHERE pk = ?";
    // The query is acquired with one argument slot and bound right away. The callable then runs it
    // on the coroutine that CoroutinesRoom chooses.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return CoroutinesRoom.execute(__db, false, new Callable<FalconUsers>() {
      @Override
      public FalconUsers call() throws Exception {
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
          final FalconUsers _result;
          // As in the LiveData version, only the first matching row is mapped, and an empty result
          // produces null.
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
            // The signature group is rebuilt under the same rule as the other two read paths, so
            // all three return equal objects for the same stored row.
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
            // The popularity group follows the same nine-column NULL test and the same
            // double-to-BigDecimal conversion as the other read paths.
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
            // This is the third copy of the row-to-object mapping, and it must change in step with
            // the other two.
            _result = new FalconUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement goes back to the pool only after the cursor is closed. Both happen in
          // finally, so an exception while mapping still releases them.
          _statement.release();
        }
      }
    }, continuation);
  }
}
