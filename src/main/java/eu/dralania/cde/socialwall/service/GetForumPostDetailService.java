/*
 * Retrieves the details of a single forum post and passes them to listeners.
 * startGetForumPostDetail wraps the post id in a request and queues it on the class-wide static
 * list that getQueue returns. execute sends the request through apiServer after marking it
 * PENDING. The asynchronous callback finishes it as DONE with the parsed body or an error result,
 * or as ERROR with the throwable when no reply arrives.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.rest.GetForumPostDetailRequest;
import eu.dralania.cde.socialwall.rest.GetForumPostDetailResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetForumPostDetailService extends BaseService {

    public static final String TAG = GetForumPostDetailService.class.getSimpleName();

    /**
     * Static and shared: the starter adds to it through enqueueRequest, and the base class reaches
     * it through getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(GetForumPostDetailService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    /**
     * The request id chosen by the caller travels with the request and is used later to tag the
     * delivered result or failure.
     */
    public static void startGetForumPostDetail(final Context context, int requestId, int forumPostId) {
        final GetForumPostDetailRequest request
                = new GetForumPostDetailRequest(requestId, forumPostId);

        enqueueRequest(context, GetForumPostDetailService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // Only GetForumPostDetailRequest instances may be queued here, or this cast throws.
        final GetForumPostDetailRequest request = (GetForumPostDetailRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        final Call<GetForumPostDetailResult> rpcCall = apiServer.getForumPostDetail(request.getForumPostId());
        rpcCall.enqueue(new Callback<GetForumPostDetailResult>() {
            @Override
            public void onResponse(Call<GetForumPostDetailResult> rpcCall, Response<GetForumPostDetailResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                // Only the 2xx check decides the branch. On success the body object itself becomes
                // the result; otherwise a fresh ApiSimpleErrorResult is used, while the response
                // is still passed on.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE covers both successful and error HTTP statuses; ERROR is kept for the
                // failure callback below.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetForumPostDetailService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetForumPostDetailResult> call, Throwable t) {
                t.toString();

                // The loading indicator gets onRequestFailed here instead of onRequestFinished, so
                // it can tell a transport failure from an answered call.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
