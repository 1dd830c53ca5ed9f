/*
 * Stand-in for com.facebook.stetho:stetho-okhttp3, which no registry here serves (README,
 * "Stand-ins"). The real interceptor reports each request to Stetho's debugging inspector; no
 * inspector runs here, so this one passes every request and answer through unchanged.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
