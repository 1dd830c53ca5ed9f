/*
 * Sends a password-reset request built from a PostResetPasswordModel. launch wraps the model in a
 * PostResetPasswordRequest and passes it with the static pendingRequests list to enqueueRequest.
 * execute posts the model asynchronously through apiServer.postResetPassword. The reply is a raw
 * ResponseBody that is never parsed: a 2xx status becomes an ApiConfirmResult and any other status
 * an ApiSimpleErrorResult. Transport failures skip building a result, set ERROR and go through
 * notifyFailure.
 */
package eu.dralania.cde.profile.service;

import android.content.Context;

import eu.dralania.cde.profile.model.PostResetPasswordModel;
import eu.dralania.cde.profile.rest.PostResetPasswordRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostResetPasswordService extends BaseService {

    public static final String TAG = PostResetPasswordService.class.getSimpleName();

    /**
     * Static, so all instances share this queue; getQueue returns it.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void launch(Context context, int requestId, PostResetPasswordModel postResetPasswordModel) {
        enqueueRequest(context, PostResetPasswordService.class,
                new PostResetPasswordRequest(requestId, postResetPasswordModel), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Assumes the queued request is a PostResetPasswordRequest; any other type throws
        // ClassCastException.
        PostResetPasswordRequest postResetPasswordRequest = (PostResetPasswordRequest) request;

        // PENDING first, then ERROR or DONE from exactly one of the callbacks below.
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.postResetPassword(postResetPasswordRequest.getPostResetPasswordModel()).enqueue(
        		new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                error.toString();

                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, error);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            	LoadingIndicator.onRequestUpdate();

                ApiBaseDataResult result;
                // Only the status code is read, so any message in the error body is not carried
                // into the result.
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                } else {
                    result = new ApiConfirmResult();
                }

                // DONE for error statuses too; the result type tells success from failure.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PostResetPasswordService.this, request.getId(), request, result, response, null);
            }
        });
    }

    /**
     * Static wrapper that forwards to the given service's notifyResult.
     */
    public static void deliverResult(PostResetPasswordService postResetPasswordService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
        postResetPasswordService.notifyResult(id, request, result, response, null);
    }
}
