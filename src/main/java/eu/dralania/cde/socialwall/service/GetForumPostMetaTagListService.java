/*
 * Fetches the meta tag list of one forum post and delivers it to listeners. Requests reach execute
 * already built and are kept in the static pending list that getQueue exposes to the base class.
 * execute marks a request PENDING, sends it through apiServer and, in the async callback, sets
 * DONE with the body or an error result. On a failed call it sets ERROR and passes the throwable
 * on.
 */
package eu.dralania.cde.socialwall.service;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.rest.GetForumPostMetaTagListRequest;
import eu.dralania.cde.socialwall.rest.GetForumPostMetaTagListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetForumPostMetaTagListService extends BaseService {

    public static final String TAG = GetForumPostMetaTagListService.class.getSimpleName();

    /**
     * Static, so one queue serves every instance of this service.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(GetForumPostMetaTagListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // Only GetForumPostMetaTagListRequest objects may be queued here, or this cast throws
        // ClassCastException.
        final GetForumPostMetaTagListRequest request = (GetForumPostMetaTagListRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Only the forum post id is sent; this call carries no paging values.
        final Call<GetForumPostMetaTagListResult> rpcCall = apiServer.getForumPostMetaTagList(request.getForumPostId());
        rpcCall.enqueue(new Callback<GetForumPostMetaTagListResult>() {
            @Override
            public void onResponse(Call<GetForumPostMetaTagListResult> rpcCall, Response<GetForumPostMetaTagListResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                // A 2xx reply delivers the parsed body as the result. Other statuses deliver an
                // ApiSimpleErrorResult alongside the raw response.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // Any HTTP reply, successful or not, ends the request as DONE before listeners
                // hear about it.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetForumPostMetaTagListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetForumPostMetaTagListResult> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                // ERROR marks a call that produced no HTTP reply; listeners get notifyFailure with
                // the request id and throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
