/*
 * Implements LogsRMDao against a RoomDatabase: writes go through one insertion adapter or one
 * reusable delete statement, and reads build a RoomSQLiteQuery, bind its arguments and map each
 * cursor row into a LogsRM. Every suspend method hands a Callable to CoroutinesRoom.execute,
 * passing true for the three writes and false for the two one-shot reads, and the Callable's
 * result resumes the Continuation. The live query instead goes through the database's invalidation
 * tracker and re-runs whenever LogsRM changes. One Converters instance serves both binding and
 * reading, so a type written by one method is read back by the others through the same pair of
 * conversions.
 */
package fma.appdata.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.Converters;
import fma.appdata.room.tables.LogTypeRM;
import fma.appdata.room.tables.LogsRM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the LogsRM table, written by hand in the generated style. The log type is stored
 * through Converters as its text value.
 */
public final class LogsRMDao_Impl implements LogsRMDao {
  /**
   * The database every statement and transaction runs on; the constructor builds the adapter and
   * the delete statement from it.
   */
  private final RoomDatabase __db;

  /**
   * Binds the 11 columns in the order they are listed in createQuery, so bind positions 1 to 11
   * must stay in step with that column list.
   */
  private final EntityInsertionAdapter<LogsRM> __insertionAdapterOfLogsRM;

  /**
   * Reused for every deleteLoggedOutLog call: it is acquired before binding and released after
   * each run, so the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLoggedOutLog;

  private final Converters __converters = new Converters();

  /**
   * Builds both statement holders up front; neither runs any SQL until a DAO method uses it.
   */
  public LogsRMDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogsRM = new EntityInsertionAdapter<LogsRM>(__db) {
      @Override
      public String createQuery() {
        // The OR REPLACE here is what gives both insertData overloads their replace-on-conflict
        // behaviour, so a row whose logId already exists is overwritten with all 11 new values.
        return "INSERT OR REPLACE INTO `LogsRM` (`logId`,`pk`,`type`,`message`,`object1`,`object2`,`number1`,`number2`,`json`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogsRM value) {
        if (value.getLogId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLogId());
        }
        stmt.bindLong(2, value.getPk());
        final String _tmp;
        // The stored value is the converter's string, not the enum; a null result is bound as NULL
        // instead of a string.
        _tmp = __converters.logTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getObject1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getObject1());
        }
        if (value.getObject2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObject2());
        }
        if (value.getNumber1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getNumber1());
        }
        if (value.getNumber2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNumber2());
        }
        if (value.getJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJson());
        }
        // creationTime and updateTime are primitive longs, so unlike the other columns they are
        // bound without a null check.
        stmt.bindLong(10, value.getCreationTime());
        stmt.bindLong(11, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteLoggedOutLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM LogsRM WHERE pk = ? AND type = ?";
      }
    };
  }

  @Override
  public Object deleteLoggedOutLog(final long pk, final LogTypeRM type, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // pk goes to position 1 and the converted type to position 2, matching the two
        // placeholders in the shared DELETE.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoggedOutLog.acquire();
        _stmt.bindLong(1, pk);
        final String _tmp = __converters.logTypeToString(type);
        if (_tmp == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, _tmp);
        }
        // The delete runs in its own transaction; if executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release sits in the finally after the transaction ends, so the statement is handed
          // back even when the delete fails.
          __preparedStmtOfDeleteLoggedOutLog.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertData(final LogsRM log, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same transaction pattern as the delete: an exception from the adapter skips
        // setTransactionSuccessful and nothing is kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLogsRM.insert(log);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertData(final List<LogsRM> logs, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted inside one transaction, so a failure on any row also rolls
          // back the rows of that list written before it.
          __insertionAdapterOfLogsRM.insert(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLogs(final List<String> logIds, final Continuation<? super List<LogsRM>> continuation) {
    // The SQL is built on each call because the number of IN placeholders depends on logIds: for
    // three ids it ends "IN (?,?,?)" and _argCount is 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM LogsRM WHERE logId IN (");
    final int _inputSize = logIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at position 1; a null id is bound as NULL.
    for (String _item : logIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<LogsRM>>() {
      @Override
      public List<LogsRM> call() throws Exception {
        // Columns are found by name with getColumnIndexOrThrow, so SELECT * may return them in any
        // order, but a missing column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfObject1 = CursorUtil.getColumnIndexOrThrow(_cursor, "object1");
          final int _cursorIndexOfObject2 = CursorUtil.getColumnIndexOrThrow(_cursor, "object2");
          final int _cursorIndexOfNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "number1");
          final int _cursorIndexOfNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "number2");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // Rows come back in the order SQLite yields them, not the order of logIds; an id with no
          // row adds nothing, and an id repeated in logIds still matches its row once.
          final List<LogsRM> _result = new ArrayList<LogsRM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LogsRM _item;
            final String _tmpLogId;
            _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final LogTypeRM _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.stringToLogType(_tmp);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpObject1;
            _tmpObject1 = _cursor.getString(_cursorIndexOfObject1);
            final String _tmpObject2;
            _tmpObject2 = _cursor.getString(_cursorIndexOfObject2);
            // number1 and number2 are read through an isNull check into nullable Integers, so a
            // stored NULL stays null instead of becoming 0.
            final Integer _tmpNumber1;
            if (_cursor.isNull(_cursorIndexOfNumber1)) {
              _tmpNumber1 = null;
            } else {
              _tmpNumber1 = _cursor.getInt(_cursorIndexOfNumber1);
            }
            final Integer _tmpNumber2;
            if (_cursor.isNull(_cursorIndexOfNumber2)) {
              _tmpNumber2 = null;
            } else {
              _tmpNumber2 = _cursor.getInt(_cursorIndexOfNumber2);
            }
            final String _tmpJson;
            _tmpJson = _cursor.getString(_cursorIndexOfJson);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new LogsRM(_tmpLogId,_tmpPk,_tmpType,_tmpMessage,_tmpObject1,_tmpObject2,_tmpNumber1,_tmpNumber2,_tmpJson,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query in finally returns both even if mapping a
          // row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Long>> getLoggedOutPksLive(final LogTypeRM type) {
    // The type is bound once here when the LiveData is created, so each LiveData follows a single
    // type; another type needs another call.
    final String _sql = "SELECT pk FROM LogsRM WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.logTypeToString(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Watches the "LogsRM" table: any insert, replace or delete on it makes the tracker re-run
    // call() and post the new list, and false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LogsRM"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            // Column 0 is the only selected column, pk; a NULL there becomes a null element in the
            // list rather than 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same bound query is re-run on every invalidation, so it is released only when this
      // Callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLoggedOutLog(final long pk, final LogTypeRM type, final Continuation<? super LogsRM> continuation) {
    // LIMIT 1 keeps a single row even when several logs share pk and type; with no ORDER BY, which
    // of them is returned is not fixed.
    final String _sql = "SELECT * FROM LogsRM WHERE pk = ? AND type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    final String _tmp;
    _tmp = __converters.logTypeToString(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<LogsRM>() {
      @Override
      public LogsRM call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfObject1 = CursorUtil.getColumnIndexOrThrow(_cursor, "object1");
          final int _cursorIndexOfObject2 = CursorUtil.getColumnIndexOrThrow(_cursor, "object2");
          final int _cursorIndexOfNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "number1");
          final int _cursorIndexOfNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "number2");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final LogsRM _result;
          // When moveToFirst finds no row, the method resumes with null, which callers see as "no
          // logged-out log for this pk".
          if (_cursor.moveToFirst()) {
            final String _tmpLogId;
            _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final LogTypeRM _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.stringToLogType(_tmp);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpObject1;
            _tmpObject1 = _cursor.getString(_cursorIndexOfObject1);
            final String _tmpObject2;
            _tmpObject2 = _cursor.getString(_cursorIndexOfObject2);
            final Integer _tmpNumber1;
            if (_cursor.isNull(_cursorIndexOfNumber1)) {
              _tmpNumber1 = null;
            } else {
              _tmpNumber1 = _cursor.getInt(_cursorIndexOfNumber1);
            }
            final Integer _tmpNumber2;
            if (_cursor.isNull(_cursorIndexOfNumber2)) {
              _tmpNumber2 = null;
            } else {
              _tmpNumber2 = _cursor.getInt(_cursorIndexOfNumber2);
            }
            final String _tmpJson;
            _tmpJson = _cursor.getString(_cursorIndexOfJson);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new LogsRM(_tmpLogId,_tmpPk,_tmpType,_tmpMessage,_tmpObject1,_tmpObject2,_tmpNumber1,_tmpNumber2,_tmpJson,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released after the single read, unlike the live query, because it is
          // never run again.
          _statement.release();
        }
      }
    }, continuation);
  }
}
