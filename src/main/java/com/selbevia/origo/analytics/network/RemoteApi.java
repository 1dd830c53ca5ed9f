/*
 * Declares network calls that each return a ResponseHolder: a fetch by URL, a post of a JSON
 * string, and a request built from JSON alone.
 */
package com.selbevia.origo.analytics.network;

import com.selbevia.origo.analytics.data.remote.ResponseHolder;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface RemoteApi {

    @NotNull
    ResponseHolder fetch(@NotNull String url) throws IOException;

    /**
     * Unlike fetch, post may also throw JSONException.
     */
    @NotNull
    ResponseHolder post(@NotNull String url, @NotNull String json) throws IOException, JSONException;

    @NotNull
    ResponseHolder createRequest(@NotNull String json);
}
