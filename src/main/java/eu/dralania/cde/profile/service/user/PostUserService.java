/*
 * Creates a user on the API server from a UserModel. startRequest wraps the model in a
 * PostUserRequest and queues it on the static pendingRequests list, which getQueue exposes to
 * BaseService. execute posts the model held by the request through Retrofit without blocking. On
 * any HTTP reply the request becomes DONE and notifyResult receives the body or an
 * ApiSimpleErrorResult. On a transport failure it becomes ERROR and notifyFailure gets the
 * throwable.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.rest.user.PostUserRequest;
import eu.dralania.cde.profile.rest.user.PostUserResult;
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

public class PostUserService extends BaseService {
    public static final String TAG = PostUserService.class.getSimpleName();
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Queues the request without touching the loading indicator; only the callbacks refresh it or
     * show an error.
     */
    public static void startRequest(final Context context, final int requestId, final UserModel userModel) {
        enqueueRequest(context, PostUserService.class, new PostUserRequest(requestId, userModel), pendingRequests);
    }

    public static void deliverResult(final PostUserService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
        service.notifyResult(id, request, result, response, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // A request of another type on this queue throws ClassCastException here, before it is
        // marked PENDING.
        final PostUserRequest request = (PostUserRequest) baseRequest;
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final PostUserService service = this;
        apiServer.postUser(request.getPostUserModel()).enqueue(new Callback<PostUserResult>() {
            @Override
            public void onResponse(Call<PostUserResult> call, Response<PostUserResult> response) {
                LoadingIndicator.refresh();
                // A rejected creation, such as a 409 or 422 code, arrives here as an
                // ApiSimpleErrorResult, not as a failure.
                final ApiBaseDataResult resultModel = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<PostUserResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
