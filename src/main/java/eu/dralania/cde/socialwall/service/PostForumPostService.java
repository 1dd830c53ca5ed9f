/*
 * Sends a new forum post to the server as a queued background request. The static enqueue wraps
 * the user id and post in a PostForumPostRequest and passes it to BaseService.enqueueRequest along
 * with this class's pendingRequests list, which getQueue returns. The execute method marks the
 * request PENDING and sends it asynchronously through Retrofit. On any HTTP response it marks the
 * request DONE and passes either the body or a generic error result to notifyResult through
 * deliverResult. On a transport failure it marks the request ERROR and calls notifyFailure with
 * the throwable.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.cde.socialwall.rest.PostForumPostParam;
import eu.dralania.cde.socialwall.rest.PostForumPostRequest;
import eu.dralania.cde.socialwall.rest.PostForumPostResult;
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

public class PostForumPostService extends BaseService {

    public static final String TAG = PostForumPostService.class.getSimpleName();

    /**
     * The list is static, so every instance and the static enqueue use the same list without
     * needing a service object.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void enqueue(Context context, int userId, ForumPost forumPost) {
        BaseService.enqueueRequest(context, PostForumPostService.class, new PostForumPostRequest(userId, forumPost),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast assumes only PostForumPostRequest objects reach this service's queue, which is
        // all that enqueue ever adds; any other request type would throw ClassCastException here.
        final PostForumPostRequest postForumPostRequest = (PostForumPostRequest)request;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The post is wrapped in a PostForumPostParam before sending, and the call is enqueued, so
        // the callbacks below run later rather than before execute returns.
        apiServer.postForumPost(new PostForumPostParam(postForumPostRequest.getForumPost())).enqueue(
                new Callback<PostForumPostResult>() {
                    @Override
                    public void onResponse(Call<PostForumPostResult> call, Response<PostForumPostResult> response) {
                        LoadingIndicator.onResponseReceived();
                        ApiBaseDataResult apiBaseDataResult;

                        // Retrofit calls onResponse for error HTTP statuses too, so a 4xx or 5xx
                        // reply takes the else branch and its body is replaced by an
                        // ApiSimpleErrorResult.
                        if (response.isSuccessful()) {
                            apiBaseDataResult = response.body();
                        }
                        else {
                            apiBaseDataResult = new ApiSimpleErrorResult();
                        }

                        // DONE is set for both successful and error HTTP replies; only onFailure
                        // sets ERROR.
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(PostForumPostService.this, request.getId(), request, apiBaseDataResult,
                                response, null);
                    }

                    @Override
                    public void onFailure(Call<PostForumPostResult> call, Throwable t) {
                        t.toString();
                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        // No request object or response exists on this path, so only the id and
                        // the throwable are passed on.
                        notifyFailure(request.getId(), null, null, t);
                    }

                });
    }

    /**
     * Whatever is passed as t, notifyResult always receives null as its throwable.
     */
    public static void deliverResult(PostForumPostService service, int receiverId, ApiBaseRequest request,
                                      ApiBaseDataResult result,
                                      Response response, Throwable t) {
        service.notifyResult(receiverId, request, result, response, null);
    }
}
