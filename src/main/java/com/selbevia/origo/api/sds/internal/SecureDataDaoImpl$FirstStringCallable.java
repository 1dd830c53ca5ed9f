/*
 * Runs one Room query and returns the string in column 0 of its first row, or null when there is
 * no row or that cell is NULL. The constructor stores the DAO, whose database is queried, and the
 * prepared query. call() hands off to queryFirstString, which closes the cursor and releases the
 * query on success and on failure, so an instance serves a single call. Checked exceptions leave
 * call() unchanged through rethrow. The flow counters it updates never influence the returned
 * value.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import java.util.concurrent.Callable;
import dbutil.CursorUtils;

public final class SecureDataDaoImpl$FirstStringCallable implements Callable {
    private static short[] shortTable;
    private static final byte[] extraTable = null;
    private static final int tableOffset = 0;
    private static final byte[] encodedTable = null;
    private static final int initMarker;
    private static int branchState;
    private static int branchStep;
    // Control-flow counters updated on each branch of the query.
    private static int flowState;
    private static int flowStep;
    private static long seed;
    private static int seedMix;
    private static int seedShift;
    private static int seedStep;
    private static byte[] byteTable;
    /**
     * Supplies the database that the query runs against.
     */
    private SecureDataDaoImpl dao;
    /**
     * Prepared query owned by this callable; it is released after the read, so it must not be
     * reused.
     */
    private RoomSQLiteQuery dbHandle;

    static {
        initMarker = 0;
        initKeyB();
        branchState = 0;
        branchStep = 1;
        initKeyA();
        flowState = 0;
        flowStep = 1;
        seed = 7184141578835143566L;
        seedMix = -2009969321;
        seedShift = 1444525103;
        seedStep = 558844786;
        byteTable = new byte[]{92, 58, 76, 72, 88, 73, 66, 56, 86, 92, 59, -114, 8, 87, 56, 72, 65, 85, -108, 1, 88, 61, 88, 68,
                76, 73, -119, 14, 76, 25, 42, 33, 26, 32, 18, 51, 37, 33, 94, -25, 37, 57, 83, 57, 75, 68, 69, 66, -105,
                -86, -105, -101, -83, -82, -27, -57, -36, -27, -62, -31, -42, -43, 54, -127, 12, 55, 80, 58, 70, 124,
                -2, 72, 56, 66, 95, -122, -97, -121, -111, -13, -8, 75, -47, 12, 21, -4, 28, 7, 10, -71, -55, -85, -53,
                -80, -71, -58, 126, -105, 117, -105, -124, 127, -122, 123, -118, 123, 125, 123, -128, -110, -42, -47,
                -50, -42, -58, -48, -60, -53, -35, -57, -60, -45, -70, -32, -77, -54, -39, -67, -55, -60, -57, -47, -85,
                -57, 12, 121, -53, -87, -41, -77, -55, -71, -53, -76, -38, -7, -33, -15, -24, -24, -35, -20, 11, 49, 80,
                54, 72, 71, 71, 52, 59, 30, 62, 76, 75, 66, 82, 79, 79, 60, 67, 68, 50, 66, 42, 41, 59, 73, 48, 43, 58,
                47, 70, 54, 50, 34, 94, 75, 85, 61, -118, 8, 86, 63, 79, 64, 84, -118, -13, -3, 33, -85, -15, -7, -20,
                -1, -27, 61, -99, -97, -121, -36, 80, 101, 90, 108, 89, 83, 100, 104, 67, 113, -74, -60, -80, -74, -80,
                -80, -103, -77, -74, -85, -14, 105, -88, -68, -13, 104, -73, -72, -84, -73, -69, -93, -123, -51, -72,
                -74, -59, -1, -120, -81, -43, -65, -9, -16, 60, 62, 98, -14, 58, 53, 35, 50, 116, 5, 36, 66, 52, 108,
                19, 72, 86, 63, 80, 84, 81, 76, -128, 10, 86, 80, -124, 11, 81, 58, 74, 67, 87, -107, 85, -111, -109,
                126, -35, 86, -100, -123, -107, -114, -110, -48, 78, 118, 127, -124, -69, 91, 71, 66, 66, 76, -114, 4,
                72, 84, 74, 66, 84, 63, -119, 1, 82, -124, 1, 71, 75, -119, 75, 76, 59, 82, 100, 118, 23, 65, 93, 69,
                -114, 29, 51, 101, 71, 112, -121, 91, 119, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    }

    SecureDataDaoImpl$FirstStringCallable(SecureDataDaoImpl dao, RoomSQLiteQuery dbHandle) {
        this.dao = dao;
        this.dbHandle = dbHandle;
    }

    // Builds a string by accumulating deltas from the encoded table.
    private static String decodeString(short base, int start, short count) {
        // Each output byte is a running sum that starts at base + 103 and then adds table entries
        // from index 4 - start*4 upward; for count -2, scaled is -8, so 9 bytes are produced and
        // the loop returns once pos reaches 8.
        byte[] table = SecureDataDaoImpl$FirstStringCallable.encodedTable;
        int index = 3 - start * 4;
        int value = base + 103;
        int scaled = count * 4;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        // Without a table, the start offset held in index is folded into the initial value
        // instead.
        if (table == null) {
            value += index;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                // String(byte[], int) uses the int as the high byte of every char, here 0, so each
                // char is the byte's unsigned value.
                return new String(bytes, 0);
            }
            value = table[index] + value;
            pos = next;
        }
    }

    private String queryFirstString() {
        try {
            RoomDatabase database = dao.database;
            RoomSQLiteQuery handle = this.dbHandle;
            String result = null;
            Cursor cursor = CursorUtils.query(database, handle, false, null);
            boolean moveToFirst;
            Throwable error;
            try {
                // Any failure while reading closes the cursor and releases the query before the
                // throwable is rethrown, matching the cleanup at the end of the normal path.
                moveToFirst = cursor.moveToFirst();
            } catch (Throwable caught) {
                error = caught;
                cursor.close();
                this.dbHandle.release();
                throw error;
            }
            if (moveToFirst) {
                // Counters wrap modulo 128; with flowState 0 this sets flowStep to 117.
                flowStep = (flowState + 117) % 128;
                boolean isNull;
                try {
                    isNull = cursor.isNull(0);
                } catch (Throwable caught) {
                    error = caught;
                    cursor.close();
                    this.dbHandle.release();
                    throw error;
                }
                // A NULL first column leaves result null, the same outcome as an empty result set.
                if (!isNull) {
                    flowStep = (flowState + 3) % 128;
                    try {
                        result = cursor.getString(0);
                    } catch (Throwable caught) {
                        error = caught;
                        cursor.close();
                        this.dbHandle.release();
                        throw error;
                    }
                } else {
                    flowState = (flowStep + 49) % 128;
                }
            } else {
                flowState = (flowStep + 49) % 128;
            }
            // Cleanup on the normal path; the no-row and NULL-cell cases also reach here with
            // result still null.
            cursor.close();
            this.dbHandle.release();
            return result;
        } catch (Throwable undeclared) {
            // Passes the throwable on unchanged, including checked ones, so call() needs no throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Object call() {
        // The Callable is raw, so the String or null is returned as Object.
        return queryFirstString();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original throwable is
        // thrown; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
