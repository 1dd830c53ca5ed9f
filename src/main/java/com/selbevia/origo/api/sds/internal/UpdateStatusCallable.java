/*
 * Sets a status value for one id through the DAO's updateStatusQuery statement inside a
 * transaction and yields Kotlin's Unit. call enters dispatch, which picks forward, and forward's
 * dispatch call picks execute. The static ints are shared by all instances and rewritten with
 * remainders modulo 128; they never reach the statement.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class UpdateStatusCallable implements Callable<Object> {
    private static int stateSeed;

    private static int stateCounter = 1;

    private SecureDataDaoImpl dao;

    private String id;

    private int status;

    UpdateStatusCallable(SecureDataDaoImpl dao, String id, int status) {
        this.dao = dao;
        this.id = id;
        this.status = status;
    }

    private static Object execute(Object[] args) {
        UpdateStatusCallable self = (UpdateStatusCallable) args[0];
        int counter = stateCounter;
        stateSeed = (((counter ^ 0x29 | counter & 0x29) << 1) - ~-(~counter & 0x29 | counter & ~0x29) - 1) % 128;
        SupportSQLiteStatement statement = self.dao.updateStatusQuery.acquire();
        statement.bindString(1, self.id);
        // The int status is widened to long for bindLong. The id goes to placeholder 1 and the
        // status to placeholder 2.
        statement.bindLong(2, self.status);
        Unit unit;
        // The inner finally ends the transaction, rolling back if setTransactionSuccessful was not
        // reached. The outer finally releases the statement to updateStatusQuery on every path.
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
            self.dao.updateStatusQuery.release(statement);
        }
        // Everything from here to the comparison is integer arithmetic on this instance's identity
        // hash. unit is already fixed, so whenever the method returns normally it returns Unit.
        int hash = System.identityHashCode(self);
        int i = ~hash;
        int i1 = 0xdbbfb7f6 & i | ~i & 0x24404809;
        int i2 = i & 0x24404809;
        int i3 = (i2 & i1 | i1 ^ i2) * 1324;
        int i4 = 0x9ba56626 & i3;
        int i5 = -(-(i3 ^ 0x9ba56626 | i4));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        int i7 = ~hash;
        int i8 = 0xad41c969 & i7 | 0x52be3696 & hash;
        int i9 = 0xad41c969 & hash;
        int i10 = ~(i9 & i8 | i8 ^ i9);
        int i11 = i7 & 0x344c7c89 | 0xcbb38376 & hash;
        int i12 = hash & 0x344c7c89;
        int i13 = i12 & i11 | i11 ^ i12;
        int i14 = (i13 | ~i13) & ~i13;
        int i15 = i10 & i14;
        int i16 = (i14 | i10) & ~i15;
        int i17 = -~((i16 & i15 | i16 ^ i15) * -1324);
        int i18 = ((i6 | i17) << 1) - (i17 ^ i6) - 1;
        int i19 = ((i18 | 0xc9745141) << 1) - (0xc9745141 ^ i18) - 1;
        int hash1 = System.identityHashCode(self);
        int i20 = ~hash1;
        int i21 = ~(0x4a151c60 & i20 | hash1 & 0xb5eae39f | 0x4a151c60 & hash1);
        int i22 = ~i21 & 0x23db1b4f | 0xdc24e4b0 & i21;
        int i23 = i21 & 0x23db1b4f;
        int i24 = -(-((i23 & i22 | i22 ^ i23) * 262));
        int i25 = ((0xc388769 | i24) << 1) - (i24 ^ 0xc388769);
        int i26 = i25 & 0x41c29bf2;
        int i27 = 0x41c29bf2 ^ i25 | i26;
        int i28 = (i26 & i27) + (i27 | i26);
        int i29 = (hash1 | i20) & ~hash1;
        int i30 = ~(i29 & 0x4a151c60 | (~i29 & 0x4a151c60 | i29 & 0xb5eae39f));
        int i31 = i30 & 0x2111840 | i30 ^ 0x2111840;
        int i32 = i31 ^ 0x21ca030f;
        int i33 = i31 & 0x21ca030f;
        int i34 = (i33 & i32 | i32 ^ i33) * 262;
        int i35 = i28 & i34;
        if (i19 > i35 - ~(i34 ^ i28 | i35) - 1) {
            int i36 = 69 / 0;
        }
        return unit;
    }

    private static Object forward(Object[] args) {
        UpdateStatusCallable self = (UpdateStatusCallable) args[0];
        int i = stateSeed + 95;
        stateCounter = i % 128;
        Unit unit;
        if (i % 2 == 0) {
            unit = (Unit) dispatch(new Object[]{self}, 1761455512, -1761455511, System.identityHashCode(self));
            int i1 = 45 / 0;
        } else {
            unit = (Unit) dispatch(new Object[]{self}, 1761455512, -1761455511, System.identityHashCode(self));
        }
        return unit;
    }

    // Opaque predicate choosing between the direct and the forwarding path.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i1;
        int i4 = ~i2 | i3;
        int i5 = ~i;
        // Per-bit cancellation reduces the sum to i + i1 with int wraparound, so i2 has no effect.
        // From call, -1418454543 + 1418454543 = 0 selects forward. From forward, 1761455512 +
        // -1761455511 = 1 selects execute.
        return i * -112 + i1 * -112 + (~i4 | i) * 226 + (~(i | i4) | (~(i1 | i5) | ~(i5 | i2))) * -113
                + ~(i3 | i2) * 113 != 1 ? forward(args) : execute(args);
    }

    @Override
    public final Object call() {
        // Wraps this instance in a one-element array, which every path casts back from args[0].
        return dispatch(new Object[]{this}, -1418454543, 1418454543, System.identityHashCode(this));
    }
}
