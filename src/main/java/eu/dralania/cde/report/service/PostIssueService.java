/*
 * Submits an issue, described by a PostIssueModel, to the API server as a queued request. start
 * stores the caller's id and model in a PostIssueRequest and passes it, with the static
 * pendingRequests list, to enqueueRequest, and getQueue returns that list. execute sends the model
 * in an asynchronous Retrofit call. It then marks the request DONE and reports any HTTP response
 * through notifyResult, or marks it ERROR and reports a transport failure through notifyFailure.
 */
package eu.dralania.cde.report.service;

import android.content.Context;

import eu.dralania.cde.report.model.PostIssueModel;
import eu.dralania.cde.report.rest.PostIssueRequest;
import eu.dralania.cde.report.rest.PostIssueResult;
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

public class PostIssueService extends BaseService {

    public static final String logTag = PostIssueService.class.getSimpleName();

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int requestId, PostIssueModel data) {
        PostIssueRequest request = new PostIssueRequest(requestId, data);
        PostIssueService.enqueueRequest(context, PostIssueService.class, request,
                PostIssueService.pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest _request) {
        // The cast needs a PostIssueRequest, which is what start builds, and any other
        // ApiBaseRequest subtype would throw ClassCastException here.
        final PostIssueRequest request = (PostIssueRequest) _request;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The model given to start becomes the payload of the API call.
        Call<PostIssueResult> call = apiServer.postIssue(request.getData());

        call.enqueue(new Callback<PostIssueResult>() {
            @Override
            public void onResponse(final Call<PostIssueResult> call,
                                   final Response<PostIssueResult> response) {

                LoadingIndicator.onRequestSucceeded();

                // A rejected submission, for example status 400, gives isSuccessful() false and is
                // delivered as an ApiSimpleErrorResult with status DONE, not as a failure.
                ApiBaseDataResult responseBody = response.isSuccessful() ?
                        response.body() : new ApiSimpleErrorResult();

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(PostIssueService.this, request.getId(), request,
                        responseBody, response, null);

            }

            @Override
            public void onFailure(final Call<PostIssueResult> call, final Throwable t) {

                String tag = PostIssueService.logTag;
                t.toString();

                LoadingIndicator.onRequestFailed();

                // ERROR is set before notifyFailure, so the request's final status is in place
                // when the failure is reported.
                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    public static void deliverResult(PostIssueService service, int resultId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyResult(resultId, request, result, response, null);
    }


}
