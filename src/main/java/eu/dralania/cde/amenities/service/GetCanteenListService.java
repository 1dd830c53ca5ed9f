/*
 * Fetches a page of canteens near an optional position and reports it through BaseService. execute
 * marks the queued request PENDING and enqueues an asynchronous call with its paging and position
 * values. The callback marks it DONE and delivers the body or an error result, or marks it ERROR
 * and notifies failure when the call cannot complete. The static pendingRequests list is the queue
 * getQueue returns.
 */
package eu.dralania.cde.amenities.service;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.amenities.rest.GetCanteenListRequest;
import eu.dralania.cde.amenities.rest.GetCanteenListResult;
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
 * Service that gets from server list of canteen
 */

public class GetCanteenListService extends BaseService {

    public static final String TAG = GetCanteenListService.class.getSimpleName();
    /**
     * Static, so all instances of this service share one queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {

        // Only a GetCanteenListRequest may reach this service; any other type throws
        // ClassCastException.
        final GetCanteenListRequest request = (GetCanteenListRequest) apiBaseRequest;

        // update the status to indicate the request is being run
        request.setStatus(ApiBaseRequest.Status.PENDING);



        // Only paging and position are sent; unlike the amenity list, no category filter is
        // included.
        Call<GetCanteenListResult> call = apiServer.getCanteenList(
                request.getOffset(),
                request.getPage(),
                request.getLimit(),
                request.getLatitude(),
                request.getLongitude());

        call.enqueue(new Callback<GetCanteenListResult>() {

            @Override
            public void onResponse(Call<GetCanteenListResult> call, Response<GetCanteenListResult> response) {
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

                // The status is set to DONE before delivery, so the receiver sees the request
                // finished.
                deliverResult(GetCanteenListService.this, request.getId(), request, result, response, null);

            }

            @Override
            public void onFailure(Call<GetCanteenListResult> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                // update the status to indicate the request resulted in an error
                request.setStatus(ApiBaseRequest.Status.ERROR);

                // Only the throwable is reported, since a failed call has no response.
                notifyFailure(request.getId(), null, null, t);

            }
        });
    }

    public static void deliverResult(GetCanteenListService service, int id, ApiBaseRequest request,
                                      ApiBaseDataResult result, Response retrofitResponse, Throwable error) {
        // The error argument is ignored and null is always forwarded.
        service.notifyResult(id, request, result, retrofitResponse, null);
    }
}
