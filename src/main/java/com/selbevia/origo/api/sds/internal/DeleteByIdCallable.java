/*
 * Deletes the row matching one id inside a database transaction and yields Kotlin's Unit as the
 * Callable result. call does not reach execute directly: dispatch first takes its inline
 * forwarding branch, which calls dispatch again, and that second call runs execute. The two static
 * ints are shared by every instance and are rewritten with remainders modulo 128 along the way;
 * neither is bound into the SQL.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByIdCallable implements Callable<Object> {
    private static int stateSeed;

    private static int stateCounter = 1;

    private SecureDataDaoImpl dao;

    private String id;

    DeleteByIdCallable(SecureDataDaoImpl dao, String id) {
        this.dao = dao;
        this.id = id;
    }

    /**
     * Binds the id as the statement's only parameter and runs the delete. The inner finally ends
     * the transaction, which rolls back unless setTransactionSuccessful was reached. The outer
     * finally releases the statement even when the transaction throws.
     */
    private static Object execute(Object[] args) {
        DeleteByIdCallable self = (DeleteByIdCallable) args[0];
        int seed = stateSeed;
        int i = seed & 0x37;
        int i1 = (seed | 0x37) & ~i;
        int i2 = -(-(i << 1));
        stateCounter = (((i1 | i2) << 1) - (i1 ^ i2)) % 128;
        SupportSQLiteStatement statement = self.dao.deleteQuery.acquire();
        statement.bindString(1, self.id);
        Unit unit;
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
            self.dao.deleteQuery.release(statement);
        }
        int counter = stateCounter;
        int i3 = (counter ^ 2) + ((counter & 2) << 1);
        int i4 = ~i3 + (i3 << 1);
        stateSeed = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return unit;
    }

    // Opaque predicate choosing between the direct and the forwarding path.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i2;
        int i4 = i | i1;
        Object result;
        // The weighted terms cancel bit by bit, so the left side always equals i + i1 with int
        // wraparound, whatever i2 is. From call, -2137139423 + 2137139424 = 1 takes the branch
        // below. Its recursive call gives -649896809 + 649896809 = 0, which runs execute.
        if (i * 829 + i1 * 829 + (~(~i | ~i1) | ~(i3 | i | i1)) * -828 + (i4 | i3) * -828 + ~i4 * 828 != 1) {
            result = execute(args);
        } else {
            Object[] forwardArgs = new Object[1];
            DeleteByIdCallable self = (DeleteByIdCallable) (forwardArgs[0] = args[0]);
            int seed = stateSeed;
            stateCounter = (((seed | 0x3f) << 1) - (seed ^ 0x3f)) % 128;
            result = (Unit) dispatch(forwardArgs, -649896809, 649896809, System.identityHashCode(self));
            int counter = stateCounter;
            int i5 = counter & ~0x4b | ~counter & 0x4b;
            int i6 = (counter & 0x4b) << 1;
            stateSeed = (((i5 | i6) << 1) - (i6 ^ i5)) % 128;
        }
        return result;
    }

    @Override
    public final Object call() {
        return dispatch(new Object[]{this}, -2137139423, 2137139424, System.identityHashCode(this));
    }
}
