/*
 * Follows or unfollows a forum post for the current session and reports only whether the server
 * accepted it. startPostForumPostFollowChange stores the ForumPost and a follow flag in a request
 * and queues it on the static list that getQueue returns. execute picks one of two endpoints by
 * the flag, marks the request PENDING and sends it. The callback sets DONE with a confirm or error
 * result, or sets ERROR and reports the throwable when the call fails.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.cde.socialwall.rest.PostForumPostFollowChangeRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostForumPostFollowChangeService extends BaseService {

    public static final String TAG = PostForumPostFollowChangeService.class.getSimpleName();

    /**
     * Static queue shared by every instance and the starter; getQueue exposes the same list to the
     * base class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(PostForumPostFollowChangeService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    /**
     * The whole ForumPost is stored, but execute reads only its id, and only when the request
     * actually runs.
     */
    public static void startPostForumPostFollowChange(final Context context, int requestId, ForumPost forumPost, boolean follow) {
        final PostForumPostFollowChangeRequest request
                = new PostForumPostFollowChangeRequest(requestId, forumPost, follow);

        enqueueRequest(context, PostForumPostFollowChangeService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // Only PostForumPostFollowChangeRequest objects may be queued here, or this cast throws.
        final PostForumPostFollowChangeRequest request = (PostForumPostFollowChangeRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<ResponseBody> rpcCall;
        // Both endpoints return a raw ResponseBody, so one callback handles either. For example,
        // follow true calls postForumPostFollow with the post id, and false calls
        // deleteForumPostUnfollow with the same id.
        if (request.isFollow()) {
            rpcCall = apiServer.postForumPostFollow(request.getForumPost().getId());
        } else {
            rpcCall = apiServer.deleteForumPostUnfollow(request.getForumPost().getId());
        }
        rpcCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> rpcCall, Response<ResponseBody> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // The reply body is never read: 2xx gives an empty ApiConfirmResult and any
                    // other status gives an ApiSimpleErrorResult, both ending as DONE.
                    result = new ApiConfirmResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(PostForumPostFollowChangeService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                // ERROR is used only for calls that got no HTTP reply; listeners then receive
                // notifyFailure with the throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
