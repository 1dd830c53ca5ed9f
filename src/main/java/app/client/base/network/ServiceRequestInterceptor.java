package app.client.base.network;

import eu.dralania.cde.profile.model.UserLoginModel;
import eu.dralania.cde.profile.rest.PostLoginResult;
import eu.dralania.core.service.BaseService;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.modules.core.util.SessionManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Renews the session when the server refuses its access token (HTTP 401): it signs in again with
 * the session's refresh token (grant "refresh_token", the service's app token as client id), keeps
 * the new tokens and sends the request once more with the new access token. Without a refresh
 * token, or when renewing fails, the refusal reaches the service as it came.
 */
public class ServiceRequestInterceptor implements Interceptor {

    /** The path of ApiServer.postUserLogin, which is never renewed. */
    public static final String TOKEN_PATH = "token";

    public final BaseService service;

    public ServiceRequestInterceptor(BaseService service) {
        this.service = service;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        SessionManager session = SessionManager.getInstance();
        String refreshToken = session.getRefreshToken();
        if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED || refreshToken == null || request.url().encodedPath().endsWith("/" + TOKEN_PATH)) {
            return response;
        }
        UserLoginModel model = UserLoginModel.createRefreshToken(refreshToken);
        model.setClientId(BaseService.getAppToken());
        retrofit2.Response<PostLoginResult> renewed = BaseService.apiServer.postUserLogin(model).execute();
        PostLoginResult result = renewed.isSuccessful() ? renewed.body() : null;
        if (result == null || result.getAccessToken() == null) return response;
        response.close();
        session.setAccessToken(result.getAccessToken());
        if (result.getRefreshToken() != null) session.setRefreshToken(result.getRefreshToken());
        return chain.proceed(request.newBuilder().header("Access-Token", result.getAccessToken()).build());
    }
}
