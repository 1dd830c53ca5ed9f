/*
 * Sends a PostReportModel to the API server as a queued report submission. start wraps the
 * caller's id and report in a PostReportRequest and enqueues it, together with the static
 * pendingRequests list that getQueue also returns. execute posts the report asynchronously through
 * Retrofit. An HTTP response of any status marks the request DONE and goes to notifyResult with
 * either the typed body or an ApiSimpleErrorResult, and a call that gets no response marks it
 * ERROR and goes to notifyFailure.
 */
package eu.dralania.cde.report.service;

import android.content.Context;

import eu.dralania.cde.report.model.PostReportModel;
import eu.dralania.cde.report.rest.PostReportRequest;
import eu.dralania.cde.report.rest.PostReportResult;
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

public class PostReportService extends BaseService {

    public static final String logTag = PostReportService.class.getSimpleName();

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int requestId, PostReportModel report) {
        PostReportRequest request = new PostReportRequest(requestId, report);
        PostReportService.enqueueRequest(context, PostReportService.class, request,
                PostReportService.pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest _request) {
        // Downcast so getReport is available. It holds for requests built by start, and another
        // ApiBaseRequest subtype would throw ClassCastException.
        final PostReportRequest request = (PostReportRequest) _request;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<PostReportResult> call = apiServer.postReport(request.getReport());

        call.enqueue(new Callback<PostReportResult>() {
            @Override
            public void onResponse(final Call<PostReportResult> call,
                                   final Response<PostReportResult> response) {

                // Fires for every received response, including error statuses such as 500.
                LoadingIndicator.onRequestSucceeded();

                ApiBaseDataResult responseBody = response.isSuccessful() ?
                        response.body() : new ApiSimpleErrorResult();

                // Status is set before delivery, so the request is already DONE when notifyResult
                // runs.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(PostReportService.this, request.getId(), request,
                        responseBody, response, null);

            }

            @Override
            public void onFailure(final Call<PostReportResult> call, final Throwable t) {

                String tag = PostReportService.logTag;
                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    public static void deliverResult(PostReportService service, int resultId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyResult(resultId, request, result, response, null);
    }


}
