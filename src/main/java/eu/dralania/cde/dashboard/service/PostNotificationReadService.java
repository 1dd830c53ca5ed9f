/*
 * Runs the notification-read call as a queued asynchronous job. startRequest wraps an id in a
 * PostNotificationReadRequest and hands it, together with this class's static queue, to
 * BaseService.enqueueRequest. When execute receives a request, it marks it PENDING and fires
 * postNotificationRead. Each callback updates LoadingIndicator first, then sets DONE or ERROR and
 * reports back through notifyResult or notifyFailure, keyed by the request id.
 */
package eu.dralania.cde.dashboard.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.dashboard.rest.PostNotificationReadRequest;
import eu.dralania.cde.dashboard.rest.PostNotificationReadResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostNotificationReadService extends BaseService {

    //~ Static fields/initializers *********************************************************************************************

    public static final String TAG = PostNotificationReadService.class.getSimpleName();
    /**
     * Static, so startRequest and getQueue share one list whatever the service instance.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public static void dispatchResult(PostNotificationReadService caller, int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response,
        final Throwable t) {
        // The throwable argument is ignored and null is forwarded, so errors reach listeners only
        // through notifyFailure.
        caller.notifyResult(id, request, result, response, null);
    }

    /**
     * The id passed here is the one returned with the result, letting the caller match outcomes to
     * requests.
     */
    public static void startRequest(final Context context, int id) {
        PostNotificationReadRequest request = new PostNotificationReadRequest(id);
        enqueueRequest(context, PostNotificationReadService.class, request, pendingRequests);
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
        final PostNotificationReadRequest request = (PostNotificationReadRequest) apiRequest;

        apiRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // postNotificationRead is called without arguments, so the request contributes only its id
        // and status.
        apiServer.postNotificationRead()
            .enqueue(new Callback<PostNotificationReadResult>() {
                @Override
                public void onResponse(final Call<PostNotificationReadResult> call, final Response<PostNotificationReadResult> response) {
                    LoadingIndicator.onResponseReceived();
                    ApiBaseDataResult result;

                    // A non-2xx HTTP status becomes an ApiSimpleErrorResult sent down the normal
                    // result path, so listeners must check the result type. The body can be null
                    // even on success.
                    if (response.isSuccessful()) {
                        result = response.body();
                    } else {
                        result = new ApiSimpleErrorResult();
                    }

                    // DONE is set both for successful responses and for HTTP error responses.
                    request.setStatus(ApiBaseRequest.Status.DONE);
                    dispatchResult(PostNotificationReadService.this, request.getId(), request, result, response, null);
                }

                @Override
                public void onFailure(final Call<PostNotificationReadResult> call, Throwable t) {
                    t.toString();
                    // Reached on network or conversion errors, not on HTTP error codes. The
                    // request becomes ERROR and only the throwable is passed to notifyFailure.
                    LoadingIndicator.onRequestFailed();
                    request.setStatus(ApiBaseRequest.Status.ERROR);
                    notifyFailure(request.getId(), null, null, t);
                }
            });
    }
}
