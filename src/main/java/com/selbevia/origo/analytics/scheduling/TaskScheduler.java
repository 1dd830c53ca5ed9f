/*
 * Declares where work blocks run: on IO, on main, or after a delay given in milliseconds. It also
 * exposes a CoroutineScope.
 */
package com.selbevia.origo.analytics.scheduling;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public interface TaskScheduler {
    void runOnIo(@NotNull Function0<Unit> block);
    void runOnMain(@NotNull Function0<Unit> block);
    void runDelayed(long delayMs, @NotNull Function0<Unit> block);

    @NotNull
    CoroutineScope getScope();
}
