/*
 * Keeps the RoomDatabase it is built with as its only state; the class defines nothing beyond the
 * constructor that stores it.
 */
package sdk.indoor.location.internal.storage.database.dao;

import androidx.room.RoomDatabase;

import com.estimote.indoorsdk.internals.data_source.repository.downstream.IndoorDatabase;

/**
 * Room's implementation of IndoorDatabase.GeoJsonFeatureDao, which declares no queries.
 */
public final class GeoJsonFeatureDaoImpl implements IndoorDatabase.GeoJsonFeatureDao {

    private final RoomDatabase database;

    public GeoJsonFeatureDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
