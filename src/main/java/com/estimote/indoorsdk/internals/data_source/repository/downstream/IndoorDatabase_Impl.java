/*
 * Concrete Room database for IndoorDatabase: it builds the SQLite open helper whose delegate
 * creates, drops and validates the four tables, and it hands out one DAO object of each kind on
 * demand. RoomDatabase calls createOpenHelper and createInvalidationTracker during setup; the
 * delegate's onOpen then stores the opened handle in mDatabase and starts the invalidation tracker
 * before the registered callbacks run. The DAO fields are shared across threads and filled lazily
 * under this object's lock, and clearAllTables empties every table inside one transaction.
 */
package com.estimote.indoorsdk.internals.data_source.repository.downstream;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import sdk.indoor.location.internal.storage.database.dao.AssetDaoImpl;
import sdk.indoor.location.internal.storage.database.dao.GeoJsonFeatureDaoImpl;
import sdk.indoor.location.internal.storage.database.dao.DetailedLocationDaoImpl;
import sdk.indoor.location.internal.storage.database.dao.SimpleLocationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class IndoorDatabase_Impl extends IndoorDatabase {
  /**
   * Volatile so the unlocked null check in each accessor sees a fully constructed DAO once another
   * thread has published it; each field stays null until its accessor is first called.
   */
  public volatile IndoorDatabase.SimpleLocationDao simpleLocationDao;

  public volatile IndoorDatabase.DetailedLocationDao detailedLocationDao;

  public volatile IndoorDatabase.GeoJsonFeatureDao geoJsonFeatureDao;

  public volatile IndoorDatabase.AssetDao assetDao;

  /**
   * Called by RoomDatabase during initialisation; create, open and migration events on the file
   * are routed through the RoomOpenHelper callback built here.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 4 must match @Database(version = 4) on IndoorDatabase. The hash strings
    // passed after the delegate are checked against the value stored in room_master_table when an
    // existing file is opened, so a schema edit without a new hash makes opening fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table is created with IF NOT EXISTS, so rerunning this against a file that already
        // has them changes nothing; column types and NOT NULL flags here must agree with the
        // TableInfo entries in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `simple_locations` (`identifier` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `detailed_locations` (`identifier` TEXT NOT NULL, `name` TEXT NOT NULL, `orientation` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `anchors_json` TEXT NOT NULL, `walls_json` TEXT NOT NULL, `obstacles_json` TEXT NOT NULL, `zones_json` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations_geojson_features` (`identifier` TEXT NOT NULL, `data_json` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // In assets only identifier is NOT NULL; the other five columns accept null, mirroring
        // their false notNull flags during validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `assets` (`identifier` TEXT NOT NULL, `device_identifier` TEXT, `device_type` TEXT, `name` TEXT, `first_name` TEXT, `last_name` TEXT, PRIMARY KEY(`identifier`))");
        // room_master_table holds a single row with id 42 whose identity_hash must equal the first
        // hash string given to RoomOpenHelper; INSERT OR REPLACE keeps it one row on repeat runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f998b9dd14caaae7ec215f4baf98f1d0\")");
      }

      // Drops the four entity tables but not room_master_table; RoomOpenHelper calls this when it
      // rebuilds the schema destructively, after which createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `simple_locations`");
        _db.execSQL("DROP TABLE IF EXISTS `detailed_locations`");
        _db.execSQL("DROP TABLE IF EXISTS `locations_geojson_features`");
        _db.execSQL("DROP TABLE IF EXISTS `assets`");
      }

      // Forwards the create event to each registered RoomDatabase.Callback in list order; the null
      // check covers the case where no callback list was supplied.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is assigned first so the invalidation tracker setup and the callbacks all act
        // on this freshly opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations: for each table it builds the expected TableInfo, reads the actual
      // one from SQLite with TableInfo.read and throws IllegalStateException showing both when
      // they differ, so the database never opens with a schema the entities do not fit.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSimpleLocations = new HashMap<String, TableInfo.Column>(2);
        // TableInfo.Column arguments are name, SQLite type, notNull and primary-key position; 1
        // marks the first and here only key column, 0 a non-key column.
        _columnsSimpleLocations.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsSimpleLocations.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimpleLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimpleLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimpleLocations = new TableInfo("simple_locations", _columnsSimpleLocations, _foreignKeysSimpleLocations, _indicesSimpleLocations);
        final TableInfo _existingSimpleLocations = TableInfo.read(_db, "simple_locations");
        if (! _infoSimpleLocations.equals(_existingSimpleLocations)) {
          throw new IllegalStateException("Migration didn't properly handle simple_locations(com.estimote.indoorsdk.internals.data_source.repository.downstream.IndoorDatabase.DatabaseSimpleIndoorLocation).\n"
                  + " Expected:\n" + _infoSimpleLocations + "\n"
                  + " Found:\n" + _existingSimpleLocations);
        }
        // All eleven detailed_locations columns are expected NOT NULL; the three REAL columns back
        // the double fields.
        final HashMap<String, TableInfo.Column> _columnsDetailedLocations = new HashMap<String, TableInfo.Column>(11);
        _columnsDetailedLocations.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsDetailedLocations.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDetailedLocations.put("orientation", new TableInfo.Column("orientation", "REAL", true, 0));
        _columnsDetailedLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsDetailedLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsDetailedLocations.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0));
        _columnsDetailedLocations.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0));
        _columnsDetailedLocations.put("anchors_json", new TableInfo.Column("anchors_json", "TEXT", true, 0));
        _columnsDetailedLocations.put("walls_json", new TableInfo.Column("walls_json", "TEXT", true, 0));
        _columnsDetailedLocations.put("obstacles_json", new TableInfo.Column("obstacles_json", "TEXT", true, 0));
        _columnsDetailedLocations.put("zones_json", new TableInfo.Column("zones_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDetailedLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDetailedLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDetailedLocations = new TableInfo("detailed_locations", _columnsDetailedLocations, _foreignKeysDetailedLocations, _indicesDetailedLocations);
        final TableInfo _existingDetailedLocations = TableInfo.read(_db, "detailed_locations");
        if (! _infoDetailedLocations.equals(_existingDetailedLocations)) {
          throw new IllegalStateException("Migration didn't properly handle detailed_locations(com.estimote.indoorsdk.internals.data_source.repository.downstream.IndoorDatabase.DatabaseDetailedIndoorLocation).\n"
                  + " Expected:\n" + _infoDetailedLocations + "\n"
                  + " Found:\n" + _existingDetailedLocations);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationsGeojsonFeatures = new HashMap<String, TableInfo.Column>(2);
        _columnsLocationsGeojsonFeatures.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsLocationsGeojsonFeatures.put("data_json", new TableInfo.Column("data_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationsGeojsonFeatures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationsGeojsonFeatures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationsGeojsonFeatures = new TableInfo("locations_geojson_features", _columnsLocationsGeojsonFeatures, _foreignKeysLocationsGeojsonFeatures, _indicesLocationsGeojsonFeatures);
        final TableInfo _existingLocationsGeojsonFeatures = TableInfo.read(_db, "locations_geojson_features");
        if (! _infoLocationsGeojsonFeatures.equals(_existingLocationsGeojsonFeatures)) {
          throw new IllegalStateException("Migration didn't properly handle locations_geojson_features(com.estimote.indoorsdk.internals.data_source.repository.downstream.IndoorDatabase.DatabaseLocationGeoJsonLayers).\n"
                  + " Expected:\n" + _infoLocationsGeojsonFeatures + "\n"
                  + " Found:\n" + _existingLocationsGeojsonFeatures);
        }
        // Only identifier is notNull here, so a migration that leaves any of the other five
        // columns NOT NULL fails this check.
        final HashMap<String, TableInfo.Column> _columnsAssets = new HashMap<String, TableInfo.Column>(6);
        _columnsAssets.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsAssets.put("device_identifier", new TableInfo.Column("device_identifier", "TEXT", false, 0));
        _columnsAssets.put("device_type", new TableInfo.Column("device_type", "TEXT", false, 0));
        _columnsAssets.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAssets.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsAssets.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssets = new TableInfo("assets", _columnsAssets, _foreignKeysAssets, _indicesAssets);
        final TableInfo _existingAssets = TableInfo.read(_db, "assets");
        if (! _infoAssets.equals(_existingAssets)) {
          throw new IllegalStateException("Migration didn't properly handle assets(com.estimote.indoorsdk.internals.data_source.repository.downstream.IndoorDatabase.DatabaseEstimoteAsset).\n"
                  + " Expected:\n" + _infoAssets + "\n"
                  + " Found:\n" + _existingAssets);
        }
      }
    }, "f998b9dd14caaae7ec215f4baf98f1d0", "69fa9e472144a0cb29660bfd32f457c2");
    // Builds the SQLite configuration from the context and file name in Room's configuration and
    // attaches the callback above, so every open goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Creation is left to the factory chosen in the configuration, so the helper type can change
    // without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Watches the four entity tables by name; room_master_table is not in the list, so writes to
    // it notify no observers.
    return new InvalidationTracker(this, "simple_locations","detailed_locations","locations_geojson_features","assets");
  }

  /**
   * Deletes every row but keeps the tables. It asserts it is not on the main thread, runs the four
   * DELETEs in one transaction, then in finally forces a full WAL checkpoint.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `simple_locations`");
      _db.execSQL("DELETE FROM `detailed_locations`");
      _db.execSQL("DELETE FROM `locations_geojson_features`");
      _db.execSQL("DELETE FROM `assets`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; if any DELETE threw,
      // all four are undone.
      super.endTransaction();
      // The cursor from the checkpoint query is closed at once, since only its side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy init: the unlocked read serves later calls cheaply, and the second check
   * under synchronized(this) stops two threads from both building a SimpleLocationDaoImpl, so each
   * database hands out one instance.
   */
  @Override
  public IndoorDatabase.SimpleLocationDao simpleLocationDao() {
    if (simpleLocationDao != null) {
      return simpleLocationDao;
    } else {
      synchronized(this) {
        if(simpleLocationDao == null) {
          simpleLocationDao = new SimpleLocationDaoImpl(this);
        }
        return simpleLocationDao;
      }
    }
  }

  /**
   * Same pattern; all four accessors lock on this, so a slow construction in one briefly blocks
   * first calls to the others.
   */
  @Override
  public IndoorDatabase.DetailedLocationDao detailedLocationDao() {
    if (detailedLocationDao != null) {
      return detailedLocationDao;
    } else {
      synchronized(this) {
        if(detailedLocationDao == null) {
          detailedLocationDao = new DetailedLocationDaoImpl(this);
        }
        return detailedLocationDao;
      }
    }
  }

  /**
   * Like the others, the DAO is constructed with this database object, tying it to this instance.
   */
  @Override
  public IndoorDatabase.GeoJsonFeatureDao geoJsonFeatureDao() {
    if (geoJsonFeatureDao != null) {
      return geoJsonFeatureDao;
    } else {
      synchronized(this) {
        if(geoJsonFeatureDao == null) {
          geoJsonFeatureDao = new GeoJsonFeatureDaoImpl(this);
        }
        return geoJsonFeatureDao;
      }
    }
  }

  /**
   * Last of the four accessors; a new DAO kind would need its own volatile field and the same
   * locked check.
   */
  @Override
  public IndoorDatabase.AssetDao assetDao() {
    if (assetDao != null) {
      return assetDao;
    } else {
      synchronized(this) {
        if(assetDao == null) {
          assetDao = new AssetDaoImpl(this);
        }
        return assetDao;
      }
    }
  }
}
