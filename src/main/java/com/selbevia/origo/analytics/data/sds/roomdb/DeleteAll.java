/*
 * Callable that runs the outer database's shared delete-all statement inside a transaction and
 * returns Unit, so a coroutine-style DAO call can use it.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteAll implements Callable<Unit> {
    private MelSdsDatabase2 outer;

    DeleteAll(MelSdsDatabase2 outer) {
        this.outer = outer;
    }

    private Unit callUnit() throws Exception {
        SupportSQLiteStatement stmt = this.outer.deleteAllStatement.acquire();
        // The statement is acquired before the transaction opens, and the update runs inside it.
        this.outer.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.outer.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an exception
            // from the update rolls back; the statement is then returned to the outer holder so
            // the next call can acquire it.
            this.outer.database.endTransaction();
            this.outer.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public final Unit call() throws Exception {
        return callUnit();
    }
}
