/*
 * Runs a Room query and returns the first column of each row as a list of strings, closing the
 * cursor and releasing the query on every exit. call enters dispatch, which sends it to forward,
 * and forward's dispatch call then reaches readRows. Two static ints shared by all instances are
 * rewritten with remainders modulo 128 as rows are read. The strings collected do not depend on
 * them.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class StringListQueryGuarded implements Callable<Object> {
    private static int stateCounter;

    private static int stateSeed = 1;

    private SecureDataDaoImpl dao;

    private RoomSQLiteQuery query;

    StringListQueryGuarded(SecureDataDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    // Runs the query and collects the first column of every row.
    private static Object readRows(Object[] args) {
        try {
            StringListQueryGuarded self = (StringListQueryGuarded) args[0];
            Cursor cursor = dbutil.CursorUtils.query(self.dao.database, self.query, false, null);
            List<String> list;
            Throwable error;
            try {
                // The list is presized to getCount. A failure here is cleaned up at once, because
                // the cleanup after the loop's break is not reachable yet.
                list = new ArrayList<>(cursor.getCount());
            } catch (Throwable e) {
                error = e;
                cursor.close();
                self.query.release();
                throw error;
            }
            int counter = stateCounter;
            stateSeed = (((counter | 0x63) << 1) - (counter ^ 0x63)) % 128;
            // The loop ends in one of two ways. After the last row it returns. If moveToNext or
            // getString fails, it breaks with the error saved, and the break path closes the
            // cursor, releases the query and rethrows.
            while (true) {
                boolean moveToNext;
                try {
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                if (moveToNext) {
                    int counter1 = stateCounter;
                    int i = counter1 & 0xf;
                    int i1 = i - ~(counter1 ^ 0xf | i) - 1;
                    stateSeed = i1 % 128;
                    int i2 = i1 % 2;
                    try {
                        // Both arms read the same column 0, so the parity of i1 does not change
                        // the value added. A NULL column is added as null.
                        list.add(i2 == 0 ? cursor.getString(0) : cursor.getString(0));
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    int seed = stateSeed;
                    int i3 = seed & 0x57;
                    int i4 = -(-(seed | 0x57));
                    stateCounter = ((i3 ^ i4) + ((i4 & i3) << 1)) % 128;
                    continue;
                }
                cursor.close();
                self.query.release();
                int counter1 = stateCounter;
                int i = (counter1 | 0x77) << 1;
                int i1 = -(counter1 ^ 0x77);
                int i2 = (i & i1) + (i1 | i);
                stateSeed = i2 % 128;
                if (i2 % 2 == 0) {
                    throw null;
                }
                return list;
            }
            cursor.close();
            self.query.release();
            throw error;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static Object forward(Object[] args) {
        StringListQueryGuarded self = (StringListQueryGuarded) args[0];
        int counter = stateCounter;
        int i = -2 - ~((counter ^ 2) + ((counter & 2) << 1));
        stateSeed = i % 128;
        List list;
        if (i % 2 == 0) {
            list = (List) dispatch(new Object[]{self}, 391102161, -391102161, System.identityHashCode(self));
            int i1 = 90 / 0;
        } else {
            list = (List) dispatch(new Object[]{self}, 391102161, -391102161, System.identityHashCode(self));
        }
        int seed = stateSeed;
        stateCounter = (((seed | 3) << 1) - (seed ^ 3)) % 128;
        return list;
    }

    // Opaque predicate choosing between the direct and the forwarding path.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i;
        int i4 = ~i1;
        int i5 = i3 | i4;
        int i6 = ~i2;
        // The terms cancel per bit to i + i1 with int wraparound, and i2 is ignored. The branch
        // order is reversed here. From call, -341255510 + 341255511 = 1 reaches forward. From
        // forward, 391102161 + -391102161 = 0 reaches readRows.
        return i * -919 + i1 * -919 + (~(i5 | i2) | ~(i4 | i6 | i)) * 920 + (~i5 | ~(i3 | i6)) * 920
                + (~(i | i4 | i2) | (~(i1 | i3 | i2) | ~(i5 | i6))) * 920 != 1 ? readRows(args) : forward(args);
    }

    @Override
    public final Object call() {
        return dispatch(new Object[]{this}, -341255510, 341255511, System.identityHashCode(this));
    }

    /**
     * Throws the given Throwable unchanged. The unchecked cast lets checked exceptions escape
     * without a throws clause, and the RuntimeException return type allows throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
