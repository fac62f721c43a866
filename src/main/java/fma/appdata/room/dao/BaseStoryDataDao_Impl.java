/*
 * Stores story records in the BaseFalconStoryData table and removes them, each call as a
 * suspending operation. The constructor builds two reusable adapters over the shared database. One
 * writes all nineteen columns with INSERT OR REPLACE, and the other deletes by storyId. Each
 * public method hands a Callable to CoroutinesRoom.execute, which runs it away from the calling
 * coroutine. Each Callable wraps its adapter call in a database transaction, so a batch is
 * committed as a whole or not at all.
 */
package fma.appdata.room.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.BaseFalconStoryData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BaseStoryDataDao_Impl implements BaseStoryDataDao {
  private final RoomDatabase __db;

  /**
   * Binds one entity per row into the insert statement; OR REPLACE overwrites a row that clashes
   * on a key instead of failing with a constraint error.
   */
  private final EntityInsertionAdapter<BaseFalconStoryData> __insertionAdapterOfBaseFalconStoryData;

  /**
   * Deletes rows whose storyId equals the passed entity's storyId; the entity's other fields are
   * not consulted.
   */
  private final EntityDeletionOrUpdateAdapter<BaseFalconStoryData> __deletionAdapterOfBaseFalconStoryData;

  public BaseStoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFalconStoryData = new EntityInsertionAdapter<BaseFalconStoryData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BaseFalconStoryData` (`storyId`,`fUserPk`,`storyIdWithPk`,`takenAt`,`expiringAt`,`mediaType`,`code`,`mediaUrl`,`mediaWidth`,`mediaHeight`,`hasAudio`,`videoDuration`,`videoType`,`videoUrl`,`videoId`,`videoWidth`,`videoHeight`,`creationTimeB`,`updateTimeB`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconStoryData value) {
        // Text getters can return null, so each one is checked and bound as SQL NULL, while the
        // numeric getters go straight to bindLong. Placeholder numbers follow the column order in
        // createQuery, so adding a column means changing both together.
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        stmt.bindLong(2, value.getFUserPk());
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
        stmt.bindLong(9, value.getMediaWidth());
        stmt.bindLong(10, value.getMediaHeight());
        stmt.bindLong(11, value.getHasAudio());
        stmt.bindLong(12, value.getVideoDuration());
        stmt.bindLong(13, value.getVideoType());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideoUrl());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoId());
        }
        stmt.bindLong(16, value.getVideoWidth());
        stmt.bindLong(17, value.getVideoHeight());
        stmt.bindLong(18, value.getCreationTimeB());
        stmt.bindLong(19, value.getUpdateTimeB());
      }
    };
    this.__deletionAdapterOfBaseFalconStoryData = new EntityDeletionOrUpdateAdapter<BaseFalconStoryData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BaseFalconStoryData` WHERE `storyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconStoryData value) {
        // A null storyId binds NULL, and since storyId = NULL is never true in SQL, such an entity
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
  public Object insertStoryDataList(final BaseFalconStoryData[] storyDataList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls back, so none of the array's rows are kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconStoryData.insert(storyDataList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Same transaction handling as the array overload, applied to a List.
   */
  @Override
  public Object insertStoryDataList(final List<BaseFalconStoryData> storyDataList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconStoryData.insert(storyDataList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteStoryData(final BaseFalconStoryData[] storyDataList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element inside this transaction; its count of
          // removed rows is discarded.
          __deletionAdapterOfBaseFalconStoryData.handleMultiple(storyDataList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
