/*
 * Loads a page of forum posts, optionally filtered by forum tags, from one of two server
 * endpoints. startGetForumPostList packs paging values, tags and a dashboard flag into a request
 * and queues it on the static list that getQueue returns. execute reads the flag to pick the
 * endpoint, marks the request PENDING and sends it. The asynchronous callback sets DONE and
 * delivers the body or an error result on any HTTP reply, or sets ERROR and reports the throwable
 * on failure.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.cde.socialwall.rest.GetForumPostListRequest;
import eu.dralania.cde.socialwall.rest.GetForumPostListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetForumPostListService extends BaseService {

    public static final String TAG = GetForumPostListService.class.getSimpleName();

    /**
     * Static list used both by the starter and, through getQueue, by the base class; all instances
     * see the same entries.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(GetForumPostListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    /**
     * Offset, page and limit are boxed Integers and are handed to the request unchanged, null
     * included. The request is also given the ForumTag list, from which execute later reads only
     * getForumTagIdList.
     */
    public static void startGetForumPostList(final Context context, int requestId, Integer offset, Integer page, Integer limit, List<ForumTag> forumTags, boolean forDashboard) {
        final GetForumPostListRequest request
                = new GetForumPostListRequest(requestId, offset, page, limit, forumTags, forDashboard);

        enqueueRequest(context, GetForumPostListService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        final GetForumPostListRequest request = (GetForumPostListRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetForumPostListResult> rpcCall;
        // The flag set at start time selects the endpoint. For example, forDashboard true calls
        // getForumPostListForDashboard and false calls getForumPostList. Both receive the same
        // four arguments and return the same result type, so the callback below serves both.
        if (request.isForDashboard()) {
            rpcCall = apiServer.getForumPostListForDashboard(request.getOffset(), request.getPage(), request.getLimit(), request.getForumTagIdList());
        } else {
            rpcCall = apiServer.getForumPostList(request.getOffset(), request.getPage(), request.getLimit(), request.getForumTagIdList());
        }
        rpcCall.enqueue(new Callback<GetForumPostListResult>() {
            @Override
            public void onResponse(Call<GetForumPostListResult> rpcCall, Response<GetForumPostListResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // 2xx delivers the parsed GetForumPostListResult; any other status delivers
                    // ApiSimpleErrorResult and still ends as DONE.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetForumPostListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetForumPostListResult> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                // ERROR is set only here, where the call produced no HTTP reply at all.
                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
