/*
 * Sends a PollResultModel to the save call as a queued asynchronous job. startRequest wraps an id
 * and the model in a PostPollResultRequest and hands it, together with this class's static queue,
 * to BaseService.enqueueRequest. When execute receives a request, it marks it PENDING and passes
 * the model to postSavePollResult. The reply is not parsed: the callbacks turn the HTTP status
 * into a confirm or error result, set DONE or ERROR, and report through notifyResult or
 * notifyFailure, keyed by the request id.
 */
package eu.dralania.cde.dashboard.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.dashboard.model.PollResultModel;
import eu.dralania.cde.dashboard.rest.PostPollResultRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostPollResultService extends BaseService {

    //~ Static fields/initializers *********************************************************************************************

    public static final String TAG = PostPollResultService.class.getSimpleName();
    /**
     * Static, so startRequest and getQueue share one list across all service instances.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public static void dispatchResult(PostPollResultService caller, int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response,
        final Throwable t) {
        // The throwable argument is dropped and null is forwarded, so errors reach listeners only
        // through notifyFailure.
        caller.notifyResult(id, request, result, response, null);
    }

    /**
     * The model reference is kept as given and read only when execute runs.
     */
    public static void startRequest(final Context context, int id, PollResultModel pollResultModel) {
        PostPollResultRequest request = new PostPollResultRequest(id, pollResultModel);
        enqueueRequest(context, PostPollResultService.class, request, pendingRequests);
    }

    // ----------------------------------------------------------------------------------------- //
    // IMPLEMENTATION
    // ----------------------------------------------------------------------------------------- //

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(ApiBaseRequest apiRequest) {

        // The cast throws ClassCastException if any other request type reaches this queue.
        final PostPollResultRequest request = (PostPollResultRequest) apiRequest;

        apiRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // The call is typed with a raw ResponseBody rather than a mapped result class, so nothing
        // from the reply content is used.
        apiServer.postSavePollResult(request.getPollResultModel()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                LoadingIndicator.onResponseReceived();
                ApiBaseDataResult result;

                // Only the status decides the outcome: any 2xx gives a new ApiConfirmResult and
                // any other status gives an ApiSimpleErrorResult.
                if (response.isSuccessful()) {
                    result = new ApiConfirmResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE covers both outcomes above.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(PostPollResultService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, Throwable t) {
                t.toString();
                // Reached on network errors, not on HTTP error codes. The request becomes ERROR
                // and only the throwable reaches notifyFailure.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
