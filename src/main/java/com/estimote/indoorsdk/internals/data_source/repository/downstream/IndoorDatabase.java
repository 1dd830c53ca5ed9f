/*
 * Declares the Room database schema for cached indoor data: four entity classes, each mapped to
 * one table keyed by a text identifier, plus one DAO interface and abstract accessor per area.
 * IndoorDatabase_Impl subclasses it, creates the tables and validates them against schema version
 * 4. The entity classes are immutable value holders whose equals, hashCode and toString cover
 * every field, so two rows read separately compare equal when all their columns match.
 */
package com.estimote.indoorsdk.internals.data_source.repository.downstream;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists the four entity classes Room maps to tables; version 4 must equal the version passed to
 * RoomOpenHelper.Delegate in IndoorDatabase_Impl, and any change to an entity's columns also means
 * changing that table's CREATE TABLE text and its validation entries there.
 */
@Database(
    entities = {
        IndoorDatabase.DatabaseSimpleIndoorLocation.class,
        IndoorDatabase.DatabaseDetailedIndoorLocation.class,
        IndoorDatabase.DatabaseLocationGeoJsonLayers.class,
        IndoorDatabase.DatabaseEstimoteAsset.class},
    version = 4
)
public abstract class IndoorDatabase extends RoomDatabase {

  // The four DAO interfaces declare no methods here; instances are obtained only through the
  // abstract accessors below, which IndoorDatabase_Impl fills with one lazily built object per
  // database.
  @Dao
  public interface SimpleLocationDao {
  }

  @Dao
  public interface DetailedLocationDao {
  }

  @Dao
  public interface GeoJsonFeatureDao {
  }

  @Dao
  public interface AssetDao {
  }

  // Abstract so the subclass supplies them; IndoorDatabase_Impl returns the same DAO instance on
  // every call after the first.
  public abstract SimpleLocationDao simpleLocationDao();
  public abstract DetailedLocationDao detailedLocationDao();
  public abstract GeoJsonFeatureDao geoJsonFeatureDao();
  public abstract AssetDao assetDao();

  // Row of simple_locations holding just an identifier and a name; IndoorDatabase_Impl creates
  // both columns as TEXT NOT NULL, so a null in either field would violate the table's constraint
  // on insert.
  @Entity(tableName = "simple_locations")
  public static final class DatabaseSimpleIndoorLocation {
    /**
     * Primary key, so two rows with the same identifier cannot coexist in this table.
     */
    @PrimaryKey
    public final String identifier;

    @ColumnInfo(name = "name")
    public final String name;

    public DatabaseSimpleIndoorLocation(
        final String identifier,
        final String name
    ) {
      this.identifier = identifier;
      this.name = name;
    }

    /**
     * Fields are compared with Intrinsics.areEqual, which treats two nulls as equal and otherwise
     * delegates to equals, so null fields never throw here.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof DatabaseSimpleIndoorLocation) {
        DatabaseSimpleIndoorLocation other = (DatabaseSimpleIndoorLocation) o;
        return Intrinsics.areEqual(identifier, other.identifier)
            && Intrinsics.areEqual(name, other.name);
      }
      return false;
    }

    /**
     * Standard 31-multiplier fold with null mapped to 0, consistent with equals; for identifier
     * "a" and a null name the result is 31 * 97 + 0 = 3007.
     */
    @Override
    public int hashCode() {
      int result = identifier != null ? identifier.hashCode() : 0;
      result = 31 * result + (name != null ? name.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "DatabaseSimpleIndoorLocation(identifier=" + identifier
          + ", name=" + name + ")";
    }
  }

  // Row of detailed_locations; all eleven columns are NOT NULL in IndoorDatabase_Impl's schema.
  // The timestamps and the four *_json fields are stored as opaque TEXT and this class never
  // parses them.
  @Entity(tableName = "detailed_locations")
  public static final class DatabaseDetailedIndoorLocation {
    @PrimaryKey
    public final String identifier;

    @ColumnInfo(name = "name")
    public final String name;

    /**
     * Doubles map to REAL columns; as primitives they can never be null, unlike the String fields.
     */
    @ColumnInfo(name = "orientation")
    public final double orientation;

    @ColumnInfo(name = "latitude")
    public final double latitude;

    @ColumnInfo(name = "longitude")
    public final double longitude;

    /**
     * Kept as strings, so any ordering or parsing of these times is left to callers.
     */
    @ColumnInfo(name = "created_at")
    public final String createdAt;

    @ColumnInfo(name = "updated_at")
    public final String updatedAt;

    @ColumnInfo(name = "anchors_json")
    public final String anchorsJson;

    @ColumnInfo(name = "walls_json")
    public final String wallsJson;

    @ColumnInfo(name = "obstacles_json")
    public final String obstaclesJson;

    @ColumnInfo(name = "zones_json")
    public final String zonesJson;

    public DatabaseDetailedIndoorLocation(
        final String identifier,
        final String name,
        final double orientation,
        final double latitude,
        final double longitude,
        final String createdAt,
        final String updatedAt,
        final String anchorsJson,
        final String wallsJson,
        final String obstaclesJson,
        final String zonesJson
    ) {
      this.identifier = identifier;
      this.name = name;
      this.orientation = orientation;
      this.latitude = latitude;
      this.longitude = longitude;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.anchorsJson = anchorsJson;
      this.wallsJson = wallsJson;
      this.obstaclesJson = obstaclesJson;
      this.zonesJson = zonesJson;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof DatabaseDetailedIndoorLocation) {
        DatabaseDetailedIndoorLocation other = (DatabaseDetailedIndoorLocation) o;
        // Doubles use Double.compare rather than ==, so NaN equals NaN and 0.0 differs from -0.0,
        // matching the bit-based hashing in hashCode.
        return Intrinsics.areEqual(identifier, other.identifier)
            && Intrinsics.areEqual(name, other.name)
            && Double.compare(orientation, other.orientation) == 0
            && Double.compare(latitude, other.latitude) == 0
            && Double.compare(longitude, other.longitude) == 0
            && Intrinsics.areEqual(createdAt, other.createdAt)
            && Intrinsics.areEqual(updatedAt, other.updatedAt)
            && Intrinsics.areEqual(anchorsJson, other.anchorsJson)
            && Intrinsics.areEqual(wallsJson, other.wallsJson)
            && Intrinsics.areEqual(obstaclesJson, other.obstaclesJson)
            && Intrinsics.areEqual(zonesJson, other.zonesJson);
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = identifier != null ? identifier.hashCode() : 0;
      result = 31 * result + (name != null ? name.hashCode() : 0);
      // Each double is hashed from its raw bits by XOR-folding the high and low 32-bit halves, the
      // same value Double.hashCode gives; -0.0 has bits 0x8000000000000000, which fold to
      // -2147483648, while 0.0 folds to 0.
      long orientationBits = Double.doubleToLongBits(orientation);
      result = 31 * result + (int) (orientationBits ^ (orientationBits >>> 32));
      long latitudeBits = Double.doubleToLongBits(latitude);
      result = 31 * result + (int) (latitudeBits ^ (latitudeBits >>> 32));
      long longitudeBits = Double.doubleToLongBits(longitude);
      result = 31 * result + (int) (longitudeBits ^ (longitudeBits >>> 32));
      result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
      result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
      result = 31 * result + (anchorsJson != null ? anchorsJson.hashCode() : 0);
      result = 31 * result + (wallsJson != null ? wallsJson.hashCode() : 0);
      result = 31 * result + (obstaclesJson != null ? obstaclesJson.hashCode() : 0);
      result = 31 * result + (zonesJson != null ? zonesJson.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      // Prints every field including the four *_json strings in full, so the output can be long.
      return "DatabaseDetailedIndoorLocation(identifier=" + identifier
          + ", name=" + name
          + ", orientation=" + orientation
          + ", latitude=" + latitude
          + ", longitude=" + longitude
          + ", createdAt=" + createdAt
          + ", updatedAt=" + updatedAt
          + ", anchorsJson=" + anchorsJson
          + ", wallsJson=" + wallsJson
          + ", obstaclesJson=" + obstaclesJson
          + ", zonesJson=" + zonesJson + ")";
    }
  }

  // Row of locations_geojson_features: one text payload per identifier, with both columns NOT NULL
  // in the Impl schema.
  @Entity(tableName = "locations_geojson_features")
  public static final class DatabaseLocationGeoJsonLayers {
    @PrimaryKey
    public final String identifier;

    @ColumnInfo(name = "data_json")
    public final String dataJson;

    public DatabaseLocationGeoJsonLayers(
        final String identifier,
        final String dataJson
    ) {
      this.identifier = identifier;
      this.dataJson = dataJson;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof DatabaseLocationGeoJsonLayers) {
        DatabaseLocationGeoJsonLayers other = (DatabaseLocationGeoJsonLayers) o;
        return Intrinsics.areEqual(identifier, other.identifier)
            && Intrinsics.areEqual(dataJson, other.dataJson);
      }
      return false;
    }

    /**
     * Null fields contribute 0, so a row with both fields null hashes to 31 * 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
      int result = identifier != null ? identifier.hashCode() : 0;
      result = 31 * result + (dataJson != null ? dataJson.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "DatabaseLocationGeoJsonLayers(identifier=" + identifier
          + ", dataJson=" + dataJson + ")";
    }
  }

  // Row of assets; only identifier is NOT NULL in IndoorDatabase_Impl, while the other five
  // columns accept null, which the null checks in equals and hashCode allow for.
  @Entity(tableName = "assets")
  public static final class DatabaseEstimoteAsset {
    @PrimaryKey
    public final String identifier;

    /**
     * Plain text with no constraint on its values beyond being nullable.
     */
    @ColumnInfo(name = "device_identifier")
    public final String deviceIdentifier;

    @ColumnInfo(name = "device_type")
    public final String deviceType;

    @ColumnInfo(name = "name")
    public final String name;

    @ColumnInfo(name = "first_name")
    public final String firstName;

    @ColumnInfo(name = "last_name")
    public final String lastName;

    public DatabaseEstimoteAsset(
        final String identifier,
        final String deviceIdentifier,
        final String deviceType,
        final String name,
        final String firstName,
        final String lastName
    ) {
      this.identifier = identifier;
      this.deviceIdentifier = deviceIdentifier;
      this.deviceType = deviceType;
      this.name = name;
      this.firstName = firstName;
      this.lastName = lastName;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof DatabaseEstimoteAsset) {
        DatabaseEstimoteAsset other = (DatabaseEstimoteAsset) o;
        return Intrinsics.areEqual(identifier, other.identifier)
            && Intrinsics.areEqual(deviceIdentifier, other.deviceIdentifier)
            && Intrinsics.areEqual(deviceType, other.deviceType)
            && Intrinsics.areEqual(name, other.name)
            && Intrinsics.areEqual(firstName, other.firstName)
            && Intrinsics.areEqual(lastName, other.lastName);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The fold order is identifier, deviceIdentifier, deviceType, name, firstName, lastName;
      // reordering it changes every hash value but keeps it consistent with equals.
      int result = identifier != null ? identifier.hashCode() : 0;
      result = 31 * result + (deviceIdentifier != null ? deviceIdentifier.hashCode() : 0);
      result = 31 * result + (deviceType != null ? deviceType.hashCode() : 0);
      result = 31 * result + (name != null ? name.hashCode() : 0);
      result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
      result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "DatabaseEstimoteAsset(identifier=" + identifier
          + ", deviceIdentifier=" + deviceIdentifier
          + ", deviceType=" + deviceType
          + ", name=" + name
          + ", firstName=" + firstName
          + ", lastName=" + lastName + ")";
    }
  }
}
