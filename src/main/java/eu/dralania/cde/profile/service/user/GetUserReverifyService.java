/*
 * Queues a reverify lookup for a user and runs it against the API server without blocking.
 * startRequest builds a GetUserReverifyRequest and passes it, with the static pendingRequests
 * list, to BaseService.enqueueRequest. getQueue returns that same list, and execute then sends one
 * request. The Retrofit callback marks the request DONE for any HTTP reply or ERROR for a
 * transport failure, and reports through notifyResult or notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.rest.user.GetUserReverifyRequest;
import eu.dralania.cde.profile.rest.user.GetUserReverifyResult;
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

public class GetUserReverifyService extends BaseService {
    public static final String TAG = GetUserReverifyService.class.getSimpleName();
    /**
     * Static, so every instance of this service and every caller of startRequest share one queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void startRequest(final Context context, final int requestId, final String username) {
        LoadingIndicator.refresh();
        enqueueRequest(context, GetUserReverifyService.class, new GetUserReverifyRequest(requestId, username), pendingRequests);
    }

    public static void deliverResult(final GetUserReverifyService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
        service.notifyResult(id, request, result, response, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        final GetUserReverifyRequest request = (GetUserReverifyRequest) baseRequest;
        // PENDING is set before the call is enqueued, so the request counts as in flight while
        // Retrofit waits.
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final GetUserReverifyService service = this;
        apiServer.getUserReverify(request.getEmail()).enqueue(new Callback<GetUserReverifyResult>() {
            @Override
            public void onResponse(Call<GetUserReverifyResult> call, Response<GetUserReverifyResult> response) {
                LoadingIndicator.refresh();
                // Only codes 200 to 299 count as success. A 404, for example, yields an
                // ApiSimpleErrorResult, yet the request still ends DONE rather than ERROR. A 2xx
                // reply with no body passes null on.
                final ApiBaseDataResult resultModel = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<GetUserReverifyResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
