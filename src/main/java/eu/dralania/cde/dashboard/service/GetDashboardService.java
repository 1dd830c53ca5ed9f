/*
 * Runs the dashboard fetch as a queued asynchronous job. startRequest wraps an id in a
 * GetDashboardRequest and hands it, together with this class's static queue, to
 * BaseService.enqueueRequest. When execute receives a request, it marks it PENDING and fires the
 * Retrofit call. Each callback updates LoadingIndicator first, then marks the request DONE or
 * ERROR and reports through notifyResult or notifyFailure, keyed by the request id.
 */
package eu.dralania.cde.dashboard.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.dashboard.rest.GetDashboardRequest;
import eu.dralania.cde.dashboard.rest.GetDashboardResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDashboardService extends BaseService {

    //~ Static fields/initializers *********************************************************************************************

    public static final String TAG = GetDashboardService.class.getSimpleName();
    /**
     * Static, so startRequest and getQueue always work on the same list, whatever the service
     * instance.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    public static void dispatchResult(GetDashboardService caller, int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response,
        final Throwable t) {
        // The throwable argument is ignored and null is forwarded, so errors reach listeners only
        // through notifyFailure.
        caller.notifyResult(id, request, result, response, null);
    }

    /**
     * The id is chosen by the caller and comes back with the result, which lets the caller match a
     * response to the request it made.
     */
    public static void startRequest(final Context context, int id) {
        GetDashboardRequest request = new GetDashboardRequest(id);
        enqueueRequest(context, GetDashboardService.class, request, pendingRequests);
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

        final ApiBaseRequest request = apiRequest;

        // Status moves to PENDING here, then to DONE or ERROR in a callback.
        apiRequest.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getDashboard().enqueue(new Callback<GetDashboardResult>() {
            @Override
            public void onResponse(final Call<GetDashboardResult> call, final Response<GetDashboardResult> response) {
                LoadingIndicator.onResponseReceived();
                ApiBaseDataResult result;

                // A non-2xx HTTP status is not a failure here: it becomes an ApiSimpleErrorResult
                // sent down the normal result path, so listeners must check the result type. On
                // success the body can still be null if the server sent none.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE is set both for successful responses and for HTTP error responses.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(GetDashboardService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(final Call<GetDashboardResult> call, Throwable t) {
                t.toString();
                // Retrofit calls this for network or conversion errors, not for HTTP error codes.
                // The request becomes ERROR and only the throwable reaches notifyFailure.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
