/*
 * Runs a three-parameter update statement, taken from the DAO's selectByNameQuery holder, inside a
 * transaction and yields Kotlin's Unit. call enters dispatch, which routes to forward, and
 * forward's dispatch call reaches execute. The static ints, shared across instances and rewritten
 * modulo 128, are never bound into the statement.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class UpdateRecordCallable implements Callable<Object> {
    private static int stateCounter;

    private static int stateSeed = 1;

    private SecureDataDaoImpl dao;

    private String id;

    private long value;

    private String name;

    UpdateRecordCallable(SecureDataDaoImpl dao, String id, long value, String name) {
        this.dao = dao;
        this.id = id;
        this.value = value;
        this.name = name;
    }

    private static Object execute(Object[] args) {
        UpdateRecordCallable self = (UpdateRecordCallable) args[0];
        int seed = stateSeed;
        int i = seed & 0x43;
        int i1 = -(-(seed ^ 0x43 | i));
        stateCounter = ((i ^ i1) + ((i1 & i) << 1)) % 128;
        // Parameters are bound by position: id at 1, value at 2 and name at 3. Their order must
        // match the placeholders of the statement held in selectByNameQuery.
        SupportSQLiteStatement statement = self.dao.selectByNameQuery.acquire();
        statement.bindString(1, self.id);
        statement.bindLong(2, self.value);
        statement.bindString(3, self.name);
        Unit unit;
        // endTransaction rolls back unless setTransactionSuccessful was reached. The outer finally
        // returns the statement to its holder even when the update throws.
        try {
            self.dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                self.dao.database.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                self.dao.database.endTransaction();
            }
        } finally {
            self.dao.selectByNameQuery.release(statement);
        }
        int seed1 = stateSeed;
        int i2 = seed1 & 0x1d;
        int i3 = -(-(seed1 | 0x1d));
        stateCounter = ((i2 & i3) + (i3 | i2)) % 128;
        return unit;
    }

    private static Object forward(Object[] args) {
        UpdateRecordCallable self = (UpdateRecordCallable) args[0];
        int seed = stateSeed;
        int i = seed & 0x67;
        int i1 = (seed | 0x67) & ~i;
        int i2 = i << 1;
        int i3 = (i1 & i2) + (i1 | i2);
        stateCounter = i3 % 128;
        if (i3 % 2 != 0) {
            Unit unit = (Unit) dispatch(new Object[]{self}, 269730780, -269730779, System.identityHashCode(self));
            throw null;
        }
        return (Unit) dispatch(new Object[]{self}, 269730780, -269730779, System.identityHashCode(self));
    }

    // Opaque predicate choosing between the direct and the forwarding path.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i;
        int i4 = ~i2;
        int i5 = ~i1;
        int i6 = i3 | i5;
        // Per-bit cancellation makes the sum equal i + i1 with int wraparound, independent of i2.
        // From call, 1107668665 + -1107668665 = 0 selects forward. From forward, 269730780 +
        // -269730779 = 1 selects execute.
        return i * 868 + i1 * 868 + (~(i3 | i4) | ~(i5 | i4)) * -867 + (~i6 | ~(i3 | i2) | ~(i5 | i2)) * -1734
                + (~(i | i5 | i2) | (~(i1 | i3 | i2) | ~(i4 | i6))) * 867 != 1 ? forward(args) : execute(args);
    }

    @Override
    public final Object call() {
        return dispatch(new Object[]{this}, 1107668665, -1107668665, System.identityHashCode(this));
    }
}
