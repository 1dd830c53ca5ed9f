/*
 * Sends a forum tag to the server as a queued background request. The static enqueue wraps the
 * user id and tag model in a PostForumTagRequest and adds it, through BaseService.enqueueRequest,
 * to the shared pendingRequests list that getQueue returns. The execute method marks the request
 * PENDING and calls the API asynchronously. Any HTTP reply leads to DONE and a notifyResult call
 * carrying either the body or an ApiSimpleErrorResult. A transport failure leads to ERROR and
 * notifyFailure.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import eu.dralania.cde.socialwall.model.ForumTagModel;
import eu.dralania.cde.socialwall.rest.PostForumTagRequest;
import eu.dralania.cde.socialwall.rest.PostForumTagResult;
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

public class PostForumTagService extends BaseService {

    public static final String TAG = PostForumTagService.class.getSimpleName();

    /**
     * The list is static and shared by all instances, so enqueue can add to it without a service
     * object.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void enqueue(Context context, int userId, ForumTagModel forumTagModel) {
        BaseService.enqueueRequest(context, PostForumTagService.class,
                new PostForumTagRequest(userId, forumTagModel),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast holds only because enqueue adds nothing but PostForumTagRequest objects to this
        // queue.
        final PostForumTagRequest postForumTagRequest = (PostForumTagRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Unlike the post service, this passes the tag model to the API directly, without a
        // separate parameter object.
        apiServer.postForumTag(postForumTagRequest.getForumTagModel()).enqueue(
                new Callback<PostForumTagResult>() {
                    @Override
                    public void onResponse(Call<PostForumTagResult> call, Response<PostForumTagResult> response) {
                        LoadingIndicator.onResponseReceived();
                        ApiBaseDataResult apiBaseDataResult;

                        // Non-2xx replies also arrive in onResponse. The else branch substitutes a
                        // generic error result, so receivers never get an error body here.
                        if (response.isSuccessful()) {
                            apiBaseDataResult = response.body();
                        } else {
                            apiBaseDataResult = new ApiSimpleErrorResult();
                        }

                        // The status is DONE whether the HTTP call succeeded or not; ERROR is
                        // reserved for onFailure.
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(PostForumTagService.this, request.getId(), request, apiBaseDataResult,
                                response, null);
                    }

                    @Override
                    public void onFailure(Call<PostForumTagResult> call, Throwable t) {
                        t.toString();
                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        // There is no response on the failure path, so only the request id and the
                        // throwable reach the listeners.
                        notifyFailure(request.getId(), null, null, t);
                    }

                });
    }

    /**
     * The t argument is not forwarded; notifyResult always gets null as its throwable.
     */
    public static void deliverResult(PostForumTagService service, int receiverId, ApiBaseRequest request,
                                      ApiBaseDataResult result,
                                      Response response, Throwable t) {
        service.notifyResult(receiverId, request, result, response, null);
    }
}
