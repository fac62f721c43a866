/*
 * Reads and writes BaseFalconUserData rows and maps the results of caller-built raw queries into
 * FalconListsUserData objects for paging and counting. Writes (insertUsers, deleteUsers) use
 * adapters built in the constructor and run as suspend calls, each inside its own transaction. The
 * two paging factories and the two count methods take a SupportSQLiteQuery from the caller. The
 * paging converters read whatever columns that query returns by name, so the query decides which
 * nested objects get filled. Each reading method also names a fixed set of tables, and Room
 * reloads the page source or LiveData when one of them changes. getUser runs once for a single
 * row.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.FollowListsAU;
import fma.appdata.room.tables.appuser.relations.FalconListsUserData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseFalconUserDao_Impl implements BaseFalconUserDao {
  // Every statement, page source and LiveData in this class runs against this one database, which
  // also supplies the invalidation tracker used by the reading methods.
  private final RoomDatabase __db;

  // Both insertUsers overloads use this adapter. The list overload accepts subclasses of
  // BaseFalconUserData, which are written through the same six columns.
  private final EntityInsertionAdapter<BaseFalconUserData> __insertionAdapterOfBaseFalconUserData;

  private final EntityDeletionOrUpdateAdapter<BaseFalconUserData> __deletionAdapterOfBaseFalconUserData;

  // The constructor only prepares the adapters; no SQL runs until a method is called.
  public BaseFalconUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFalconUserData = new EntityInsertionAdapter<BaseFalconUserData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE turns a collision on a unique key into an overwrite of the stored row,
        // so re-inserting a user refreshes its fields instead of failing.
        return "INSERT OR REPLACE INTO `BaseFalconUserData` (`base_pk`,`base_username`,`base_full_name`,`base_profile_pic_url`,`creationTimeB`,`updateTimeB`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconUserData value) {
        // Bind positions are 1-based and must match the column list in createQuery. The text
        // fields bind SQL NULL when their getter returns null.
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
        if (value.getProfilePicUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePicUrl());
        }
        stmt.bindLong(5, value.getCreationTimeB());
        stmt.bindLong(6, value.getUpdateTimeB());
      }
    };
    this.__deletionAdapterOfBaseFalconUserData = new EntityDeletionOrUpdateAdapter<BaseFalconUserData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on base_pk alone; other fields of the passed object play no part.
        return "DELETE FROM `BaseFalconUserData` WHERE `base_pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconUserData value) {
        stmt.bindLong(1, value.getPk());
      }
    };
  }

  @Override
  public Object insertUsers(final BaseFalconUserData[] users,
      Continuation<? super Unit> $completion) {
    // The returned Object is either the result or a suspension marker, as Room's suspend bridge
    // requires; Kotlin callers see a plain suspend function.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole array, so a failure on any element rolls back the
        // elements inserted before it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconUserData.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertUsers(final List<? extends BaseFalconUserData> users,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // This follows the same transaction rule as the array overload. An empty list commits a
          // transaction that writes nothing.
          __insertionAdapterOfBaseFalconUserData.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns a paging factory for a caller-supplied query over the FU tables. The query's columns
  // must use the names read in convertRows for fields to be filled, and only the six tables passed
  // to LimitOffsetDataSource trigger a reload.
  @Override
  public DataSource.Factory<Integer, FalconListsUserData> getFUserViaQuery(SupportSQLiteQuery _internalQuery) {
    // Each create call returns a new data source, and the paging library calls it again after an
    // invalidation. The factory therefore holds only the query and no cursor state.
    return new DataSource.Factory<Integer, FalconListsUserData>() {
      @Override
      public LimitOffsetDataSource<FalconListsUserData> create() {
        // LimitOffsetDataSource pages the raw query by adding LIMIT and OFFSET. The false argument
        // means pages are not loaded inside a transaction. Changes to the listed tables invalidate
        // the current source.
        return new LimitOffsetDataSource<FalconListsUserData>(__db, _internalQuery, false, "BaseFalconFUserData","PostLikersFU","FollowListsFU","PostCommentersFU","UserPostsFU","FollowListsAU") {
          @Override
          protected List<FalconListsUserData> convertRows(Cursor cursor) {
            // getColumnIndex returns -1 for a column the query did not select, and every read
            // below checks for -1, so a query may leave out any of these columns. A missing number
            // becomes 0; a missing string or currentListId becomes null.
            final int _cursorIndexOfCurrentPk = CursorUtil.getColumnIndex(cursor, "currentPk");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndex(cursor, "likeCount");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndex(cursor, "commentCount");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndex(cursor, "viewCount");
            final int _cursorIndexOfFInFollower = CursorUtil.getColumnIndex(cursor, "fInFollower");
            final int _cursorIndexOfFInFollowing = CursorUtil.getColumnIndex(cursor, "fInFollowing");
            // base_pk and pk are separate columns: the first fills the embedded user and the
            // second the embedded follow-list row. A query that joins both must keep these names
            // distinct.
            final int _cursorIndexOfPk = CursorUtil.getColumnIndex(cursor, "base_pk");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndex(cursor, "base_username");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndex(cursor, "base_full_name");
            final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndex(cursor, "base_profile_pic_url");
            final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndex(cursor, "creationTimeB");
            final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndex(cursor, "updateTimeB");
            final int _cursorIndexOfPk_1 = CursorUtil.getColumnIndex(cursor, "pk");
            final int _cursorIndexOfUser_pk = CursorUtil.getColumnIndex(cursor, "fUserPk");
            final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndex(cursor, "followerListNow");
            final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndex(cursor, "followingListNow");
            final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndex(cursor, "followerRank");
            final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndex(cursor, "followingRank");
            final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndex(cursor, "whiteList");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
            final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndex(cursor, "currentListId");
            // The list is sized to the page's row count so it does not grow while being filled.
            final List<FalconListsUserData> _result = new ArrayList<FalconListsUserData>(cursor.getCount());
            // LimitOffsetDataSource positions the cursor per page, so this loop maps only one
            // LIMIT/OFFSET window. For example, a page of 20 at offset 20 covers rows 20 to 39.
            while(cursor.moveToNext()) {
              final FalconListsUserData _item;
              final BaseFalconUserData _tmpUser_data;
              // The embedded user is built unless all six of its columns are absent or NULL. A
              // LEFT JOIN row with no matching user therefore gives user_data null. A row that has
              // base_username but did not select base_pk still gives an object with pk 0.
              if (! ((_cursorIndexOfPk == -1 || cursor.isNull(_cursorIndexOfPk)) && (_cursorIndexOfUsername == -1 || cursor.isNull(_cursorIndexOfUsername)) && (_cursorIndexOfFullName == -1 || cursor.isNull(_cursorIndexOfFullName)) && (_cursorIndexOfProfilePicUrl == -1 || cursor.isNull(_cursorIndexOfProfilePicUrl)) && (_cursorIndexOfCreationTimeB == -1 || cursor.isNull(_cursorIndexOfCreationTimeB)) && (_cursorIndexOfUpdateTimeB == -1 || cursor.isNull(_cursorIndexOfUpdateTimeB))) ) {
                final long _tmpPk;
                if (_cursorIndexOfPk == -1) {
                  _tmpPk = 0;
                } else {
                  _tmpPk = cursor.getLong(_cursorIndexOfPk);
                }
                final String _tmpUsername;
                if (_cursorIndexOfUsername == -1) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                }
                final String _tmpFullName;
                if (_cursorIndexOfFullName == -1) {
                  _tmpFullName = null;
                } else {
                  _tmpFullName = cursor.getString(_cursorIndexOfFullName);
                }
                final String _tmpProfilePicUrl;
                if (_cursorIndexOfProfilePicUrl == -1) {
                  _tmpProfilePicUrl = null;
                } else {
                  _tmpProfilePicUrl = cursor.getString(_cursorIndexOfProfilePicUrl);
                }
                final long _tmpCreationTimeB;
                if (_cursorIndexOfCreationTimeB == -1) {
                  _tmpCreationTimeB = 0;
                } else {
                  _tmpCreationTimeB = cursor.getLong(_cursorIndexOfCreationTimeB);
                }
                final long _tmpUpdateTimeB;
                if (_cursorIndexOfUpdateTimeB == -1) {
                  _tmpUpdateTimeB = 0;
                } else {
                  _tmpUpdateTimeB = cursor.getLong(_cursorIndexOfUpdateTimeB);
                }
                _tmpUser_data = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
              }  else  {
                _tmpUser_data = null;
              }
              final FollowListsAU _tmpFollowLists_data;
              // The same absent-or-NULL test covers the ten follow-list columns. A user without a
              // follow-list row gets followLists_data null instead of an object full of zeros.
              if (! ((_cursorIndexOfPk_1 == -1 || cursor.isNull(_cursorIndexOfPk_1)) && (_cursorIndexOfUser_pk == -1 || cursor.isNull(_cursorIndexOfUser_pk)) && (_cursorIndexOfFollowerListNow == -1 || cursor.isNull(_cursorIndexOfFollowerListNow)) && (_cursorIndexOfFollowingListNow == -1 || cursor.isNull(_cursorIndexOfFollowingListNow)) && (_cursorIndexOfFollowerRank == -1 || cursor.isNull(_cursorIndexOfFollowerRank)) && (_cursorIndexOfFollowingRank == -1 || cursor.isNull(_cursorIndexOfFollowingRank)) && (_cursorIndexOfWhiteList == -1 || cursor.isNull(_cursorIndexOfWhiteList)) && (_cursorIndexOfCreationTime == -1 || cursor.isNull(_cursorIndexOfCreationTime)) && (_cursorIndexOfUpdateTime == -1 || cursor.isNull(_cursorIndexOfUpdateTime)) && (_cursorIndexOfCurrentListId == -1 || cursor.isNull(_cursorIndexOfCurrentListId))) ) {
                final long _tmpPk_1;
                if (_cursorIndexOfPk_1 == -1) {
                  _tmpPk_1 = 0;
                } else {
                  _tmpPk_1 = cursor.getLong(_cursorIndexOfPk_1);
                }
                final long _tmpUser_pk;
                if (_cursorIndexOfUser_pk == -1) {
                  _tmpUser_pk = 0;
                } else {
                  _tmpUser_pk = cursor.getLong(_cursorIndexOfUser_pk);
                }
                final int _tmpFollowerListNow;
                if (_cursorIndexOfFollowerListNow == -1) {
                  _tmpFollowerListNow = 0;
                } else {
                  _tmpFollowerListNow = cursor.getInt(_cursorIndexOfFollowerListNow);
                }
                final int _tmpFollowingListNow;
                if (_cursorIndexOfFollowingListNow == -1) {
                  _tmpFollowingListNow = 0;
                } else {
                  _tmpFollowingListNow = cursor.getInt(_cursorIndexOfFollowingListNow);
                }
                final int _tmpFollowerRank;
                if (_cursorIndexOfFollowerRank == -1) {
                  _tmpFollowerRank = 0;
                } else {
                  _tmpFollowerRank = cursor.getInt(_cursorIndexOfFollowerRank);
                }
                final int _tmpFollowingRank;
                if (_cursorIndexOfFollowingRank == -1) {
                  _tmpFollowingRank = 0;
                } else {
                  _tmpFollowingRank = cursor.getInt(_cursorIndexOfFollowingRank);
                }
                final int _tmpWhiteList;
                if (_cursorIndexOfWhiteList == -1) {
                  _tmpWhiteList = 0;
                } else {
                  _tmpWhiteList = cursor.getInt(_cursorIndexOfWhiteList);
                }
                final long _tmpCreationTime;
                if (_cursorIndexOfCreationTime == -1) {
                  _tmpCreationTime = 0;
                } else {
                  _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
                }
                final long _tmpUpdateTime;
                if (_cursorIndexOfUpdateTime == -1) {
                  _tmpUpdateTime = 0;
                } else {
                  _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                }
                final Integer _tmpCurrentListId;
                if (_cursorIndexOfCurrentListId == -1) {
                  _tmpCurrentListId = null;
                } else {
                  // currentListId is the only nullable numeric field here, so it checks isNull to
                  // keep SQL NULL apart from 0. The other numeric columns are read with getInt or
                  // getLong without that check.
                  if (cursor.isNull(_cursorIndexOfCurrentListId)) {
                    _tmpCurrentListId = null;
                  } else {
                    _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
                  }
                }
                _tmpFollowLists_data = new FollowListsAU(_tmpPk_1,_tmpUser_pk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              }  else  {
                _tmpFollowLists_data = null;
              }
              // The six top-level fields are read outside the null tests above, so each row yields
              // an item even when both embedded objects are null.
              final long _tmpCurrentPk;
              if (_cursorIndexOfCurrentPk == -1) {
                _tmpCurrentPk = 0;
              } else {
                _tmpCurrentPk = cursor.getLong(_cursorIndexOfCurrentPk);
              }
              final int _tmpLikeCount;
              if (_cursorIndexOfLikeCount == -1) {
                _tmpLikeCount = 0;
              } else {
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              }
              final int _tmpCommentCount;
              if (_cursorIndexOfCommentCount == -1) {
                _tmpCommentCount = 0;
              } else {
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              }
              final int _tmpViewCount;
              if (_cursorIndexOfViewCount == -1) {
                _tmpViewCount = 0;
              } else {
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
              }
              final int _tmpFInFollower;
              if (_cursorIndexOfFInFollower == -1) {
                _tmpFInFollower = 0;
              } else {
                _tmpFInFollower = cursor.getInt(_cursorIndexOfFInFollower);
              }
              final int _tmpFInFollowing;
              if (_cursorIndexOfFInFollowing == -1) {
                _tmpFInFollowing = 0;
              } else {
                _tmpFInFollowing = cursor.getInt(_cursorIndexOfFInFollowing);
              }
              // The item is built in this argument order. A change to FalconListsUserData's
              // constructor must be matched in both converters in this class.
              _item = new FalconListsUserData(_tmpUser_data,_tmpFollowLists_data,_tmpCurrentPk,_tmpLikeCount,_tmpCommentCount,_tmpViewCount,_tmpFInFollower,_tmpFInFollowing);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Same row mapping as getFUserViaQuery, but it watches BaseFalconUserData and the AU tables,
  // including StoryViewersAU. Changes to BaseFalconFUserData or any FU table do not reload this
  // source.
  @Override
  public DataSource.Factory<Integer, FalconListsUserData> getUserViaQuery(SupportSQLiteQuery _internalQuery) {
    return new DataSource.Factory<Integer, FalconListsUserData>() {
      @Override
      public LimitOffsetDataSource<FalconListsUserData> create() {
        return new LimitOffsetDataSource<FalconListsUserData>(__db, _internalQuery, false, "BaseFalconUserData","PostLikersAU","FollowListsAU","PostCommentersAU","StoryViewersAU","UserPostsAU") {
          @Override
          protected List<FalconListsUserData> convertRows(Cursor cursor) {
            // Column positions are looked up once per page, not once per row, because every row of
            // one cursor shares the same layout.
            final int _cursorIndexOfCurrentPk = CursorUtil.getColumnIndex(cursor, "currentPk");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndex(cursor, "likeCount");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndex(cursor, "commentCount");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndex(cursor, "viewCount");
            final int _cursorIndexOfFInFollower = CursorUtil.getColumnIndex(cursor, "fInFollower");
            final int _cursorIndexOfFInFollowing = CursorUtil.getColumnIndex(cursor, "fInFollowing");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndex(cursor, "base_pk");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndex(cursor, "base_username");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndex(cursor, "base_full_name");
            final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndex(cursor, "base_profile_pic_url");
            final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndex(cursor, "creationTimeB");
            final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndex(cursor, "updateTimeB");
            final int _cursorIndexOfPk_1 = CursorUtil.getColumnIndex(cursor, "pk");
            final int _cursorIndexOfUser_pk = CursorUtil.getColumnIndex(cursor, "fUserPk");
            final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndex(cursor, "followerListNow");
            final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndex(cursor, "followingListNow");
            final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndex(cursor, "followerRank");
            final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndex(cursor, "followingRank");
            final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndex(cursor, "whiteList");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
            final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndex(cursor, "currentListId");
            final List<FalconListsUserData> _result = new ArrayList<FalconListsUserData>(cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row of the page
            // once. An empty page returns an empty list.
            while(cursor.moveToNext()) {
              final FalconListsUserData _item;
              final BaseFalconUserData _tmpUser_data;
              // A query that selects only from BaseFalconUserData, with no join, gets
              // followLists_data null on every row, because none of the ten follow-list columns
              // are present.
              if (! ((_cursorIndexOfPk == -1 || cursor.isNull(_cursorIndexOfPk)) && (_cursorIndexOfUsername == -1 || cursor.isNull(_cursorIndexOfUsername)) && (_cursorIndexOfFullName == -1 || cursor.isNull(_cursorIndexOfFullName)) && (_cursorIndexOfProfilePicUrl == -1 || cursor.isNull(_cursorIndexOfProfilePicUrl)) && (_cursorIndexOfCreationTimeB == -1 || cursor.isNull(_cursorIndexOfCreationTimeB)) && (_cursorIndexOfUpdateTimeB == -1 || cursor.isNull(_cursorIndexOfUpdateTimeB))) ) {
                final long _tmpPk;
                if (_cursorIndexOfPk == -1) {
                  _tmpPk = 0;
                } else {
                  _tmpPk = cursor.getLong(_cursorIndexOfPk);
                }
                final String _tmpUsername;
                if (_cursorIndexOfUsername == -1) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                }
                final String _tmpFullName;
                if (_cursorIndexOfFullName == -1) {
                  _tmpFullName = null;
                } else {
                  _tmpFullName = cursor.getString(_cursorIndexOfFullName);
                }
                final String _tmpProfilePicUrl;
                if (_cursorIndexOfProfilePicUrl == -1) {
                  _tmpProfilePicUrl = null;
                } else {
                  _tmpProfilePicUrl = cursor.getString(_cursorIndexOfProfilePicUrl);
                }
                final long _tmpCreationTimeB;
                if (_cursorIndexOfCreationTimeB == -1) {
                  _tmpCreationTimeB = 0;
                } else {
                  _tmpCreationTimeB = cursor.getLong(_cursorIndexOfCreationTimeB);
                }
                final long _tmpUpdateTimeB;
                if (_cursorIndexOfUpdateTimeB == -1) {
                  _tmpUpdateTimeB = 0;
                } else {
                  _tmpUpdateTimeB = cursor.getLong(_cursorIndexOfUpdateTimeB);
                }
                _tmpUser_data = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
              }  else  {
                _tmpUser_data = null;
              }
              final FollowListsAU _tmpFollowLists_data;
              if (! ((_cursorIndexOfPk_1 == -1 || cursor.isNull(_cursorIndexOfPk_1)) && (_cursorIndexOfUser_pk == -1 || cursor.isNull(_cursorIndexOfUser_pk)) && (_cursorIndexOfFollowerListNow == -1 || cursor.isNull(_cursorIndexOfFollowerListNow)) && (_cursorIndexOfFollowingListNow == -1 || cursor.isNull(_cursorIndexOfFollowingListNow)) && (_cursorIndexOfFollowerRank == -1 || cursor.isNull(_cursorIndexOfFollowerRank)) && (_cursorIndexOfFollowingRank == -1 || cursor.isNull(_cursorIndexOfFollowingRank)) && (_cursorIndexOfWhiteList == -1 || cursor.isNull(_cursorIndexOfWhiteList)) && (_cursorIndexOfCreationTime == -1 || cursor.isNull(_cursorIndexOfCreationTime)) && (_cursorIndexOfUpdateTime == -1 || cursor.isNull(_cursorIndexOfUpdateTime)) && (_cursorIndexOfCurrentListId == -1 || cursor.isNull(_cursorIndexOfCurrentListId))) ) {
                final long _tmpPk_1;
                if (_cursorIndexOfPk_1 == -1) {
                  _tmpPk_1 = 0;
                } else {
                  _tmpPk_1 = cursor.getLong(_cursorIndexOfPk_1);
                }
                final long _tmpUser_pk;
                if (_cursorIndexOfUser_pk == -1) {
                  _tmpUser_pk = 0;
                } else {
                  _tmpUser_pk = cursor.getLong(_cursorIndexOfUser_pk);
                }
                final int _tmpFollowerListNow;
                if (_cursorIndexOfFollowerListNow == -1) {
                  _tmpFollowerListNow = 0;
                } else {
                  _tmpFollowerListNow = cursor.getInt(_cursorIndexOfFollowerListNow);
                }
                final int _tmpFollowingListNow;
                if (_cursorIndexOfFollowingListNow == -1) {
                  _tmpFollowingListNow = 0;
                } else {
                  _tmpFollowingListNow = cursor.getInt(_cursorIndexOfFollowingListNow);
                }
                final int _tmpFollowerRank;
                if (_cursorIndexOfFollowerRank == -1) {
                  _tmpFollowerRank = 0;
                } else {
                  _tmpFollowerRank = cursor.getInt(_cursorIndexOfFollowerRank);
                }
                final int _tmpFollowingRank;
                if (_cursorIndexOfFollowingRank == -1) {
                  _tmpFollowingRank = 0;
                } else {
                  _tmpFollowingRank = cursor.getInt(_cursorIndexOfFollowingRank);
                }
                final int _tmpWhiteList;
                if (_cursorIndexOfWhiteList == -1) {
                  _tmpWhiteList = 0;
                } else {
                  _tmpWhiteList = cursor.getInt(_cursorIndexOfWhiteList);
                }
                final long _tmpCreationTime;
                if (_cursorIndexOfCreationTime == -1) {
                  _tmpCreationTime = 0;
                } else {
                  _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
                }
                final long _tmpUpdateTime;
                if (_cursorIndexOfUpdateTime == -1) {
                  _tmpUpdateTime = 0;
                } else {
                  _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                }
                final Integer _tmpCurrentListId;
                if (_cursorIndexOfCurrentListId == -1) {
                  _tmpCurrentListId = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfCurrentListId)) {
                    _tmpCurrentListId = null;
                  } else {
                    _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
                  }
                }
                _tmpFollowLists_data = new FollowListsAU(_tmpPk_1,_tmpUser_pk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              }  else  {
                _tmpFollowLists_data = null;
              }
              // currentPk, likeCount and the other per-row figures come from columns the caller's
              // query must compute or alias with these exact names. Absent columns read as 0.
              final long _tmpCurrentPk;
              if (_cursorIndexOfCurrentPk == -1) {
                _tmpCurrentPk = 0;
              } else {
                _tmpCurrentPk = cursor.getLong(_cursorIndexOfCurrentPk);
              }
              final int _tmpLikeCount;
              if (_cursorIndexOfLikeCount == -1) {
                _tmpLikeCount = 0;
              } else {
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              }
              final int _tmpCommentCount;
              if (_cursorIndexOfCommentCount == -1) {
                _tmpCommentCount = 0;
              } else {
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              }
              final int _tmpViewCount;
              if (_cursorIndexOfViewCount == -1) {
                _tmpViewCount = 0;
              } else {
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
              }
              final int _tmpFInFollower;
              if (_cursorIndexOfFInFollower == -1) {
                _tmpFInFollower = 0;
              } else {
                _tmpFInFollower = cursor.getInt(_cursorIndexOfFInFollower);
              }
              final int _tmpFInFollowing;
              if (_cursorIndexOfFInFollowing == -1) {
                _tmpFInFollowing = 0;
              } else {
                _tmpFInFollowing = cursor.getInt(_cursorIndexOfFInFollowing);
              }
              // Items are appended in cursor order, so the page keeps whatever ORDER BY the
              // caller's query specifies.
              _item = new FalconListsUserData(_tmpUser_data,_tmpFollowLists_data,_tmpCurrentPk,_tmpLikeCount,_tmpCommentCount,_tmpViewCount,_tmpFInFollower,_tmpFInFollowing);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Wraps the count query in LiveData that re-runs whenever BaseFalconUserData or any listed AU
  // table changes. The false argument means the query does not run inside a transaction.
  @Override
  public LiveData<Integer> getUserCountViaQuery(SupportSQLiteQuery _internalQuery) {
    // The table names are fixed, so a caller query that reads other tables will not refresh this
    // LiveData when those tables change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BaseFalconUserData","PostLikersAU","FollowListsAU","PostCommentersAU","StoryViewersAU","UserPostsAU"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The callable runs each time the LiveData is active and invalidated. The cursor is closed
        // in finally even if reading fails.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final Integer _result;
          // Only column 0 of the first row is read, so the query should select a single value. An
          // empty result and a NULL value both emit null. For example, SUM over zero rows gives
          // NULL and so null, while COUNT(*) over zero rows gives 0.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Same as getUserCountViaQuery, but it observes BaseFalconFUserData, the FU tables and
  // FollowListsAU.
  @Override
  public LiveData<Integer> getFUserCountViaQuery(SupportSQLiteQuery _internalQuery) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"BaseFalconFUserData","PostLikersFU","FollowListsFU","PostCommentersFU","UserPostsFU","FollowListsAU"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Deletes each element by base_pk within one transaction. Elements with no matching row delete
  // nothing and do not fail the call.
  @Override
  public Object deleteUsers(final BaseFalconUserData[] users, Continuation<? super Unit> $completion) {
    // The true flag runs the delete in Room's transaction context. The change to
    // BaseFalconUserData then reaches observers through the invalidation tracker, including the
    // getUserCountViaQuery LiveData.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfBaseFalconUserData.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Looks up one user by its base_pk value and returns null through the continuation when no row
  // matches.
  @Override
  public Object getUser(final long pk, Continuation<? super BaseFalconUserData> $completion) {
    // The bound long is compared with LIKE. With pk 42, a stored base_pk of 42 matches because
    // both sides compare as the same text.
    final String _sql = "\n        SELECT * FROM BaseFalconUserData \n            WHERE BaseFalconUserData.base_pk LIKE ? \n    ";
    // The query object is acquired from Room's pool and bound here, before the coroutine starts.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The false flag makes this a plain read that Room runs without opening a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<BaseFalconUserData>() {
      @Override
      public BaseFalconUserData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Unlike the paging converters, these lookups throw if a column is missing, since SELECT
          // * on this table is expected to return all of them.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "base_pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "base_username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "base_full_name");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_profile_pic_url");
          final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeB");
          final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeB");
          final BaseFalconUserData _result;
          // Only the first matching row is mapped; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final long _tmpCreationTimeB;
            _tmpCreationTimeB = _cursor.getLong(_cursorIndexOfCreationTimeB);
            final long _tmpUpdateTimeB;
            _tmpUpdateTimeB = _cursor.getLong(_cursorIndexOfUpdateTimeB);
            _result = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the query object to Room's pool, so it happens only after the cursor
          // built from it is closed, and the object must not be used after this.
          _statement.release();
        }
      }
    }, $completion);
  }
}
