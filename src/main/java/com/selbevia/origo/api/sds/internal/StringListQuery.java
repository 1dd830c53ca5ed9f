/*
 * Runs a Room query and returns the first column of every result row as a list of strings. call
 * enters dispatch, which routes to forward, and forward's dispatch call reaches readRows. The
 * cursor and the RoomSQLiteQuery are both closed or released on every exit from readRows, whether
 * it returns or throws. The two static ints are shared by all instances and rewritten with
 * remainders modulo 128; they do not change which rows are read.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class StringListQuery implements Callable<Object> {
    private static int stateSeed;

    private static int stateCounter = 1;

    private SecureDataDaoImpl dao;

    private RoomSQLiteQuery query;

    StringListQuery(SecureDataDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    // Runs the query and collects the first column of every row.
    private static Object readRows(Object[] args) {
        try {
            StringListQuery self = (StringListQuery) args[0];
            Cursor cursor = dbutil.CursorUtils.query(self.dao.database, self.query, false, null);
            List<String> list;
            Throwable error;
            try {
                // The list is presized to the cursor's row count. If getCount throws, cleanup must
                // happen here because the shared cleanup after the loop is not yet reachable.
                list = new ArrayList<>(cursor.getCount());
            } catch (Throwable e) {
                error = e;
                cursor.close();
                self.query.release();
                throw error;
            }
            int counter = stateCounter;
            int i = counter ^ 0x4f;
            stateSeed = (((counter & 0x4f | i) << 1) - ~-i - 1) % 128;
            // A failure in moveToNext or getString breaks out with the error saved. The cleanup
            // after the loop then runs once before the error is rethrown.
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
                    int i1 = counter1 | 0x17;
                    int i2 = i1 << 1;
                    int i3 = -(~(counter1 & 0x17) & i1);
                    stateSeed = (((i2 | i3) << 1) - (i3 ^ i2)) % 128;
                    try {
                        // Only column 0 is read. A NULL column comes back from getString as null
                        // and is added as such. An empty result never enters this branch and
                        // returns an empty list.
                        list.add(cursor.getString(0));
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    stateCounter = (stateSeed + 79) % 128;
                    continue;
                }
                cursor.close();
                self.query.release();
                int seed = stateSeed;
                int i1 = seed & 0x77;
                int i2 = (seed | 0x77) & ~i1;
                int i3 = -(-(i1 << 1));
                stateCounter = ((i2 ^ i3) + ((i2 & i3) << 1)) % 128;
                return list;
            }
            cursor.close();
            self.query.release();
            throw error;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Opaque predicate choosing between the direct and the forwarding path.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~(~i | i1);
        int i4 = ~i1;
        int i5 = ~(i4 | i);
        // The terms cancel bit by bit, so the sum always equals i + i1 with int wraparound, and i2
        // is ignored. From call, -1681537310 + 1681537310 = 0 goes to forward. From forward,
        // -425527220 + 425527221 = 1 goes to readRows.
        return i * 399 + i1 * 399 + (i3 | i5 | ~(i4 | i2)) * 398 + (i | i1) * -1194 + (~(~i2 | i4) | i3 | i5) * 398 != 1
                ? forward(args) : readRows(args);
    }

    private static Object forward(Object[] args) {
        StringListQuery self = (StringListQuery) args[0];
        int counter = stateCounter;
        int i = counter & 0x5f;
        int i1 = i + (counter ^ 0x5f | i);
        stateSeed = i1 % 128;
        List list;
        if (i1 % 2 != 0) {
            list = (List) dispatch(new Object[]{self}, -425527220, 425527221, System.identityHashCode(self));
            int i2 = 36 / 0;
        } else {
            list = (List) dispatch(new Object[]{self}, -425527220, 425527221, System.identityHashCode(self));
        }
        int counter1 = stateCounter;
        int i2 = counter1 & 0x33;
        int i3 = i2 - ~-(-(counter1 ^ 0x33 | i2)) - 1;
        stateSeed = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return list;
    }

    @Override
    public final Object call() {
        return dispatch(new Object[]{this}, -1681537310, 1681537310, System.identityHashCode(this));
    }

    /**
     * Throws the given Throwable unchanged. The unchecked cast lets checked exceptions escape
     * without a throws clause, and the RuntimeException return type allows throw rethrow(e) at the
     * call site.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
