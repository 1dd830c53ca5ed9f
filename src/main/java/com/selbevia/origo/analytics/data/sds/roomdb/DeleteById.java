/*
 * Callable that deletes one row by id using the outer database's shared prepared statement, inside
 * a transaction, and returns Unit.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteById implements Callable<Unit> {
    private long id;
    private MelSdsDatabase2 outer;

    DeleteById(MelSdsDatabase2 outer, long id) {
        this.outer = outer;
        this.id = id;
    }

    private Unit callUnit() throws Exception {
        SupportSQLiteStatement stmt = this.outer.deleteByIdStatement.acquire();
        // The id is bound to parameter index 1 before the transaction starts, and each call binds
        // its own id to the acquired statement.
        stmt.bindLong(1, this.id);
        this.outer.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.outer.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If the update throws, the transaction ends without being marked successful and rolls
            // back. The statement is released in both cases so it can be reused.
            this.outer.database.endTransaction();
            this.outer.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public final Unit call() throws Exception {
        return callUnit();
    }
}
