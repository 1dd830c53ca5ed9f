/*
 * Holds an immutable status code and an optional message, with a success test and a check for a
 * non-empty message.
 */
package com.selbevia.origo.analytics.data.remote;

import org.jetbrains.annotations.Nullable;

public final class ResponseHolder {
    private final int statusCode;
    private final String message;

    public final int getStatusCode() {
        return statusCode;
    }

    public final boolean hasMessage() {
        String str = message;
        // A null message and an empty string both count as having no message.
        return !(str == null || str.length() == 0);
    }

    @Nullable
    public final String getMessage() {
        return message;
    }

    public final boolean isSuccess() {
        // Only these four codes count as success, so 203 or 206 returns false.
        return statusCode == 200 || statusCode == 201 || statusCode == 202 || statusCode == 204;
    }

    public ResponseHolder(int statusCode, @Nullable String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
