/*
 * Keeps the RoomDatabase it is built with as its only state; no method of its own is defined here.
 */
package sdk.indoor.location.internal.storage.database.dao;

import androidx.room.RoomDatabase;

import com.estimote.indoorsdk.internals.data_source.repository.downstream.IndoorDatabase;

/**
 * Room's implementation of IndoorDatabase.AssetDao, which declares no queries.
 */
public final class AssetDaoImpl implements IndoorDatabase.AssetDao {

    private final RoomDatabase database;

    public AssetDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
