/*
 * Queues requests for pages of news and runs each one through Retrofit, reporting the outcome
 * under the caller's request id. startRequest adds a paging request to the static queue, and
 * getQueue hands that same list to the base service. execute marks the request pending and sends
 * the call. Its callback then marks the request done or error before notifying listeners.
 */
package eu.dralania.cde.news.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.news.rest.GetNewsListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBasePagingRequest;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of news (GET news) for the news list.
 */
public class GetNewsListService extends BaseService {

    public static final String TAG = GetNewsListService.class.getSimpleName();

    /**
     * Static, so every instance of the service and every call to startRequest share this one
     * queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void startRequest(Context context, int id, int offset, int page, int limit) {
        // The base constructor takes limit before page, so the arguments are passed in a different
        // order from this method's parameters.
        enqueueRequest(context, GetNewsListService.class, new ApiBasePagingRequest(id, offset, limit, page), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(ApiBaseRequest apiRequest) {
        final ApiBasePagingRequest request = (ApiBasePagingRequest) apiRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getNewsList(request.getOffset(), request.getPage(), request.getLimit()).enqueue(new Callback<GetNewsListResult>() {
            @Override
            public void onResponse(Call<GetNewsListResult> call, Response<GetNewsListResult> response) {
                LoadingIndicator.onResponseReceived();
                // A non-2xx response is reported as an ApiSimpleErrorResult in place of the body,
                // so listeners receive a result object either way.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyResult(request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetNewsListResult> call, Throwable t) {
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
