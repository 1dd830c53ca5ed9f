package app.client.base.common;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the request services. Answers pass through as the server sends them, so
 * the HTTP cache keeps what the server's caching headers allow and nothing else.
 */
public class AppNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
