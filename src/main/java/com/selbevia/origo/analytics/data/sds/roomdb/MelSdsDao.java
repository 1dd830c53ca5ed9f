/*
 * Declares the entity table's operations as Kotlin suspend functions seen from Java. Each takes a
 * Continuation and returns Object, holding either the result or a suspension marker.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MelSdsDao {

    @Nullable
    Object insertAll(@NotNull MelSdsEntity[] entities, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object deleteById(long id, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object deleteByName(@NotNull String name, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes a list of names and has a single continuation for the whole list.
     */
    @Nullable
    Object deleteByNames(@NotNull List<String> names, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object deleteAll(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object loadPage(int limit, @NotNull Continuation<? super List<MelSdsEntity>> continuation);

    /**
     * The continuation accepts a boxed Integer, so the result can be null.
     */
    @Nullable
    Object queryFirstId(@NotNull Continuation<? super Integer> continuation);
}
