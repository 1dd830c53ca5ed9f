/*
 * Posts a UserLoginModel to the login endpoint through the shared BaseService queue. launch wraps
 * the model in a PostLoginRequest and passes it with pendingRequests to enqueueRequest. execute
 * stamps the model with the app token as its client id, then sends it asynchronously via
 * apiServer.postUserLogin. A 2xx reply delivers the parsed PostLoginResult, any other status an
 * ApiSimpleErrorResult, and a transport failure goes through notifyFailure with status ERROR.
 */
package eu.dralania.cde.profile.service;

import android.content.Context;

import eu.dralania.cde.profile.model.UserLoginModel;
import eu.dralania.cde.profile.rest.PostLoginRequest;
import eu.dralania.cde.profile.rest.PostLoginResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostLoginService extends BaseService {

    public static final String TAG = PostLoginService.class.getSimpleName();

    /**
     * Shared static queue; getQueue returns this same list to BaseService.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void launch(Context context, int requestId, UserLoginModel userLoginModel) {
        enqueueRequest(context, PostLoginService.class,
                new PostLoginRequest(requestId, userLoginModel), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Assumes the queued request is a PostLoginRequest; any other type throws
        // ClassCastException here.
        PostLoginRequest postLoginRequest = (PostLoginRequest) request;

        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Writes into the model held by the request just before sending, so the client id is
        // whatever getAppToken returns at execute time rather than at launch.
        postLoginRequest.getUserLoginModel().setClientId(getAppToken());

        apiServer.postUserLogin(postLoginRequest.getUserLoginModel()).enqueue(
        		new Callback<PostLoginResult>() {
            @Override
            public void onFailure(Call<PostLoginResult> call, Throwable error) {
                error.toString();

                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, error);
            }

            @Override
            public void onResponse(Call<PostLoginResult> call, Response<PostLoginResult> response) {
                LoadingIndicator.onRequestUpdate();

                ApiBaseDataResult result;
                // Non-2xx replies yield an ApiSimpleErrorResult; no parsed body is passed on for
                // them.
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                } else {
                    // Can be null for a 2xx reply with no body; it is delivered as is.
                    result = response.body();
                }

                // DONE marks that an HTTP reply came back, whatever its status; only onFailure
                // sets ERROR.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PostLoginService.this, request.getId(), request, result, response, null);
            }
        });
    }

    /**
     * Static wrapper that forwards to the given service's notifyResult.
     */
    public static void deliverResult(PostLoginService postLoginService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
        postLoginService.notifyResult(id, request, result, response, null);
    }
}
