/*
 * Declares Retrofit calls that each emit a String through a Single: a partner lookup by client
 * hash, plus GET and POST to caller-supplied URLs.
 */
package com.futuremind.qpointsdk.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface QPointApi {

    @GET("partner/{clientHash}")
    Single<String> getVersion(@Path("clientHash") String clientHash);

    @GET
    Single<String> get(@Url String customUrl);

    @POST
    Single<String> set(@Url String customUrl);
}
