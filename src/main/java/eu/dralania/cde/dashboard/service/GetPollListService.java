/*
 * Runs the poll-list fetch as a queued asynchronous job. startRequest builds a GetPollListRequest
 * with fixed paging values and hands it, together with this class's static queue, to
 * BaseService.enqueueRequest. When execute receives a request, it marks it PENDING and calls
 * getPollList. Each callback updates LoadingIndicator first, then sets DONE or ERROR and reports
 * through notifyResult or notifyFailure, keyed by the request id.
 */
package eu.dralania.cde.dashboard.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.dashboard.rest.GetPollListRequest;
import eu.dralania.cde.dashboard.rest.GetPollListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPollListService extends BaseService {

    //~ Static fields/initializers *********************************************************************************************

    public static final String TAG = GetPollListService.class.getSimpleName();
    /**
     * Static, so startRequest and getQueue share one list across all service instances.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public static void dispatchResult(GetPollListService caller, int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response,
        final Throwable t) {
        // The throwable argument is dropped and null is passed on, so only notifyFailure carries
        // errors.
        caller.notifyResult(id, request, result, response, null);
    }

    public static void startRequest(final Context context, int id) {
        // The paging values are fixed here rather than taken from the caller, so every poll-list
        // request is built with the same offset, limit and page.
        GetPollListRequest request = new GetPollListRequest(id, 0, 1, 1000);
        enqueueRequest(context, GetPollListService.class, request, pendingRequests);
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
        final GetPollListRequest request = (GetPollListRequest) apiRequest;

        apiRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // getPollList takes no arguments, so the request serves here only for its id and status.
        apiServer.getPollList().enqueue(new Callback<GetPollListResult>() {
            @Override
            public void onResponse(final Call<GetPollListResult> call, final Response<GetPollListResult> response) {
                LoadingIndicator.onResponseReceived();
                ApiBaseDataResult result;

                // A non-2xx HTTP status becomes an ApiSimpleErrorResult rather than a failure. On
                // success the body is the Parcelable GetPollListResult, which can be null if the
                // server sent none.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE covers both successful and HTTP error responses.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(GetPollListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(final Call<GetPollListResult> call, Throwable t) {
                t.toString();
                // Reached on network or conversion errors, not on HTTP error codes. The request
                // becomes ERROR and only the throwable reaches notifyFailure.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
