/*
 * Fetches the current tag list of one forum post through a paged call and delivers it to
 * listeners. Requests arrive in execute already built, with post id and paging values set by
 * whoever created them, and sit in the static pending list that getQueue exposes to the base
 * class. execute marks a request PENDING and sends it. The callback sets DONE and delivers the
 * body or an error result on any HTTP reply, or sets ERROR and reports the throwable when the call
 * fails.
 */
package eu.dralania.cde.socialwall.service;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.rest.GetForumPostCurrentTagListRequest;
import eu.dralania.cde.socialwall.rest.GetForumPostCurrentTagListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetForumPostCurrentTagListService extends BaseService {

    public static final String TAG = GetForumPostCurrentTagListService.class.getSimpleName();

    /**
     * Shared by all instances through the static field; getQueue returns this exact list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(GetForumPostCurrentTagListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // The cast requires every request in this queue to be a GetForumPostCurrentTagListRequest;
        // anything else throws ClassCastException.
        final GetForumPostCurrentTagListRequest request = (GetForumPostCurrentTagListRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Post id and the three paging values go to the server unchecked, exactly as the request
        // holds them.
        final Call<GetForumPostCurrentTagListResult> rpcCall = apiServer.getForumPostCurrentTagList(request.getPostId(), request.getOffset(), request.getPage(), request.getLimit());
        rpcCall.enqueue(new Callback<GetForumPostCurrentTagListResult>() {
            @Override
            public void onResponse(Call<GetForumPostCurrentTagListResult> rpcCall, Response<GetForumPostCurrentTagListResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                // A 2xx reply delivers the parsed body. Any other status delivers an
                // ApiSimpleErrorResult and still counts as DONE, not ERROR.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetForumPostCurrentTagListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetForumPostCurrentTagListResult> call, Throwable t) {
                // Transport failure path: the indicator is told the request failed and the status
                // becomes ERROR before listeners are notified.
                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
