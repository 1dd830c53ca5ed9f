/*
 * Inserts an array of entities through the DAO's insert adapter inside one transaction and yields
 * Kotlin's Unit. call enters dispatch, which routes to forward, and forward's own dispatch call
 * reaches insert. The static ints are shared across instances and rewritten with remainders modulo
 * 128. Both insert branches write the same entities, so these ints do not change what is stored.
 */
package com.selbevia.origo.api.sds.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class InsertEntitiesCallable implements Callable<Object> {
    private static int stateCounter;

    private static int stateSeed = 1;

    private SecureDataDaoImpl dao;

    private OrigoSdsEntity[] entities;

    InsertEntitiesCallable(SecureDataDaoImpl dao, OrigoSdsEntity[] entities) {
        this.dao = dao;
        this.entities = entities;
    }

    /**
     * Runs the insert after beginTransaction. On any Throwable the transaction is ended without
     * being marked successful, so it rolls back. The error is then rethrown unchanged through
     * rethrow.
     */
    private static Object insert(Object[] args) {
        try {
            InsertEntitiesCallable self = (InsertEntitiesCallable) args[0];
            int counter = stateCounter;
            int i = (counter ^ 0x66) + ((counter & 0x66) << 1);
            int i1 = ~i + (i << 1);
            stateSeed = i1 % 128;
            Throwable error;
            if (i1 % 2 != 0) {
                self.dao.database.beginTransaction();
                Unit unit;
                try {
                    self.dao.insertAdapter.insert(self.entities);
                    self.dao.database.setTransactionSuccessful();
                    unit = Unit.INSTANCE;
                } catch (Throwable e) {
                    error = e;
                    self.dao.database.endTransaction();
                    throw error;
                }
                self.dao.database.endTransaction();
                return unit;
            }
            self.dao.database.beginTransaction();
            try {
                self.dao.insertAdapter.insert(self.entities);
                self.dao.database.setTransactionSuccessful();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                error = e;
                self.dao.database.endTransaction();
                throw error;
            }
            self.dao.database.endTransaction();
            throw null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static Object forward(Object[] args) {
        InsertEntitiesCallable self = (InsertEntitiesCallable) args[0];
        int counter = stateCounter;
        int i = counter & 0x33;
        int i1 = counter ^ 0x33 | i;
        int i2 = (i & i1) + (i1 | i);
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
            Unit unit = (Unit) dispatch(new Object[]{self}, 801089993, -801089992, System.identityHashCode(self));
            throw null;
        }
        return (Unit) dispatch(new Object[]{self}, 801089993, -801089992, System.identityHashCode(self));
    }

    // Opaque predicate choosing between the direct and the forwarding path.
    public static Object dispatch(Object[] args, int i1, int i2, int i3) {
        int i4 = ~i2;
        int i5 = ~i3 | i4;
        int i6 = ~i1;
        // Each weighted term cancels per bit, so the sum always equals i1 + i2 with int
        // wraparound, and i3 has no effect. From call, 561422384 + -561422384 = 0 picks forward.
        // From forward, 801089993 + -801089992 = 1 picks insert.
        return i1 * -112 + i2 * -112 + (~i5 | i1) * 226 + (~(i1 | i5) | (~(i2 | i6) | ~(i6 | i3))) * -113
                + ~(i4 | i3) * 113 != 1 ? forward(args) : insert(args);
    }

    @Override
    public final Object call() {
        return dispatch(new Object[]{this}, 561422384, -561422384, System.identityHashCode(this));
    }

    /**
     * Throws the given Throwable as it is. The unchecked cast lets checked exceptions pass without
     * a throws clause, and the RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
