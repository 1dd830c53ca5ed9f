/*
 * Fetches the place category list and reports it through BaseService. start builds a first-page
 * request and queues it in the static pendingRequests list, which getQueue also returns. execute
 * marks the request PENDING and enqueues an asynchronous call with its paging values. The callback
 * marks it DONE and delivers the body or an error result, or marks it ERROR and notifies failure
 * when the call itself fails.
 */
package eu.dralania.cde.amenities.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.amenities.rest.GetPlaceCategoryListRequest;
import eu.dralania.cde.amenities.rest.GetPlaceCategoryListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service that gets from server list of place category
 */

public class GetPlaceCategoryListService extends BaseService {

    public static final String TAG = GetPlaceCategoryListService.class.getSimpleName();
    /**
     * Static, so start and every service instance share the same queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {

        // Only a GetPlaceCategoryListRequest may reach this service; any other type throws
        // ClassCastException.
        final GetPlaceCategoryListRequest request = (GetPlaceCategoryListRequest) apiBaseRequest;

        // update the status to indicate the request is being run
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Only paging values are sent, with no position or other filter.
        Call<GetPlaceCategoryListResult> call = apiServer.getPlaceCategoryList(
                request.getOffset(),
                request.getPage(),
                request.getLimit());

        call.enqueue(new Callback<GetPlaceCategoryListResult>() {

            @Override
            public void onResponse(Call<GetPlaceCategoryListResult> call, Response<GetPlaceCategoryListResult> response) {
                LoadingIndicator.onResponseReceived();

                // create the object to store the results returned from the request
                ApiBaseDataResult result;
                // A non-2xx status becomes an empty ApiSimpleErrorResult; a 2xx status passes the
                // body, which may be null.
                if (response.isSuccessful()) {
                    result = response.body();

                } else {
                    result = new ApiSimpleErrorResult();
                }

                // update the status to indicate the request is done
                request.setStatus(ApiBaseRequest.Status.DONE);
                // The status is set to DONE before delivery, so listeners see the finished state.
                deliverResult(GetPlaceCategoryListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetPlaceCategoryListResult> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                // update the status to indicate the request resulted in an error
                request.setStatus(ApiBaseRequest.Status.ERROR);

                // No response exists on a transport failure, so only the throwable is passed.
                notifyFailure(request.getId(), null, null, t);

            }
        });
    }

    public static void deliverResult(GetPlaceCategoryListService service, int id, ApiBaseRequest request,
                                      ApiBaseDataResult result, Response retrofitResponse, Throwable error) {
        // The error argument is ignored, and null is always forwarded.
        service.notifyResult(id, request, result, retrofitResponse, null);
    }

    /**
     * Queues a single request for the first page through BaseService.enqueueRequest.
     */
    public static void start(Context context, int id) {

        // Arguments map to offset 0, page 1 and limit 1000, since the constructor takes page
        // before limit, so one page can hold up to 1000 categories.
        GetPlaceCategoryListRequest request = new GetPlaceCategoryListRequest(id,0,1,1000);
        enqueueRequest(context, GetPlaceCategoryListService.class, request, pendingRequests);
    }
}
