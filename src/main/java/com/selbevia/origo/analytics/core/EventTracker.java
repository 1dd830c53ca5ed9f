/*
 * Defines the contract for an event tracker: starting, stopping and flushing, recording events,
 * setting the screen, setting and clearing the user, setting user properties, and opting out.
 */
package com.selbevia.origo.analytics.core;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventTracker {
    void start();
    void stop();
    void flush();
    /**
     * props may be null, and each event carries its own receipt flag.
     */
    void track(@NotNull String event, @Nullable Map<String, ?> props, boolean isReceipt);
    void reset();
    void setScreen(@NotNull String screenName);
    void clearUserData();
    void setUserId(@NotNull String userId);
    void setUserProperties(@NotNull Map<String, ?> props);
    void setOptedOut(boolean optedOut);
}
