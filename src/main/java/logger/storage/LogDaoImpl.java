/*
 * Stores, reads and deletes log entries and their extra key/value rows in a Room database through
 * prepared SQLite statements. Each write method wraps one adapter call in a transaction that is
 * marked successful only if the call returns, so a thrown error rolls the write back.
 * getAllLogItems reads up to 100 log rows, oldest first, and collects their ids. It then loads the
 * matching extra rows with IN queries through fillExtraItems and pairs each log row with its list.
 * Sub-component and level are stored as strings through one LogConverters instance shared by the
 * binding and reading code.
 */
package logger.storage;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mitanix.library_logger.entity.LogComponent;
import com.mitanix.library_logger.entity.LogExtraItem;
import com.mitanix.library_logger.entity.LogItem;
import com.mitanix.library_logger.entity.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import logger.LogWithExtras;

import com.mitanix.library_logger.database.LogConverters;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDaoImpl implements LogDao {
  private final RoomDatabase __db;

  // Initialized before the constructor body runs, so the adapters built there can already reach it
  // through getConverters.
  private final LogConverters converters = new LogConverters();

  // Each adapter pairs the SQL from its createQuery with a bind method; Room prepares the
  // statement and calls bind once per entity.
  private final EntityInsertionAdapter<LogItem> __insertionAdapterOfLogItem;

  private final EntityInsertionAdapter<LogExtraItem> __insertionAdapterOfLogExtraItem;

  private final EntityDeletionOrUpdateAdapter<LogItem> __deletionAdapterOfLogItem;

  public LogDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogItem = new EntityInsertionAdapter<LogItem>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final LogItem entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        // A null result from the converter is stored as NULL rather than failing.
        final String _tmp = getConverters(LogDaoImpl.this).fromLogComponent(entity.getSubComponent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // timestamp is a primitive long, so it is bound directly and is never NULL.
        statement.bindLong(4, entity.getTimestamp());
        final String _tmp_1 = getConverters(LogDaoImpl.this).fromLogLevel(entity.getLevel());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMessage());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVersion());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPackageName());
        }
      }

      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw, which leaves the caller's transaction
        // unmarked, so endTransaction rolls it back.
        return "INSERT OR ABORT INTO `LogItem` (`id`,`userId`,`subComponent`,`timestamp`,`level`,`message`,`version`,`packageName`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfLogExtraItem = new EntityInsertionAdapter<LogExtraItem>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final LogExtraItem entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLogItemId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLogItemId());
        }
        if (entity.getParam() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getParam());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getData());
        }
      }

      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `LogExtraItem` (`id`,`logItemId`,`param`,`data`) VALUES (?,?,?,?)";
      }
    };
    this.__deletionAdapterOfLogItem = new EntityDeletionOrUpdateAdapter<LogItem>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final LogItem entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `LogItem` WHERE `id` = ?";
      }
    };
  }

  // Static accessor that lets the anonymous adapter classes reach this DAO's converters.
  static LogConverters getConverters(LogDaoImpl dao) {
    return dao.converters;
  }

  // Fills each list in the map, keyed by LogItem id, with the extra rows whose logItemId equals
  // that key; callers must put the empty lists in first, and an empty map returns without
  // querying. Example: keys {"a","b"} give IN (?,?) with "a" bound at 1 and "b" at 2, and a row
  // whose logItemId is "b" is appended to the list under "b".
  private void fillExtraItems(ArrayMap<String, ArrayList<LogExtraItem>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // too many keys for one query: fetch in chunks
    if (_map.size() > 999) {
      // RelationUtil runs fillExtraItemsInternal on smaller batches of keys, so no single IN list
      // exceeds 999 placeholders.
      RelationUtil.recursiveFetchArrayMap(_map, true, _map_1 -> {
        fillExtraItemsInternal(_map_1);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`logItemId`,`param`,`data` FROM `LogExtraItem` WHERE `logItemId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One placeholder per key and no other parameters, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the same single pass over the key set, so parameter i holds the i-th key.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "logItemId");
      // Without a logItemId column, rows cannot be matched to keys, so every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // Rows with a null logItemId, or with one that is not among the keys, are skipped.
        if (_tmpKey != null) {
          final ArrayList<LogExtraItem> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpId;
            // Columns 0 to 3 are read by position and match the SELECT order: id, logItemId,
            // param, data.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpLogItemId;
            if (_cursor.isNull(1)) {
              _tmpLogItemId = null;
            } else {
              _tmpLogItemId = _cursor.getString(1);
            }
            final String _tmpParam;
            if (_cursor.isNull(2)) {
              _tmpParam = null;
            } else {
              _tmpParam = _cursor.getString(2);
            }
            final String _tmpData;
            if (_cursor.isNull(3)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(3);
            }
            final LogExtraItem _item_1 = new LogExtraItem(_tmpId,_tmpLogItemId,_tmpParam,_tmpData);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insertLogItem(final LogItem logItem) {
    // Room assertion that rejects this blocking call while the database is inside a coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and the finally block ends the
      // transaction unmarked, rolling the insert back.
      __insertionAdapterOfLogItem.insert(logItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExtraItems(final List<LogExtraItem> extraList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing item also rolls back the items
      // inserted before it.
      __insertionAdapterOfLogExtraItem.insert(extraList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLogItems(final List<LogItem> logItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per item; the returned count of deleted rows is discarded.
      __deletionAdapterOfLogItem.handleMultiple(logItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogWithExtras> getAllLogItems() {
    // Rows beyond the 100 oldest by timestamp are not returned.
    final String _sql = "SELECT * FROM LogItem ORDER BY timestamp ASC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction spans both the log query and the extras query, so both read the same
    // database state; the result is returned before the outer finally ends it.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // OrThrow makes a missing column fail at once instead of yielding -1.
        final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _subComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "subComponent");
        final int _timestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _level = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _message = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _version = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _packageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
        // First pass: one entry per distinct non-null id, each with an empty list for
        // fillExtraItems to fill.
        final ArrayMap<String, ArrayList<LogExtraItem>> _collectionExtraList = new ArrayMap<String, ArrayList<LogExtraItem>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_id)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_id);
          }
          if (_tmpKey != null) {
            if (!_collectionExtraList.containsKey(_tmpKey)) {
              _collectionExtraList.put(_tmpKey, new ArrayList<LogExtraItem>());
            }
          }
        }
        // Rewinds to before the first row so the second pass starts at row 0; without it, that
        // loop would see no rows.
        _cursor.moveToPosition(-1);
        fillExtraItems(_collectionExtraList);
        final List<LogWithExtras> _result = new ArrayList<LogWithExtras>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LogItem _item;
          final String _tmpId;
          if (_cursor.isNull(_id)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_id);
          }
          final String _tmpUserId;
          if (_cursor.isNull(_userId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_userId);
          }
          final LogComponent _tmpSubComponent;
          final String _tmp;
          if (_cursor.isNull(_subComponent)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_subComponent);
          }
          _tmpSubComponent = getConverters(LogDaoImpl.this).toLogComponent(_tmp);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_timestamp);
          final LogLevel _tmpLevel;
          final String _tmp_1;
          if (_cursor.isNull(_level)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_level);
          }
          _tmpLevel = getConverters(LogDaoImpl.this).toLogLevel(_tmp_1);
          final String _tmpMessage;
          if (_cursor.isNull(_message)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _cursor.getString(_message);
          }
          final String _tmpVersion;
          if (_cursor.isNull(_version)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _cursor.getString(_version);
          }
          final String _tmpPackageName;
          if (_cursor.isNull(_packageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = _cursor.getString(_packageName);
          }
          _item = new LogItem(_tmpId,_tmpUserId,_tmpSubComponent,_tmpTimestamp,_tmpLevel,_tmpMessage,_tmpVersion,_tmpPackageName);
          final ArrayList<LogExtraItem> _tmpExtraListCollection;
          final String _tmpKey_1;
          if (_cursor.isNull(_id)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_id);
          }
          // A row with a null id gets a fresh empty list, because fillExtraItems fills only lists
          // under non-null keys; rows sharing an id share one list object.
          if (_tmpKey_1 != null) {
            _tmpExtraListCollection = _collectionExtraList.get(_tmpKey_1);
          } else {
            _tmpExtraListCollection = new ArrayList<LogExtraItem>();
          }
          final LogWithExtras _item_1 = new LogWithExtras(_item,_tmpExtraListCollection);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Returns the acquired query object to Room's pool for reuse.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }

  // Adapter for the batching callback in fillExtraItems; it passes the raw ArrayMap straight back
  // into fillExtraItems.
  private Unit fillExtraItemsInternal(final ArrayMap _map) {
    fillExtraItems(_map);
    return Unit.INSTANCE;
  }
}
