/*
 * Runs the paged notification-list fetch as a queued asynchronous job. startRequest builds a
 * GetNotificationListRequest and hands it, together with this class's static queue, to
 * BaseService.enqueueRequest. When execute receives a request, it marks it PENDING and calls
 * getNotificationList with the offset, page and limit read back from that request. Each callback
 * updates LoadingIndicator first, then sets DONE or ERROR and reports through notifyResult or
 * notifyFailure, keyed by the request id.
 */
package eu.dralania.cde.dashboard.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.dashboard.rest.GetNotificationListRequest;
import eu.dralania.cde.dashboard.rest.GetNotificationListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBasePagingRequest;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetNotificationListService extends BaseService {

    //~ Static fields/initializers *********************************************************************************************

    public static final String TAG = GetNotificationListService.class.getSimpleName();
    /**
     * Static, so startRequest and getQueue share one list across all service instances.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public static void dispatchResult(GetNotificationListService caller, int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response,
        final Throwable t) {
        // The throwable argument is dropped and null is passed on, so only notifyFailure carries
        // errors.
        caller.notifyResult(id, request, result, response, null);
    }

    /**
     * Arguments are passed on as offset, page, limit. The request then forwards them to its base
     * as offset, limit, page, so startRequest(ctx, 3, 0, 1, 20) means offset 0, page 1, limit 20.
     */
    public static void startRequest(final Context context, int id, Integer offset, Integer page, Integer limit) {
        GetNotificationListRequest request
            = new GetNotificationListRequest(id, offset, page, limit);
        enqueueRequest(context, GetNotificationListService.class, request, pendingRequests);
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

        // The cast throws ClassCastException if any other request type reaches this queue. Typing
        // the variable as the paging base is enough, because only the id and the paging getters
        // are used.
        final ApiBasePagingRequest request = (GetNotificationListRequest) apiRequest;

        // Status moves to PENDING here, then to DONE or ERROR in a callback.
        apiRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // These are Integer values taken as the caller gave them, so they can be null if null was
        // passed to startRequest.
        apiServer.getNotificationList(
            request.getOffset(), request.getPage(), request.getLimit()
        ).enqueue(new Callback<GetNotificationListResult>() {
            @Override
            public void onResponse(final Call<GetNotificationListResult> call, final Response<GetNotificationListResult> response) {
                LoadingIndicator.onResponseReceived();
                ApiBaseDataResult result;

                // A non-2xx HTTP status becomes an ApiSimpleErrorResult rather than a failure, and
                // on success the parsed body can still be null if the server sent none.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE covers both successful and HTTP error responses.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(GetNotificationListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(final Call<GetNotificationListResult> call, Throwable t) {
                t.toString();
                // Reached on network or conversion errors, not on HTTP error codes, and only the
                // throwable is passed to notifyFailure.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
