/*
 * Defines how Room opens, creates, checks, clears and observes the log database. On a fresh file,
 * createAllTables builds both tables and the master row. On every open, onOpen enables foreign
 * keys before the invalidation tracker and the registered callbacks run. onValidateSchema compares
 * the file's tables with the expected columns, keys and index, and logDao hands out one DAO per
 * database instance.
 */
package com.mitanix.library_logger.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import logger.storage.LogDao;
import logger.storage.LogDaoImpl;

/**
 * The Room implementation of LogDatabase, version 1: the LogItem table and the LogExtraItem table,
 * whose rows go with their log item when it is deleted.
 */
public final class LogDatabase_Impl extends LogDatabase {
  /**
   * Volatile so that the double-checked lookup in logDao sees a DAO built on another thread.
   */
  private volatile LogDao _logDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1; the two strings after the delegate are the identity hash and the legacy
    // hash that Room compares with the hash stored in room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogItem` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `subComponent` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `message` TEXT NOT NULL, `version` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Deleting a LogItem row deletes its LogExtraItem rows through the cascade; the index on
        // logItemId lets that lookup avoid scanning the whole extras table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogExtraItem` (`id` TEXT NOT NULL, `logItemId` TEXT NOT NULL, `param` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`logItemId`) REFERENCES `LogItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LogExtraItem_logItemId` ON `LogExtraItem` (`logItemId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here must equal the identity hash passed to RoomOpenHelper below, or a
        // later open fails Room's identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4d3b0c5e2f6a41b7a9c1e8d2f0b7a613\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LogItem`");
        _db.execSQL("DROP TABLE IF EXISTS `LogExtraItem`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only after the tables exist, so registered callbacks can fill or adjust a new file;
        // mCallbacks may be null when no callbacks were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the tracker and the callbacks that follow can use the database
        // object.
        mDatabase = _db;
        // The extras follow their log item on delete only while foreign keys are enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see foreign keys enforced and the tracker ready.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is given as its name, SQL type, not-null flag, primary-key position (1 for
        // id, 0 otherwise) and no default; the map must match exactly what TableInfo.read finds in
        // the file.
        final HashMap<String, TableInfo.Column> _columnsLogItem = new HashMap<String, TableInfo.Column>(8);
        _columnsLogItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("subComponent", new TableInfo.Column("subComponent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogItem.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLogItem = new TableInfo("LogItem", _columnsLogItem, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLogItem = TableInfo.read(_db, "LogItem");
        // A mismatch returns an invalid result whose text lists the expected and the found table,
        // and the LogExtraItem check is then never reached.
        if (!_infoLogItem.equals(_existingLogItem)) {
          return new RoomOpenHelper.ValidationResult(false, "LogItem(com.mitanix.library_logger.entity.LogItem).\n"
                  + " Expected:\n" + _infoLogItem + "\n"
                  + " Found:\n" + _existingLogItem);
        }
        final HashMap<String, TableInfo.Column> _columnsLogExtraItem = new HashMap<String, TableInfo.Column>(4);
        _columnsLogExtraItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogExtraItem.put("logItemId", new TableInfo.Column("logItemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogExtraItem.put("param", new TableInfo.Column("param", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogExtraItem.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogExtraItem = new HashSet<TableInfo.ForeignKey>(1);
        // The expected key is logItemId referencing LogItem.id, with cascade on delete and no
        // action on update, matching the CREATE statement above.
        _foreignKeysLogExtraItem.add(new TableInfo.ForeignKey("LogItem", "CASCADE", "NO ACTION", java.util.Arrays.asList("logItemId"), java.util.Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesLogExtraItem = new HashSet<TableInfo.Index>(1);
        _indicesLogExtraItem.add(new TableInfo.Index("index_LogExtraItem_logItemId", false, java.util.Arrays.asList("logItemId"), java.util.Arrays.asList("ASC")));
        final TableInfo _infoLogExtraItem = new TableInfo("LogExtraItem", _columnsLogExtraItem, _foreignKeysLogExtraItem, _indicesLogExtraItem);
        final TableInfo _existingLogExtraItem = TableInfo.read(_db, "LogExtraItem");
        if (!_infoLogExtraItem.equals(_existingLogExtraItem)) {
          return new RoomOpenHelper.ValidationResult(false, "LogExtraItem(com.mitanix.library_logger.entity.LogExtraItem).\n"
                  + " Expected:\n" + _infoLogExtraItem + "\n"
                  + " Found:\n" + _existingLogExtraItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4d3b0c5e2f6a41b7a9c1e8d2f0b7a613", "8f2a6c1d9b3e47f5a0d6c2b8e4f1a937");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both tables are observed directly; the empty maps mean there are no shadow tables and no
    // views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "LogItem", "LogExtraItem");
  }

  @Override
  public void clearAllTables() {
    // Clearing does disk work, so a call on the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign-key checks are deferred to commit, so the order of the two deletes inside the
      // transaction cannot fail a check midway.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `LogItem`");
      _db.execSQL("DELETE FROM `LogExtraItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and then a VACUUM shrink the file;
      // VACUUM is skipped while an outer transaction is still open, since SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LogDao logDao() {
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads which both saw null build only one
        // LogDaoImpl.
        if (_logDao == null) {
          _logDao = new LogDaoImpl(this);
        }
        return _logDao;
      }
    }
  }
}
