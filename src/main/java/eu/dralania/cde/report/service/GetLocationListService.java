/*
 * Loads the location list from the API server as a queued request. start creates a
 * GetLocationListRequest for the given id and passes it, with the static pendingRequests list, to
 * enqueueRequest, and getQueue returns that list. execute runs one asynchronous Retrofit call per
 * request. A received response, whatever its status code, marks the request DONE and is handed to
 * notifyResult, while a call that fails without a response marks it ERROR and goes to
 * notifyFailure.
 */
package eu.dralania.cde.report.service;

import android.content.Context;

import eu.dralania.cde.report.rest.GetLocationListRequest;
import eu.dralania.cde.report.rest.GetLocationListResult;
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

public class GetLocationListService extends BaseService {

    public static final String logTag = GetLocationListService.class.getSimpleName();

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int requestId) {
        GetLocationListRequest request = new GetLocationListRequest(requestId);
        GetLocationListService.enqueueRequest(context, GetLocationListService.class, request,
                GetLocationListService.pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetLocationListResult> call = apiServer.getLocationList();

        call.enqueue(new Callback<GetLocationListResult>() {
            @Override
            public void onResponse(final Call<GetLocationListResult> call,
                                   final Response<GetLocationListResult> response) {

                // Runs for every response that arrives, error statuses included, so only onFailure
                // reports a failed request to the indicator.
                LoadingIndicator.onRequestSucceeded();

                ApiBaseDataResult responseBody = response.isSuccessful() ?
                        response.body() : new ApiSimpleErrorResult();

                // The status is updated before delivery, so whatever notifyResult reaches already
                // sees DONE.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetLocationListService.this, request.getId(), request,
                        responseBody, response, null);

            }

            @Override
            public void onFailure(final Call<GetLocationListResult> call, final Throwable t) {

                String tag = GetLocationListService.logTag;
                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    public static void deliverResult(GetLocationListService service, int resultId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyResult(resultId, request, result, response, null);
    }


}
