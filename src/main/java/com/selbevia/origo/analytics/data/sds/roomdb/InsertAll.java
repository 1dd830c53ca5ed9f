/*
 * Callable that writes an array of entities through the outer database's insert adapter within one
 * transaction and returns Unit.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class InsertAll implements Callable<Unit> {
    private MelSdsEntity[] entities;
    private MelSdsDatabase2 outer;

    InsertAll(MelSdsDatabase2 outer, MelSdsEntity[] entities) {
        this.outer = outer;
        this.entities = entities;
    }

    private Unit callUnit() throws Exception {
        this.outer.database.beginTransaction();
        try {
            // Every entity in the array is inserted within the single transaction, so an exception
            // partway through rolls back all rows from this call.
            this.outer.insertAdapter.insert(this.entities);
            this.outer.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Without setTransactionSuccessful having run, ending the transaction discards the
            // writes.
            this.outer.database.endTransaction();
        }
    }

    @Override
    public final Unit call() throws Exception {
        return callUnit();
    }
}
