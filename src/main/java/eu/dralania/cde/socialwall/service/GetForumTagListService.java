/*
 * Loads the full list of forum tags with one paged call and delivers it to listeners.
 * startGetForumTagList builds a request with fixed paging values and queues it on the static list
 * that getQueue returns. execute marks the request PENDING and sends it. The async callback then
 * sets DONE with the parsed body or an error result, or sets ERROR and reports the throwable when
 * no reply arrives.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.rest.GetForumTagListRequest;
import eu.dralania.cde.socialwall.rest.GetForumTagListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetForumTagListService extends BaseService {

    public static final String TAG = GetForumTagListService.class.getSimpleName();

    /**
     * Static queue shared by the starter and all instances; the base class reads it through
     * getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void deliverResult(GetForumTagListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    /**
     * Takes no filter: every call asks for the same first page of tags.
     */
    public static void startGetForumTagList(final Context context, int requestId) {
        final GetForumTagListRequest request
                = new GetForumTagListRequest(requestId, 0, 1, 1000);

        enqueueRequest(context, GetForumTagListService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // Every request in this queue must be a GetForumTagListRequest for this cast to succeed.
        final GetForumTagListRequest request = (GetForumTagListRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        final Call<GetForumTagListResult> rpcCall = apiServer.getForumTagList(request.getOffset(), request.getPage(), request.getLimit());
        rpcCall.enqueue(new Callback<GetForumTagListResult>() {
            @Override
            public void onResponse(Call<GetForumTagListResult> rpcCall, Response<GetForumTagListResult> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // 2xx delivers the parsed GetForumTagListResult; other statuses deliver an
                    // ApiSimpleErrorResult and still count as DONE.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetForumTagListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetForumTagListResult> call, Throwable t) {
                t.toString();

                // Reached only on transport failure, so the status becomes ERROR and the throwable
                // is reported instead of a result.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
