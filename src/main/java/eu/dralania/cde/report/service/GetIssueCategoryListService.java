/*
 * Fetches the issue category list from the API server as a queued, asynchronous request. The
 * static start method wraps a caller-chosen request id in a GetIssueCategoryListRequest. It passes
 * that request, with this class and the static pendingRequests list, to the inherited
 * enqueueRequest, and getQueue hands the same list back to the base class. execute marks the
 * request PENDING and fires a Retrofit call whose callbacks set the final status and report the
 * outcome through notifyResult or notifyFailure.
 */
package eu.dralania.cde.report.service;

import android.content.Context;

import eu.dralania.cde.report.rest.GetIssueCategoryListRequest;
import eu.dralania.cde.report.rest.GetIssueCategoryListResult;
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

public class GetIssueCategoryListService extends BaseService {

    public static final String logTag = GetIssueCategoryListService.class.getSimpleName();

    /**
     * Static, so start, which has no instance, and getQueue on any instance both refer to one
     * shared list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int requestId) {
        GetIssueCategoryListRequest request = new GetIssueCategoryListRequest(requestId);
        GetIssueCategoryListService.enqueueRequest(context, GetIssueCategoryListService.class, request,
                GetIssueCategoryListService.pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Set before the call is made, so the request reads as PENDING for the whole round trip.
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetIssueCategoryListResult> call = apiServer.getIssueCategoryList();

        // enqueue returns at once, and Retrofit later runs exactly one of the two callbacks below.
        call.enqueue(new Callback<GetIssueCategoryListResult>() {
            @Override
            public void onResponse(final Call<GetIssueCategoryListResult> call,
                                   final Response<GetIssueCategoryListResult> response) {

                LoadingIndicator.onRequestSucceeded();

                // Any HTTP response lands here. A 404, say, gives isSuccessful() false, so an
                // ApiSimpleErrorResult replaces the typed body and the outcome still goes through
                // notifyResult with status DONE.
                ApiBaseDataResult responseBody = response.isSuccessful() ?
                        response.body() : new ApiSimpleErrorResult();

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetIssueCategoryListService.this, request.getId(), request,
                        responseBody, response, null);

            }

            @Override
            public void onFailure(final Call<GetIssueCategoryListResult> call, final Throwable t) {

                String tag = GetIssueCategoryListService.logTag;
                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    public static void deliverResult(GetIssueCategoryListService service, int resultId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyResult(resultId, request, result, response, null);
    }


}
