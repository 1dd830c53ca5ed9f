/*
 * Callable that runs the query it was given and returns the first row's first column as an
 * Integer, or null.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.database.Cursor;

import androidx.room.x_2;

import java.util.concurrent.Callable;

import k5.b_2;

final class QueryFirstId implements Callable<Integer> {
    private x_2 query;
    private MelSdsDatabase2 outer;

    QueryFirstId(MelSdsDatabase2 outer, x_2 query) {
        this.outer = outer;
        this.query = query;
    }

    private Integer callInteger() throws Exception {
        Integer result = null;
        Cursor _cursor = b_2.c(this.outer.database, this.query, false, null);
        try {
            // An empty result or a NULL first column leaves result null. For example, with no
            // rows, moveToFirst is false and null is returned.
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    result = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return result;
        } finally {
            // The cursor is closed and the query released even if reading throws. Because the
            // query is released here, each instance serves one call.
            _cursor.close();
            this.query.release();
        }
    }

    @Override
    public final Integer call() throws Exception {
        return callInteger();
    }
}
