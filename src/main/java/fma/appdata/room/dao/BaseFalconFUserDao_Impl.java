/*
 * Stores and removes BaseFalconFUserData rows as suspend calls that Room runs through
 * CoroutinesRoom. The constructor builds three reusable SQL objects on one database: an
 * insert-or-replace adapter, a delete-by-base_pk adapter and a shared DELETE statement for rows
 * older than a given time. Each public method wraps its one SQL action in its own transaction, so
 * a batch either commits completely or leaves the table unchanged.
 */
package fma.appdata.room.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.falconusers.BaseFalconFUserData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseFalconFUserDao_Impl implements BaseFalconFUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BaseFalconFUserData> __insertionAdapterOfBaseFalconFUserData;

  private final EntityDeletionOrUpdateAdapter<BaseFalconFUserData> __deletionAdapterOfBaseFalconFUserData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public BaseFalconFUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFalconFUserData = new EntityInsertionAdapter<BaseFalconFUserData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a unique key overwrite the stored row
        // instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `BaseFalconFUserData` (`base_pk`,`base_username`,`base_full_name`,`base_profile_pic_url`,`creationTimeB`,`updateTimeB`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconFUserData value) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 base_pk, 2
        // username, 3 full name, 4 picture URL, 5 creationTimeB, 6 updateTimeB. The text fields
        // bind SQL NULL when their getter returns null.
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
    this.__deletionAdapterOfBaseFalconFUserData = new EntityDeletionOrUpdateAdapter<BaseFalconFUserData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BaseFalconFUserData` WHERE `base_pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconFUserData value) {
        stmt.bindLong(1, value.getPk());
      }
    };
    // A SharedSQLiteStatement hands out its compiled statement through acquire, and each acquire
    // must be matched by a release, as deleteOldData does.
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BaseFalconFUserData WHERE updateTimeB < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertUsers(final BaseFalconFUserData[] users,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconFUserData.insert(users);
          // If this line is not reached, endTransaction rolls back, so an exception on any row
          // undoes the rows already written in this call.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertUsers(final List<BaseFalconFUserData> users,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconFUserData.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteUsers(final BaseFalconFUserData[] u, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfBaseFalconFUserData.handleMultiple(u);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldData(final long time, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        // The comparison is strictly less-than: with time 1000, a row with updateTimeB 999 is
        // deleted and a row with 1000 is kept.
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release runs after the transaction ends, so the statement is returned even when
          // the delete throws.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, $completion);
  }
}
