/*
 * Loads the comments of one forum post with a single paged call and delivers them to listeners.
 * startGetForumPostCommentList builds the request with fixed paging values and queues it on the
 * static pending list that getQueue also returns. execute sends it through apiServer and marks it
 * PENDING. The async callback then sets DONE and delivers the parsed body or an error result for
 * any HTTP reply, or sets ERROR and reports the throwable when the call itself fails.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.rest.GetForumPostCommentListRequest;
import eu.dralania.cde.socialwall.rest.GetForumPostCommentListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetForumPostCommentListService extends BaseService {

    public static final String TAG = GetForumPostCommentListService.class.getSimpleName();

    /**
     * One static list shared by the starter and every instance; the base class reads it through
     * getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(GetForumPostCommentListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    public static void startGetForumPostCommentList(final Context context, int requestId, int forumPostId) {
        final GetForumPostCommentListRequest request
                = new GetForumPostCommentListRequest(requestId, forumPostId, 0, 1, 1000);

        enqueueRequest(context, GetForumPostCommentListService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // Only GetForumPostCommentListRequest objects may be queued here; any other type fails
        // this cast.
        final GetForumPostCommentListRequest request = (GetForumPostCommentListRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        final Call<GetForumPostCommentListResult> rpcCall = apiServer.getForumPostCommentList(request.getForumPostId(), request.getOffset(), request.getPage(), request.getLimit());
        rpcCall.enqueue(new Callback<GetForumPostCommentListResult>() {
            @Override
            public void onResponse(Call<GetForumPostCommentListResult> rpcCall, Response<GetForumPostCommentListResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // On 2xx the parsed GetForumPostCommentListResult is delivered as is. Other
                    // statuses yield a bare ApiSimpleErrorResult, though the raw response is still
                    // passed along for listeners that need it.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // Set before delivery, so a listener that inspects the request's status already
                // sees it finished.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetForumPostCommentListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetForumPostCommentListResult> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                // Only the request id and the throwable are reported; no result or response exists
                // on this path.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
