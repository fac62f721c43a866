/*
 * Keeps a per-account story tray table (StoryTrayAU) in SQLite through Room, and reads it back
 * joined with story media rows (BaseFalconStoryData) and user rows (BaseFalconUserData). Writes go
 * through one of three kinds of object built once in the constructor: an insert adapter, a delete
 * adapter, or a reusable statement for each fixed UPDATE or DELETE. Each is run inside a
 * transaction from a suspending call. Reads first collect the story ids and user keys from the
 * tray rows, then load the related rows in batched IN queries, then assemble the results in the
 * same order as the tray query. The only state shared by all methods is the database handle and
 * these prepared objects.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.BaseFalconStoryData;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.StoryTrayAU;
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements StoryTrayAUDao on one RoomDatabase. Every suspending method returns whatever
 * CoroutinesRoom.execute returns, so callers must call them from a coroutine, and each method also
 * opens its own nested transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryTrayAUDao_Impl implements StoryTrayAUDao {
  // The database every adapter, statement and query in this class runs against. It is fixed at
  // construction.
  private final RoomDatabase __db;

  // Turns each StoryTrayAU into one INSERT OR REPLACE row. The same compiled statement is reused
  // for every item in a batch.
  private final EntityInsertionAdapter<StoryTrayAU> __insertionAdapterOfStoryTrayAU;

  // Deletes tray rows matched on both pk and mediaId. It is used only for deleteStoryTrays.
  private final EntityDeletionOrUpdateAdapter<StoryTrayAU> __deletionAdapterOfStoryTrayAU;

  // Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
  // takes back. Every method that uses one pairs the two calls in a finally block, so the
  // statement is returned even when the update throws.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNonExpiredStoriesRank;

  private final SharedSQLiteStatement __preparedStmtOfResetOldStoryRanks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMissingData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldMediaData;

  // Builds all adapters and statements up front. Their SQL is compiled on first use, not here, so
  // construction does no database work.
  public StoryTrayAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryTrayAU = new EntityInsertionAdapter<StoryTrayAU>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key is deleted and then rewritten,
        // so inserting the same tray twice leaves the later values rather than failing.
        return "INSERT OR REPLACE INTO `StoryTrayAU` (`pk`,`mediaId`,`fUserPk`,`rank`,`seen`,`seenLocal`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryTrayAU value) {
        // The bind positions follow the column list in the INSERT text exactly: pk, mediaId,
        // fUserPk, rank, seen, seenLocal, creationTime, updateTime. Reordering either side would
        // write values into the wrong columns.
        stmt.bindLong(1, value.getPk());
        // mediaId is the only nullable field bound here. A null mediaId is stored as SQL NULL
        // instead of throwing.
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
        stmt.bindLong(3, value.getFUserPk());
        stmt.bindLong(4, value.getRank());
        stmt.bindLong(5, value.getSeen());
        stmt.bindLong(6, value.getSeenLocal());
        stmt.bindLong(7, value.getCreationTime());
        stmt.bindLong(8, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfStoryTrayAU = new EntityDeletionOrUpdateAdapter<StoryTrayAU>(__db) {
      @Override
      public String createQuery() {
        // Both key parts must match. In SQL, `mediaId = NULL` is never true, so an item whose
        // mediaId is null deletes no row.
        return "DELETE FROM `StoryTrayAU` WHERE `pk` = ? AND `mediaId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryTrayAU value) {
        stmt.bindLong(1, value.getPk());
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
      }
    };
    this.__preparedStmtOfUpdateNonExpiredStoriesRank = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets rank to -1 on this account's tray rows whose story is still live. A story counts as
        // live when its expiringAt is 0, NULL, or later than the bound timestamp. The `? = 0 OR
        // fUserPk = ?` pair makes the user filter optional. For example, with pk=5, now=1000 and
        // user 0, every unexpired story under pk 5 gets rank -1. With user 42, only that user's
        // stories do.
        final String _query = "\n"
                + "        UPDATE StoryTrayAU\n"
                + "        SET rank = -1\n"
                + "        WHERE StoryTrayAU.pk = ? AND mediaId IN (\n"
                + "            SELECT storyId FROM BaseFalconStoryData \n"
                + "            WHERE StoryTrayAU.mediaId = BaseFalconStoryData.storyId AND \n"
                + "            (BaseFalconStoryData.expiringAt = 0 OR BaseFalconStoryData.expiringAt IS NULL OR BaseFalconStoryData.expiringAt > ?) AND \n"
                + "            (? = 0 OR BaseFalconStoryData.fUserPk = ?)\n"
                + "        )\n"
                + "        \n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfResetOldStoryRanks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets rank to -1 on every tray row of the account, with no check on time or user.
        final String _query = "\n"
                + "        UPDATE StoryTrayAU\n"
                + "        SET rank = -1\n"
                + "        WHERE StoryTrayAU.pk = ?\n"
                + "        \n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMissingData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes story rows of one user whose takenAt is 0. The tray rows pointing at them are
        // left alone, so later joins return a null story for those rows.
        final String _query = "\n"
                + "        DELETE FROM BaseFalconStoryData\n"
                + "        WHERE fUserPk = ? AND takenAt = 0\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes tray rows created strictly before the cutoff. A row whose creationTime equals
        // the cutoff is kept.
        final String _query = "\n"
                + "        DELETE FROM StoryTrayAU\n"
                + "        WHERE creationTime < ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldMediaData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes story rows with expiringAt below the cutoff. A row whose expiringAt is 0 is also
        // removed for any positive cutoff. A NULL expiringAt never compares as less, so those rows
        // stay.
        final String _query = "\n"
                + "        DELETE FROM BaseFalconStoryData\n"
                + "        WHERE expiringAt < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object insertStoryTrayList(final StoryTrayAU[] items,
      Continuation<? super Unit> continuation) {
    // The `true` flag runs the callable inside a Room transaction on Room's transaction executor.
    // The explicit begin/end below nests inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All items are written through the one compiled insert statement. If any item fails,
          // the exception skips setTransactionSuccessful, so endTransaction rolls back the whole
          // batch.
          __insertionAdapterOfStoryTrayAU.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same as the array overload, for a List. An empty array or list inserts nothing but still
  // commits an empty transaction.
  @Override
  public Object insertStoryTrayList(final List<StoryTrayAU> items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryTrayAU.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes each given tray by its pk and mediaId in one transaction. Items that match no row are
  // simply skipped.
  @Override
  public Object deleteStoryTrays(final StoryTrayAU[] items,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the bound DELETE once per item. A failure part way rolls back the
          // earlier deletes too.
          __deletionAdapterOfStoryTrayAU.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds the arguments into the shared UPDATE and runs it in a transaction. Passing fUserPk 0
  // covers all users of the account.
  @Override
  public Object updateNonExpiredStoriesRank(final long pk, final long fUserPk,
      final long currentTimeStamp, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts. This is safe because binding does not
        // touch the database.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNonExpiredStoriesRank.acquire();
        int _argIndex = 1;
        // The parameter order follows the SQL text, not this method's parameter order. Slot 1 is
        // pk, slot 2 is the timestamp, and slots 3 and 4 both take fUserPk to feed the `? = 0 OR
        // fUserPk = ?` test.
        _stmt.bindLong(_argIndex, pk);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, currentTimeStamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, fUserPk);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, fUserPk);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, so it cannot be handed to
          // another caller while this update is still open.
          __preparedStmtOfUpdateNonExpiredStoriesRank.release(_stmt);
        }
      }
    }, continuation);
  }

  // Marks every tray row of the given account with rank -1. The read queries drop these rows,
  // because they only return rows with rank > -1.
  @Override
  public Object resetOldStoryRanks(final long pk, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetOldStoryRanks.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pk);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetOldStoryRanks.release(_stmt);
        }
      }
    }, continuation);
  }

  // Runs the takenAt = 0 delete on BaseFalconStoryData for one user.
  @Override
  public Object deleteMissingData(final long fUserPk, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMissingData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fUserPk);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMissingData.release(_stmt);
        }
      }
    }, continuation);
  }

  // Runs the creationTime cutoff delete on StoryTrayAU. The story and user rows are left alone.
  @Override
  public Object deleteOldData(final long time, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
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
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, continuation);
  }

  // Runs the expiringAt cutoff delete on BaseFalconStoryData. It does not touch tray rows that
  // point at the removed stories.
  @Override
  public Object deleteOldMediaData(final long time, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldMediaData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldMediaData.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns LiveData that reruns the tray query and both relation lookups whenever any of the
  // three listed tables changes. Each emission is a fresh list, sorted by rank from low to high.
  @Override
  public LiveData<List<AUStoryTrayWithStoryDataAndUser>> getNonExpiredStoriesLive(long pk) {
    // Keeps only rows for the bound account with rank above -1, so rows marked -1 by the update
    // methods drop out. `tray.fUserPk != pk` also drops rows whose fUserPk equals the row's own
    // pk.
    final String _sql = "\n"
            + "        SELECT tray.pk as pk, tray.fUserPk as fUserPk, tray.rank as rank, tray.mediaId as mediaId, tray.creationTime as creationTime\n"
            + "        , tray.seen as seen, tray.seenLocal as seenLocal, tray.updateTime as updateTime FROM StoryTrayAU AS tray\n"
            + "        WHERE tray.pk = ? AND tray.rank > -1 AND tray.fUserPk != pk\n"
            + "        ORDER BY tray.rank ASC\n"
            + "    ";
    // The query takes one argument and is bound once here. Every later refresh reuses this same
    // statement object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The table list sets which writes trigger a refresh. If a table feeding the result were left
    // out, changes to it would not reach observers. The `true` flag runs each refresh inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BaseFalconStoryData",
      "BaseFalconUserData",
      "StoryTrayAU"}, true, new Callable<List<AUStoryTrayWithStoryDataAndUser>>() {
      // The query is rerun on every refresh, so it is released only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AUStoryTrayWithStoryDataAndUser> call() throws Exception {
        // The tray query and both relation queries run in one transaction, so all three see the
        // same snapshot of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // The OrThrow lookups fail at once if the SELECT aliases stop matching these names.
            // The relation readers below fall back to defaults instead.
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
            final int _cursorIndexOfSeenLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "seenLocal");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            // These maps first hold only keys, with null values. Duplicate story ids or user keys
            // collapse to one entry, so each related row is fetched once however many tray rows
            // share it.
            final LongSparseArray<BaseFalconUserData> _collectionBaseFalconUserData = new LongSparseArray<BaseFalconUserData>();
            final ArrayMap<String, BaseFalconStoryData> _collectionBaseFalconStoryData = new ArrayMap<String, BaseFalconStoryData>();
            // First pass: collect every mediaId and fUserPk so that the related rows can be loaded
            // in bulk, instead of one query per tray row.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfMediaId);
              _collectionBaseFalconStoryData.put(_tmpKey, null);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfFUserPk);
              _collectionBaseFalconUserData.put(_tmpKey_1, null);
            }
            // Rewinds to before the first row so that the second loop starts from row one. Without
            // this, the second pass would see no rows.
            _cursor.moveToPosition(-1);
            // Fills the map values in place. Keys with no matching row keep a null value.
            __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_collectionBaseFalconStoryData);
            __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_collectionBaseFalconUserData);
            // The list is sized to the row count, because the second pass adds exactly one item
            // per cursor row.
            final List<AUStoryTrayWithStoryDataAndUser> _result = new ArrayList<AUStoryTrayWithStoryDataAndUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AUStoryTrayWithStoryDataAndUser _item;
              final StoryTrayAU _tmpStoryTrayAU;
              // A tray object is built unless every selected column is NULL. Only in that all-NULL
              // case does the item carry a null tray.
              if (! (_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfFUserPk) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfSeen) && _cursor.isNull(_cursorIndexOfSeenLocal) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
                final long _tmpPk;
                _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                final long _tmpFUserPk;
                _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
                final long _tmpRank;
                _tmpRank = _cursor.getLong(_cursorIndexOfRank);
                final String _tmpMediaId;
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final long _tmpSeen;
                _tmpSeen = _cursor.getLong(_cursorIndexOfSeen);
                final long _tmpSeenLocal;
                _tmpSeenLocal = _cursor.getLong(_cursorIndexOfSeenLocal);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // The constructor takes mediaId second and rank fourth, which differs from the
                // SELECT order. The values are picked by name, so the column order of the query
                // does not matter.
                _tmpStoryTrayAU = new StoryTrayAU(_tmpPk,_tmpMediaId,_tmpFUserPk,_tmpRank,_tmpSeen,_tmpSeenLocal,_tmpCreationTime,_tmpUpdateTime);
              }  else  {
                _tmpStoryTrayAU = null;
              }
              BaseFalconStoryData _tmpStoryData = null;
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfMediaId);
              // Looks up the story loaded in the relation pass. It is null when no
              // BaseFalconStoryData row has this storyId, for example after deleteMissingData or
              // deleteOldMediaData removed it.
              _tmpStoryData = _collectionBaseFalconStoryData.get(_tmpKey_2);
              BaseFalconUserData _tmpBaseFalconUserData = null;
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfFUserPk);
              _tmpBaseFalconUserData = _collectionBaseFalconUserData.get(_tmpKey_3);
              // Every cursor row yields one item, even when its story or user is missing.
              // Consumers must handle null parts.
              _item = new AUStoryTrayWithStoryDataAndUser(_tmpStoryTrayAU,_tmpStoryData,_tmpBaseFalconUserData);
              _result.add(_item);
            }
            // The transaction only reads, so marking it successful just ends it normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed but the statement is not released, because the LiveData reruns
            // it on each refresh.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // A one-shot, suspending version of the live query, with an optional user filter. fUserPk 0
  // returns all users. Any other value keeps just that user's rows, still sorted by rank.
  @Override
  public Object getNonExpiredStoriesList(long pk, long fUserPk,
      Continuation<? super List<AUStoryTrayWithStoryDataAndUser>> continuation) {
    // The same as the live query, plus `(? = 0 OR tray.fUserPk = ?)`. For example, fUserPk=42
    // keeps only rows with fUserPk 42, while 0 makes the test true for every row.
    final String _sql = "\n"
            + "        SELECT tray.pk as pk, tray.fUserPk as fUserPk, tray.rank as rank, tray.mediaId as mediaId, tray.creationTime as creationTime\n"
            + "        , tray.seen as seen, tray.seenLocal as seenLocal, tray.updateTime as updateTime FROM StoryTrayAU AS tray\n"
            + "        WHERE tray.pk = ? AND tray.rank > -1 AND tray.fUserPk != pk AND (? = 0 OR tray.fUserPk = ?)\n"
            + "        ORDER BY tray.rank ASC\n"
            + "    ";
    // There are three placeholders, so three arguments. Slots 2 and 3 both take fUserPk.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fUserPk);
    // Runs on Room's transaction executor and resumes the caller with the assembled list.
    return CoroutinesRoom.execute(__db, true, new Callable<List<AUStoryTrayWithStoryDataAndUser>>() {
      @Override
      public List<AUStoryTrayWithStoryDataAndUser> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
            final int _cursorIndexOfSeenLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "seenLocal");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final LongSparseArray<BaseFalconUserData> _collectionBaseFalconUserData = new LongSparseArray<BaseFalconUserData>();
            final ArrayMap<String, BaseFalconStoryData> _collectionBaseFalconStoryData = new ArrayMap<String, BaseFalconStoryData>();
            // First pass, as in the live query: only the relation keys are gathered here.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfMediaId);
              _collectionBaseFalconStoryData.put(_tmpKey, null);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfFUserPk);
              _collectionBaseFalconUserData.put(_tmpKey_1, null);
            }
            // Rewinds the cursor so that the building loop reads from the first row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_collectionBaseFalconStoryData);
            __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_collectionBaseFalconUserData);
            final List<AUStoryTrayWithStoryDataAndUser> _result = new ArrayList<AUStoryTrayWithStoryDataAndUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AUStoryTrayWithStoryDataAndUser _item;
              final StoryTrayAU _tmpStoryTrayAU;
              if (! (_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfFUserPk) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfSeen) && _cursor.isNull(_cursorIndexOfSeenLocal) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
                final long _tmpPk;
                _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                final long _tmpFUserPk;
                _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
                final long _tmpRank;
                _tmpRank = _cursor.getLong(_cursorIndexOfRank);
                final String _tmpMediaId;
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final long _tmpSeen;
                _tmpSeen = _cursor.getLong(_cursorIndexOfSeen);
                final long _tmpSeenLocal;
                _tmpSeenLocal = _cursor.getLong(_cursorIndexOfSeenLocal);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpStoryTrayAU = new StoryTrayAU(_tmpPk,_tmpMediaId,_tmpFUserPk,_tmpRank,_tmpSeen,_tmpSeenLocal,_tmpCreationTime,_tmpUpdateTime);
              }  else  {
                _tmpStoryTrayAU = null;
              }
              // A missing story or user row leaves that part of the item null, as in the live
              // query.
              BaseFalconStoryData _tmpStoryData = null;
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfMediaId);
              _tmpStoryData = _collectionBaseFalconStoryData.get(_tmpKey_2);
              BaseFalconUserData _tmpBaseFalconUserData = null;
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfFUserPk);
              _tmpBaseFalconUserData = _collectionBaseFalconUserData.get(_tmpKey_3);
              _item = new AUStoryTrayWithStoryDataAndUser(_tmpStoryTrayAU,_tmpStoryData,_tmpBaseFalconUserData);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // This query is used only once, so the statement is released together with the cursor,
            // after both success and failure.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Loads BaseFalconStoryData rows for every storyId key in the map and stores each under its key.
  // The caller's map is the output: keys without a matching row stay mapped to null. It must run
  // inside the caller's transaction to share its snapshot.
  private void __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(
      ArrayMap<String, BaseFalconStoryData> _map) {
    // The key set is a live view of the map. Its iteration order decides the bind order below.
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means there is nothing to look up. Returning early also avoids building an `IN ()`
    // query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Fetch in batches to stay within SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of at most MAX_BIND_PARAMETER_CNT and recurses on each chunk.
      // For example, with a limit of 999, 2,100 keys run as chunks of 999, 999 and 102.
      ArrayMap<String, BaseFalconStoryData> _tmpInnerMap = new ArrayMap<String, BaseFalconStoryData>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      while(_mapIndex < _map.size()) {
        // Only keys are copied. The recursive call fills in the values, and it takes the direct
        // path because each chunk is within the limit.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_tmpInnerMap);
          // Copies the chunk's results back. The keys already exist in the map, so its size does
          // not change while the loop reads it.
          _map.putAll((java.util.Map<String, BaseFalconStoryData>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, BaseFalconStoryData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last, partial chunk. This is skipped when the key count is an exact multiple
      // of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_tmpInnerMap);
        _map.putAll((java.util.Map<String, BaseFalconStoryData>) _tmpInnerMap);
      }
      return;
    }
    // Builds `... WHERE storyId IN (?,?,...)` with one placeholder per key. For example, three
    // keys give `IN (?,?,?)`.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `storyId`,`fUserPk`,`storyIdWithPk`,`takenAt`,`expiringAt`,`mediaType`,`code`,`mediaUrl`,`mediaWidth`,`mediaHeight`,`hasAudio`,`videoDuration`,`videoType`,`videoUrl`,`videoId`,`videoWidth`,`videoHeight`,`creationTimeB`,`updateTimeB` FROM `BaseFalconStoryData` WHERE `storyId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set order, starting at slot 1, to match the placeholders one to one.
    for (String _item : __mapKeySet) {
      // A tray row with a NULL mediaId adds a null key. It is bound as NULL, and since `IN (NULL)`
      // matches nothing, that key stays null in the map.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs without the cursor-copy option. The caller already holds a transaction, so this read
    // joins it.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no storyId column, no row can be matched to a key, so the map is left
      // unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "storyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndex(_cursor, "storyId");
      final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndex(_cursor, "fUserPk");
      final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndex(_cursor, "storyIdWithPk");
      final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndex(_cursor, "takenAt");
      final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndex(_cursor, "expiringAt");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "mediaType");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndex(_cursor, "mediaUrl");
      final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndex(_cursor, "mediaWidth");
      final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndex(_cursor, "mediaHeight");
      final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndex(_cursor, "hasAudio");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndex(_cursor, "videoDuration");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndex(_cursor, "videoType");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndex(_cursor, "videoUrl");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndex(_cursor, "videoId");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndex(_cursor, "videoWidth");
      final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndex(_cursor, "videoHeight");
      // The story's creation and update times come from the creationTimeB and updateTimeB columns.
      // They are read into the creationTime and updateTime values passed to the constructor.
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(_cursor, "creationTimeB");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "updateTimeB");
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Skips result rows whose id was not requested. Within one batch, every returned row
        // should match, since the IN list came from the map.
        if (_map.containsKey(_tmpKey)) {
          final BaseFalconStoryData _item_1;
          final String _tmpStoryId;
          // If a column is missing from the result, its field falls back to null for text or 0 for
          // numbers, instead of failing.
          if (_cursorIndexOfStoryId == -1) {
            _tmpStoryId = null;
          } else {
            _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
          }
          final long _tmpFUserPk;
          if (_cursorIndexOfFUserPk == -1) {
            _tmpFUserPk = 0;
          } else {
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
          }
          final String _tmpStoryIdWithPk;
          if (_cursorIndexOfStoryIdWithPk == -1) {
            _tmpStoryIdWithPk = null;
          } else {
            _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
          }
          final long _tmpTakenAt;
          if (_cursorIndexOfTakenAt == -1) {
            _tmpTakenAt = 0;
          } else {
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
          }
          final long _tmpExpiringAt;
          if (_cursorIndexOfExpiringAt == -1) {
            _tmpExpiringAt = 0;
          } else {
            _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
          }
          final int _tmpMediaType;
          if (_cursorIndexOfMediaType == -1) {
            _tmpMediaType = 0;
          } else {
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
          }
          final String _tmpCode;
          if (_cursorIndexOfCode == -1) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
          }
          final String _tmpMediaUrl;
          if (_cursorIndexOfMediaUrl == -1) {
            _tmpMediaUrl = null;
          } else {
            _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
          }
          final int _tmpMediaWidth;
          if (_cursorIndexOfMediaWidth == -1) {
            _tmpMediaWidth = 0;
          } else {
            _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
          }
          final int _tmpMediaHeight;
          if (_cursorIndexOfMediaHeight == -1) {
            _tmpMediaHeight = 0;
          } else {
            _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
          }
          final int _tmpHasAudio;
          if (_cursorIndexOfHasAudio == -1) {
            _tmpHasAudio = 0;
          } else {
            _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
          }
          final int _tmpVideoDuration;
          if (_cursorIndexOfVideoDuration == -1) {
            _tmpVideoDuration = 0;
          } else {
            _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
          }
          final int _tmpVideoType;
          if (_cursorIndexOfVideoType == -1) {
            _tmpVideoType = 0;
          } else {
            _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
          }
          final String _tmpVideoUrl;
          if (_cursorIndexOfVideoUrl == -1) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
          }
          final String _tmpVideoId;
          if (_cursorIndexOfVideoId == -1) {
            _tmpVideoId = null;
          } else {
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
          }
          final int _tmpVideoWidth;
          if (_cursorIndexOfVideoWidth == -1) {
            _tmpVideoWidth = 0;
          } else {
            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
          }
          final int _tmpVideoHeight;
          if (_cursorIndexOfVideoHeight == -1) {
            _tmpVideoHeight = 0;
          } else {
            _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
          }
          final long _tmpCreationTime;
          if (_cursorIndexOfCreationTime == -1) {
            _tmpCreationTime = 0;
          } else {
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
          }
          final long _tmpUpdateTime;
          if (_cursorIndexOfUpdateTime == -1) {
            _tmpUpdateTime = 0;
          } else {
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          }
          // The constructor's argument order must match BaseFalconStoryData's parameter order.
          // Swapping two int fields, such as width and height, would compile and still give wrong
          // data.
          _item_1 = new BaseFalconStoryData(_tmpStoryId,_tmpFUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTime,_tmpUpdateTime);
          // Overwrites the null placeholder. If two rows share a storyId, the one read last wins.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads BaseFalconUserData rows by base_pk for every key in the sparse array and fills them in
  // place. It batches exactly like the story lookup. Keys with no user row keep a null value.
  private void __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(
      LongSparseArray<BaseFalconUserData> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Fetch in batches to stay within SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<BaseFalconUserData> _tmpInnerMap = new LongSparseArray<BaseFalconUserData>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      // The size is read once before the loop. putAll only rewrites existing keys, so the count
      // stays the same throughout.
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<BaseFalconUserData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects user rows whose base_pk matches any of the fUserPk values gathered from the tray
    // rows.
    _stringBuilder.append("SELECT `base_pk`,`base_username`,`base_full_name`,`base_profile_pic_url`,`creationTimeB`,`updateTimeB` FROM `BaseFalconUserData` WHERE `base_pk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keys are read by index in ascending order. The binding loop walks that same
    // order into slots 1 to n.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If base_pk is absent from the result, no row can be matched, so every value stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "base_pk");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPk = CursorUtil.getColumnIndex(_cursor, "base_pk");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "base_username");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndex(_cursor, "base_full_name");
      final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndex(_cursor, "base_profile_pic_url");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(_cursor, "creationTimeB");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "updateTimeB");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only requested keys are stored. A user row with an unrequested base_pk is ignored.
        if (_map.containsKey(_tmpKey)) {
          final BaseFalconUserData _item_1;
          final long _tmpPk;
          if (_cursorIndexOfPk == -1) {
            _tmpPk = 0;
          } else {
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
          }
          final String _tmpUserName;
          if (_cursorIndexOfUserName == -1) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpFullName;
          if (_cursorIndexOfFullName == -1) {
            _tmpFullName = null;
          } else {
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
          }
          final String _tmpProfilePicUrl;
          if (_cursorIndexOfProfilePicUrl == -1) {
            _tmpProfilePicUrl = null;
          } else {
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
          }
          final long _tmpCreationTime;
          if (_cursorIndexOfCreationTime == -1) {
            _tmpCreationTime = 0;
          } else {
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
          }
          final long _tmpUpdateTime;
          if (_cursorIndexOfUpdateTime == -1) {
            _tmpUpdateTime = 0;
          } else {
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          }
          // A missing column gives 0 for the key and times, or null for the text fields, in the
          // new object.
          _item_1 = new BaseFalconUserData(_tmpPk,_tmpUserName,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTime,_tmpUpdateTime);
          // Replaces the null placeholder under the same key the tray rows use, so the assembly
          // loop can find it by fUserPk.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
