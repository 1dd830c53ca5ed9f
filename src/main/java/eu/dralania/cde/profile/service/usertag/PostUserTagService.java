/*
 * Sends a UserTagModel to the API's postUserTag endpoint through a queued request. start stores
 * the model and return code in a PostUserTagRequest and adds it to the static requests list.
 * execute takes the model back out and fires the call asynchronously. When the call completes, the
 * callback records DONE or ERROR on the request before notifying through notifyResult or
 * notifyFailure.
 */
package eu.dralania.cde.profile.service.usertag;

import android.content.Context;

import eu.dralania.cde.profile.model.UserTagModel;
import eu.dralania.cde.profile.rest.usertag.PostUserTagRequest;
import eu.dralania.cde.profile.rest.usertag.PostUserTagResult;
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

public class PostUserTagService extends BaseService {

    public static final String TAG = PostUserTagService.class.getSimpleName();
    /**
     * The list is static, so start and getQueue work on one list shared by every instance.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void start(Context context, int returnCode, UserTagModel model) {
        // The return code and model ride together in the request until execute reads the model
        // back.
        enqueueRequest(context, PostUserTagService.class, new PostUserTagRequest(returnCode, model), requests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requests;
    }

    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // The cast means a request of any other type would throw ClassCastException here.
        final PostUserTagRequest request = (PostUserTagRequest) pRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The model stored by start is the argument to postUserTag; the callback is typed to
        // PostUserTagResult.
        apiServer.postUserTag(request.getUserTagModel()).enqueue(new Callback<PostUserTagResult>() {
            @Override
            public void onResponse(Call<PostUserTagResult> pCall, Response<PostUserTagResult> pResponse) {

                // This runs for any HTTP response, successful or not.
                LoadingIndicator.onResponseReceived();

                // For example, a 400 answer yields an ApiSimpleErrorResult, while a 201 passes the
                // parsed body through.
                ApiBaseDataResult responseData = pResponse.isSuccessful() ? pResponse.body() : new ApiSimpleErrorResult();

                // DONE is recorded before the result is handed on, for both success and HTTP error
                // statuses.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PostUserTagService.this, pRequest.getId(), request, responseData, pResponse, null);

            }

            @Override
            public void onFailure(Call<PostUserTagResult> pCall, Throwable pT) {
                pT.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(pRequest.getId(), null, null, pT);
            }
        });
    }

    /**
     * This passes null as the throwable to notifyResult, and the request id given as pReturnCode
     * becomes its first argument.
     */
    public static void deliverResult(PostUserTagService pService, int pReturnCode, ApiBaseRequest pRequest, ApiBaseDataResult pResultData, Response pResponse, Throwable t) {
        pService.notifyResult(pReturnCode, pRequest, pResultData, pResponse, null);
    }

}
