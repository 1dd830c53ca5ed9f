/*
 * Fetches the concierge data through a queued, asynchronous API call that takes no parameters.
 * startLoading wraps the receiver in a request and places it on the static pendingRequests list
 * that getQueue returns. execute marks the request PENDING and calls the API. A transport failure
 * sets ERROR and reports a failure, and any server reply sets DONE and delivers either the parsed
 * body or an ApiSimpleErrorResult.
 */
package eu.dralania.cde.concierge.service;

import android.content.Context;

import eu.dralania.cde.concierge.rest.GetConciergeRequest;
import eu.dralania.cde.concierge.rest.GetConciergeResult;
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

public class GetConciergeService extends BaseService {

    public static final String TAG = GetConciergeService.class.getSimpleName();
    /**
     * Shared by all instances of this service; startLoading adds to it and getQueue returns it.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<> ();

    /**
     * Lets the anonymous callback in execute report through the outer service instance.
     */
    public static void deliverResult(GetConciergeService service, int receiver, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        service.notifyResult(receiver, request, result, response, null);
    }

    /**
     * Start loading GetConciergeResult
     */
    public static void startLoading(Context context, int receiver) {
        GetConciergeRequest request = new GetConciergeRequest(receiver);
        enqueueRequest(context, GetConciergeService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The call runs asynchronously, so the status updates below happen after execute has
        // returned.
        apiServer.getConcierge().enqueue(new Callback<GetConciergeResult>() {
            /**
             * Calls when network request fails
             */
            @Override
            public void onFailure(Call<GetConciergeResult> call, Throwable throwable) {
                String message = throwable.toString();
                LoadingIndicator.onRequestFailed();
                // ERROR marks only failures where no HTTP response arrived.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }

            /**
             * Calls when server sends response
             */
            @Override
            public void onResponse(Call<GetConciergeResult> call, Response<GetConciergeResult> response) {
                LoadingIndicator.onRequestFinished();
                // A non-2xx reply becomes an ApiSimpleErrorResult, so receivers tell errors from
                // data by the result's type.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                // DONE is set even for HTTP error statuses, because the server answered.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetConciergeService.this, request.getId(), request, result, response, null);
            }
        });
    }
}
