package com.futuremind.qpointsdk.api;

import r.b.y;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface QPointApi {

    @GET("partner/{clientHash}")
    y<String> getVersion(@Path("clientHash") String clientHash);

    /**
     * The whole URL comes from the caller, overriding the base URL for this call only.
     */
    @GET
    y<String> get(@Url String customUrl);

    @POST
    y<String> set(@Url String customUrl);
}
