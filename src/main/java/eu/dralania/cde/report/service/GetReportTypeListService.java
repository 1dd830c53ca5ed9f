/*
 * Retrieves the report type list from the API server as a queued request. start builds a
 * GetReportTypeListRequest from the caller's id and enqueues it with the static pendingRequests
 * list, the same list getQueue returns. In execute the request moves to PENDING first. It then
 * becomes DONE once any HTTP response arrives, with the body or an ApiSimpleErrorResult delivered
 * through notifyResult, or ERROR when the call fails outright, reported through notifyFailure.
 */
package eu.dralania.cde.report.service;

import android.content.Context;

import eu.dralania.cde.report.rest.GetReportTypeListRequest;
import eu.dralania.cde.report.rest.GetReportTypeListResult;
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

public class GetReportTypeListService extends BaseService {

    public static final String logTag = GetReportTypeListService.class.getSimpleName();

    /**
     * One list for the whole class, reached from start without an instance and from getQueue on
     * each instance.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int requestId) {
        GetReportTypeListRequest request = new GetReportTypeListRequest(requestId);
        GetReportTypeListService.enqueueRequest(context, GetReportTypeListService.class, request,
                GetReportTypeListService.pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetReportTypeListResult> call = apiServer.getReportTypeList();

        call.enqueue(new Callback<GetReportTypeListResult>() {
            @Override
            public void onResponse(final Call<GetReportTypeListResult> call,
                                   final Response<GetReportTypeListResult> response) {

                // Called on every arriving response, even a non-2xx one, because a completed
                // exchange counts as a succeeded request here.
                LoadingIndicator.onRequestSucceeded();

                ApiBaseDataResult responseBody = response.isSuccessful() ?
                        response.body() : new ApiSimpleErrorResult();

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetReportTypeListService.this, request.getId(), request,
                        responseBody, response, null);

            }

            @Override
            public void onFailure(final Call<GetReportTypeListResult> call, final Throwable t) {

                String tag = GetReportTypeListService.logTag;
                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                // Passes only the request id and the throwable, so no request or result object
                // goes with a failure.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    /**
     * Takes the service explicitly and forwards the id, request, result and response to its
     * notifyResult.
     */
    public static void deliverResult(GetReportTypeListService service, int resultId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyResult(resultId, request, result, response, null);
    }


}
