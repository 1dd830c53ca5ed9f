/*
 * Sends a new comment for one forum post to the server and delivers the server's reply to
 * listeners. startPostForumPostComment stores the post id and Comment in a request and queues it
 * on the static list that getQueue returns. execute wraps the comment in a
 * PostForumPostCommentParam, marks the request PENDING and sends it. The async callback sets DONE
 * with the parsed body or an error result on any HTTP reply, or sets ERROR and reports the
 * throwable on failure.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.model.Comment;
import eu.dralania.cde.socialwall.rest.PostForumPostCommentParam;
import eu.dralania.cde.socialwall.rest.PostForumPostCommentRequest;
import eu.dralania.cde.socialwall.rest.PostForumPostCommentResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostForumPostCommentService extends BaseService {

    public static final String TAG = PostForumPostCommentService.class.getSimpleName();

    /**
     * Static, so every instance and the starter share this queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(PostForumPostCommentService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    /**
     * The Comment object is stored in the request as given. It is read again only when execute
     * runs, so its contents at that point are what gets sent.
     */
    public static void startPostForumPostComment(final Context context, int requestId, int forumPostId, Comment comment) {
        final PostForumPostCommentRequest request
                = new PostForumPostCommentRequest(requestId, forumPostId, comment);

        enqueueRequest(context, PostForumPostCommentService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // Only PostForumPostCommentRequest objects may be queued here, or this cast throws
        // ClassCastException.
        final PostForumPostCommentRequest request = (PostForumPostCommentRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The comment is wrapped in a new PostForumPostCommentParam for each execution and passed
        // with the post id to apiServer.postForumPostComment.
        final Call<PostForumPostCommentResult> rpcCall = apiServer.postForumPostComment(request.getForumPostId(), new PostForumPostCommentParam(request.getComment()));
        rpcCall.enqueue(new Callback<PostForumPostCommentResult>() {
            @Override
            public void onResponse(Call<PostForumPostCommentResult> rpcCall, Response<PostForumPostCommentResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                // A 2xx reply delivers the parsed PostForumPostCommentResult. Any other status
                // delivers an ApiSimpleErrorResult and still ends as DONE.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(PostForumPostCommentService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<PostForumPostCommentResult> call, Throwable t) {
                t.toString();

                // No HTTP reply arrived, so the indicator is told of a failure and the request
                // ends in ERROR before listeners are notified.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
