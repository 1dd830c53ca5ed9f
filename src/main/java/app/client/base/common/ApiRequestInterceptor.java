package app.client.base.common;

import java.io.IOException;

import app.modules.core.util.SessionManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON and, while a user is signed in, sends the session's access token.
 */
public class ApiRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().header("Accept", "application/json");
        String accessToken = SessionManager.getInstance().getAccessToken();
        if (accessToken != null) builder.header("Access-Token", accessToken);
        return chain.proceed(builder.build());
    }
}
