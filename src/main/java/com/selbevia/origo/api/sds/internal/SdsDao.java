/*
 * Declares data-access operations for OrigoSdsEntity records as Kotlin suspend functions seen from
 * Java: each takes a Continuation and returns Object, which holds either the result or the
 * coroutine suspension marker.
 */
package com.selbevia.origo.api.sds.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SdsDao {

    Object insertAll(OrigoSdsEntity[] entities, Continuation<? super Unit> continuation);

    Object insertList(List<OrigoSdsEntity> list, Continuation<? super Unit> continuation);

    Object deleteById(String id, Continuation<? super Unit> continuation);

    Object updateStatus(int status, String id, Continuation<? super Unit> continuation);

    Object updateCount(int maxAllowedCount, String id, Continuation<? super Unit> continuation);

    Object updateRecord(long lastUpdatedTime, String id, String name, Continuation<? super Unit> continuation);

    /**
     * Both lookups resolve to a list of strings rather than to entities.
     */
    Object findByName(String name, Continuation<? super List<String>> continuation);

    Object findById(String id, Continuation<? super List<String>> continuation);

}
