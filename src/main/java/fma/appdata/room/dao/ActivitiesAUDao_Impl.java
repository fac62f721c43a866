/*
 * Implements ActivitiesAUDao over the ActivitiesAU table, which records activities between an
 * account (pk) and another user (fUserPk). Writes go through suspend methods that run a single
 * transaction on the database's executor. Reads join the activity rows with the other user's
 * profile data, and optionally with posts and stories, producing ActivityData rows. The caller
 * picks the result form: a paged list, a live count that refreshes whenever the underlying tables
 * change, or a one-shot list for notifications. The Converters instance turns ActivityTypes values
 * into stored text and back on every path, so the stored form of a type is whatever that converter
 * produces.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.app.enums.ActivityTypes;
import fma.appdata.room.Converters;
import fma.appdata.room.tables.appuser.ActivitiesAU;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ActivitiesAUDao_Impl implements ActivitiesAUDao {
    /**
     * The database every statement runs against; it also provides the transactions and the
     * invalidation tracker behind the live and paged reads.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole ActivitiesAU entities with INSERT OR REPLACE, so inserting a row whose key is
     * already present replaces the old row instead of failing.
     */
    private final androidx.room.EntityInsertionAdapter<ActivitiesAU> __insertionAdapterOfActivitiesAU;

    /**
     * Deletes entities by randomId alone; other fields of the entity passed in play no part in the
     * match.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<ActivitiesAU> __deletionAdapterOfActivitiesAU;

    /**
     * One prepared DELETE that is reused across calls; each use must acquire it and release it
     * afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

    /**
     * Maps ActivityTypes to their stored text when binding, and back to the enum when reading
     * rows.
     */
    private final Converters __converters = new Converters();

    public ActivitiesAUDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfActivitiesAU = new androidx.room.EntityInsertionAdapter<ActivitiesAU>(__db) {
            @Override
            public String createQuery() {
                // Column order here fixes the bind indexes used in bind below: pk is 1, and so on
                // up to updateTime at 9.
                return "INSERT OR REPLACE INTO `ActivitiesAU` (`pk`,`fUserPk`,`activityType`,`data1`,`data2`,`data3`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActivitiesAU value) {
                // Long fields are primitives and are bound directly. Each string field is checked
                // first because bindString does not take null, so a null value is written as SQL
                // NULL instead.
                stmt.bindLong(1, value.getPk());
                stmt.bindLong(2, value.getFUserPk());
                final String _tmp;
                // A null from the converter becomes SQL NULL in the activityType column.
                _tmp = __converters.activityTypeToString(value.getActivityType());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getData1() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData1());
                }
                if (value.getData2() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getData2());
                }
                if (value.getData3() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getData3());
                }
                if (value.getRandomId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRandomId());
                }
                stmt.bindLong(8, value.getCreationTime());
                stmt.bindLong(9, value.getUpdateTime());
            }
        };
        this.__deletionAdapterOfActivitiesAU = new androidx.room.EntityDeletionOrUpdateAdapter<ActivitiesAU>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ActivitiesAU` WHERE `randomId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActivitiesAU value) {
                if (value.getRandomId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRandomId());
                }
            }
        };
        this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose updateTime is strictly below the cutoff; with time =
                // 1000, a row at 999 is deleted and a row at 1000 is kept.
                final String _query = "\n"
                        + "        DELETE FROM ActivitiesAU\n"
                        + "        WHERE updateTime < ?\n"
                        + "    ";
                return _query;
            }
        };
    }

    /**
     * Suspends while the whole array is written in one transaction on the database's executor, so
     * either every entity is stored or, if any insert throws, none are.
     */
    @Override
    public Object insertActivityList(final ActivitiesAU[] list,
                                     Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // If insert throws, setTransactionSuccessful is skipped and endTransaction
                        // in the finally rolls back the rows already written in this call.
                        __db.beginTransaction();
                        try {
                            __insertionAdapterOfActivitiesAU.insert(list);
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, continuation);
    }

    /**
     * Same as the array overload: one transaction for the whole list, replacing rows with matching
     * keys.
     */
    @Override
    public Object insertActivityList(final List<? extends ActivitiesAU> list,
                                     Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        __db.beginTransaction();
                        try {
                            __insertionAdapterOfActivitiesAU.insert(list);
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, continuation);
    }

    /**
     * handleMultiple runs the randomId DELETE once per element inside one transaction; an element
     * whose randomId matches no row changes nothing, and a failure rolls back every delete of the
     * call.
     */
    @Override
    public Object deleteActivities(final ActivitiesAU[] list,
                                   Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfActivitiesAU.handleMultiple(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending bulk cleanup of rows older than the given updateTime cutoff, run as one
     * transaction.
     */
    @Override
    public Object deleteOldData(final long time,
                                Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction and released in the
                // finally after endTransaction, so it goes back for reuse even when the delete
                // throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
                _stmt.bindLong(1, time);
                __db.beginTransaction();
                try {
                    // The count of deleted rows that this returns is discarded, so callers cannot
                    // learn how many rows went.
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
     * Builds the paged activity feed for account pk, limited to the given types. The IN list has
     * one placeholder per type, so the SQL text depends on the list size. With three types it
     * reads IN (?,?,?): index 1 is pk, 2 to 4 are the types, and 5 is pk again, which gives 5
     * arguments in all.
     */
    @Override
    public DataSource.Factory<Integer, ActivityData> getActivityList(final long pk,
                                                    final List<? extends ActivityTypes> activityTypes) {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT ");
        _stringBuilder.append("\n");
        _stringBuilder.append("        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, ");
        _stringBuilder.append("\n");
        // The LEFT JOINs below give NULL post and story columns when data1 matches no post or
        // story, and COALESCE turns those into "", so these fields of ActivityData are filled even
        // for activities about neither.
        _stringBuilder.append("        COALESCE(UP.postId, \"\") as postId, COALESCE(UP.postCode, \"\") as postPageCode, COALESCE(UP.lowImageUrl, \"\") as postUrl, COALESCE(US.storyId, \"\") as storyId, COALESCE(US.mediaUrl, \"\") as storyUrl");
        _stringBuilder.append("\n");
        _stringBuilder.append("        FROM ActivitiesAU AC");
        _stringBuilder.append("\n");
        // The inner join drops any activity whose fUserPk has no BaseFalconUserData row, since the
        // username and picture come from there.
        _stringBuilder.append("        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk");
        _stringBuilder.append("\n");
        // data1 is compared with both postId and storyIdWithPk, and whichever table holds a
        // matching id fills its columns. Each matching row yields its own result row, so one
        // activity can appear more than once.
        _stringBuilder.append("        LEFT JOIN UserPostsAU UP ON UP.postId = AC.data1");
        _stringBuilder.append("\n");
        _stringBuilder.append("        LEFT JOIN UserStoriesAU US ON US.storyIdWithPk = AC.data1");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE AC.pk = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (AC.activityType IN (");
        final int _inputSize = activityTypes.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // pk is bound a second time here to exclude activities in which the other user is the
        // account itself.
        _stringBuilder.append(")) AND NOT AC.fUserPk = ");
        _stringBuilder.append("?");
        _stringBuilder.append("\n");
        // Newest activities come first; paging by limit and offset relies on this order staying
        // stable between page loads.
        _stringBuilder.append("        ORDER BY AC.creationTime desc");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        // The two extra arguments are the two pk bindings that surround the type list.
        final int _argCount = _inputSize + 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pk);
        _argIndex = 2;
        for (ActivityTypes _item : activityTypes) {
            final String _tmp;
            // Each type is bound as the converter's text, so rows match only if their stored
            // activityType went through the same conversion.
            _tmp = __converters.activityTypeToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Puts the index past the last type placeholder, giving the final pk argument position 2 +
        // size.
        _argIndex = 2 + _inputSize;
        _statement.bindLong(_argIndex, pk);
        // Every data source the factory creates reuses the same bound statement. The four table
        // names make any change to those tables invalidate the current source, so the pager
        // reloads. The false flag means page queries are not wrapped in a transaction.
        return new DataSource.Factory<Integer, ActivityData>() {
            @Override
            public LimitOffsetDataSource<ActivityData> create() {
                return new LimitOffsetDataSource<ActivityData>(__db, _statement, false, "ActivitiesAU", "BaseFalconUserData", "UserPostsAU", "UserStoriesAU") {
                    @Override
                    protected List<ActivityData> convertRows(Cursor cursor) {
                        // Columns are looked up by their SQL aliases once per page, and a missing
                        // alias throws instead of giving wrong data; the aliases must match the
                        // SELECT above.
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
                        final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(cursor, "randomId");
                        final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
                        final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
                        final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(cursor, "fUsername");
                        final int _cursorIndexOfFProfileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "fProfileUrl");
                        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
                        final int _cursorIndexOfPostPageCode = CursorUtil.getColumnIndexOrThrow(cursor, "postPageCode");
                        final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(cursor, "postUrl");
                        final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
                        final int _cursorIndexOfStoryUrl = CursorUtil.getColumnIndexOrThrow(cursor, "storyUrl");
                        // The cursor count is used only to size the list for this page.
                        final List<ActivityData> _result = new ArrayList<ActivityData>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ActivityData _item;
                            final ActivityTypes _tmpType;
                            final String _tmp;
                            _tmp = cursor.getString(_cursorIndexOfType);
                            // The stored text is turned back into the enum through the same
                            // converter that wrote it.
                            _tmpType = __converters.stringToActivityType(_tmp);
                            final long _tmpCreationTime;
                            _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
                            final String _tmpRandomId;
                            _tmpRandomId = cursor.getString(_cursorIndexOfRandomId);
                            final long _tmpPk;
                            _tmpPk = cursor.getLong(_cursorIndexOfPk);
                            final long _tmpFUserPk;
                            _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
                            final String _tmpFUsername;
                            _tmpFUsername = cursor.getString(_cursorIndexOfFUsername);
                            final String _tmpFProfileUrl;
                            _tmpFProfileUrl = cursor.getString(_cursorIndexOfFProfileUrl);
                            final String _tmpPostId;
                            _tmpPostId = cursor.getString(_cursorIndexOfPostId);
                            final String _tmpPostPageCode;
                            _tmpPostPageCode = cursor.getString(_cursorIndexOfPostPageCode);
                            final String _tmpPostUrl;
                            _tmpPostUrl = cursor.getString(_cursorIndexOfPostUrl);
                            final String _tmpStoryId;
                            _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
                            final String _tmpStoryUrl;
                            _tmpStoryUrl = cursor.getString(_cursorIndexOfStoryUrl);
                            // The constructor arguments follow the SELECT column order: type,
                            // time, id, the two pks, profile fields, then the post and story
                            // fields.
                            _item = new ActivityData(_tmpType, _tmpCreationTime, _tmpRandomId, _tmpPk, _tmpFUserPk, _tmpFUsername, _tmpFProfileUrl, _tmpPostId, _tmpPostPageCode, _tmpPostUrl, _tmpStoryId, _tmpStoryUrl);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Live count of activities of one type for account pk that are newer than the creationTime of
     * the LogsRM row whose logId is given. The LEFT JOIN condition does not refer to AC, so that
     * log's time is set beside every activity row. If no such log exists, or logId is null (since
     * = NULL never matches), COALESCE puts the threshold at 0. For example, a log at creationTime
     * 500 counts only activities after 500.
     */
    @Override
    public LiveData<Integer> getNewActivityCount(final long pk, final ActivityTypes activityType,
                                                 final String logId) {
        final String _sql = "\n"
                + "        SELECT COALESCE(COUNT(*), 0)\n"
                + "        FROM ActivitiesAU AC\n"
                + "        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk\n"
                + "        LEFT JOIN LogsRM LG ON LG.logId = ?\n"
                + "        WHERE AC.pk = ? AND AC.activityType = ? AND AC.creationTime > COALESCE(LG.creationTime, 0) AND NOT AC.fUserPk = ?\n"
                + "        ORDER BY AC.creationTime desc\n"
                + "    ";
        // Four arguments, in order of appearance: logId, pk, the type text, and pk again for the
        // self-exclusion.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (logId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, logId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, pk);
        _argIndex = 3;
        final String _tmp;
        _tmp = __converters.activityTypeToString(activityType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, pk);
        // Runs the count on first observation and again whenever ActivitiesAU, BaseFalconUserData
        // or LogsRM changes, so a new log entry or a new activity updates observers without a
        // further call.
        return __db.getInvalidationTracker().createLiveData(new String[]{"ActivitiesAU", "BaseFalconUserData", "LogsRM"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // The aggregate is expected to give one row; the null branches only turn an
                    // empty cursor or a NULL value into a null result instead of throwing.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(0);
                        }
                        _result = _tmp_1;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is run again on every refresh, so it cannot be released after each
            // query; it is released only when this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * One-shot, suspending form of the same filter as getNewActivityCount, with the threshold
     * passed in directly. The post and story columns are fixed to "" and those tables are not
     * joined, so the result carries only the activity and the other user's profile fields, newest
     * first.
     */
    @Override
    public Object getNewActivityListForNotification(final long pk, final ActivityTypes activityType,
                                                    final long latestLogCreationTime,
                                                    Continuation<? super List<ActivityData>> continuation) {
        final String _sql = "\n"
                + "        SELECT \n"
                + "        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, \n"
                + "        \"\" as postId, \"\" as postPageCode, \"\" as postUrl, \"\" as storyId, \"\" as storyUrl\n"
                + "        FROM ActivitiesAU AC\n"
                + "        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk\n"
                + "        WHERE AC.pk = ? AND AC.activityType = ? AND NOT AC.fUserPk = ? AND AC.creationTime > ?\n"
                + "        ORDER BY AC.creationTime desc\n"
                + "    ";
        // Four arguments: pk, the type text, pk again for the self-exclusion, then the
        // creation-time threshold, which is exclusive.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pk);
        _argIndex = 2;
        final String _tmp;
        _tmp = __converters.activityTypeToString(activityType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, pk);
        _argIndex = 4;
        _statement.bindLong(_argIndex, latestLogCreationTime);
        // The false flag means the read runs without a transaction; the cursor is closed and the
        // statement released in the finally.
        return CoroutinesRoom.execute(__db, false, new Callable<List<ActivityData>>() {
            @Override
            public List<ActivityData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
                    final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
                    final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
                    final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
                    final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fUsername");
                    final int _cursorIndexOfFProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fProfileUrl");
                    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
                    final int _cursorIndexOfPostPageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postPageCode");
                    final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postUrl");
                    final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
                    final int _cursorIndexOfStoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storyUrl");
                    final List<ActivityData> _result = new ArrayList<ActivityData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ActivityData _item;
                        final ActivityTypes _tmpType;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfType);
                        _tmpType = __converters.stringToActivityType(_tmp_1);
                        final long _tmpCreationTime;
                        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                        final String _tmpRandomId;
                        _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                        final long _tmpPk;
                        _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                        final long _tmpFUserPk;
                        _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
                        final String _tmpFUsername;
                        _tmpFUsername = _cursor.getString(_cursorIndexOfFUsername);
                        final String _tmpFProfileUrl;
                        _tmpFProfileUrl = _cursor.getString(_cursorIndexOfFProfileUrl);
                        final String _tmpPostId;
                        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                        final String _tmpPostPageCode;
                        _tmpPostPageCode = _cursor.getString(_cursorIndexOfPostPageCode);
                        final String _tmpPostUrl;
                        _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
                        final String _tmpStoryId;
                        _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
                        final String _tmpStoryUrl;
                        _tmpStoryUrl = _cursor.getString(_cursorIndexOfStoryUrl);
                        _item = new ActivityData(_tmpType, _tmpCreationTime, _tmpRandomId, _tmpPk, _tmpFUserPk, _tmpFUsername, _tmpFProfileUrl, _tmpPostId, _tmpPostPageCode, _tmpPostUrl, _tmpStoryId, _tmpStoryUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released right after its single use, unlike the live count, which keeps its
                    // statement for re-runs.
                    _statement.release();
                }
            }
        }, continuation);
    }
}
