/*
 * Callable that deletes by name using the outer database's shared prepared statement, inside a
 * transaction, and returns Unit.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByName implements Callable<Unit> {
    private MelSdsDatabase2 outer;
    private String name;

    DeleteByName(MelSdsDatabase2 outer, String name) {
        this.outer = outer;
        this.name = name;
    }

    private Unit callUnit() throws Exception {
        SupportSQLiteStatement stmt = this.outer.deleteByNameStatement.acquire();
        // A null name is bound as SQL NULL rather than passed to bindString, so a null field does
        // not throw here.
        if (this.name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, this.name);
        }
        // The transaction opens only after the parameter is bound.
        this.outer.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.outer.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The rollback-or-commit decision and the release of the statement both run in
            // finally, so a failed delete still returns the statement to the outer holder.
            this.outer.database.endTransaction();
            this.outer.deleteByNameStatement.release(stmt);
        }
    }

    @Override
    public final Unit call() throws Exception {
        return callUnit();
    }
}
