/*
 * Fetches a page of amenities near an optional position, filtered by optional categories, and
 * reports it through BaseService. start builds a first-page request and queues it in the static
 * pendingRequests list, which getQueue also returns. execute marks the request PENDING and
 * enqueues an asynchronous call. The callback marks it DONE and delivers the body or an error
 * result, or, on a transport failure, marks it ERROR and notifies failure.
 */
package eu.dralania.cde.amenities.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.amenities.rest.GetAmenityListRequest;
import eu.dralania.cde.amenities.rest.GetAmenityListResult;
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
 * Service that gets from server list of amenity
 */

public class GetAmenityListService extends BaseService {

    public static final String TAG = GetAmenityListService.class.getSimpleName();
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

        // Only a GetAmenityListRequest may be queued here; any other type throws
        // ClassCastException.
        final GetAmenityListRequest request = (GetAmenityListRequest) apiBaseRequest;

        // update the status to indicate the request is being run
        request.setStatus(ApiBaseRequest.Status.PENDING);


        // The arguments follow the order offset, page, limit, latitude, longitude, categories, and
        // any of them may be null.
        Call<GetAmenityListResult> call = apiServer.getAmenityList(
                request.getOffset(),
                request.getPage(),
                request.getLimit(),
                request.getLatitude(),
                request.getLongitude(),
                request.getPlacesCategoryArray());

        call.enqueue(new Callback<GetAmenityListResult>() {

            @Override
            public void onResponse(Call<GetAmenityListResult> call, Response<GetAmenityListResult> response) {
                LoadingIndicator.onResponseReceived();

                // create the object to store the results returned from the request
                ApiBaseDataResult result;
                // A non-2xx status yields an empty ApiSimpleErrorResult; a 2xx status passes the
                // body, which may be null if the server sent none.
                if (response.isSuccessful()) {
                    result = response.body();

                } else {
                    result = new ApiSimpleErrorResult();
                }

                // update the status to indicate the request is done
                request.setStatus(ApiBaseRequest.Status.DONE);
                // The status is already DONE when listeners receive the result.
                deliverResult(GetAmenityListService.this, request.getId(), request, result, response, null);

            }

            @Override
            public void onFailure(Call<GetAmenityListResult> call, Throwable t) {
                t.toString();

                LoadingIndicator.onRequestFailed();

                // update the status to indicate the request resulted in an error
                request.setStatus(ApiBaseRequest.Status.ERROR);

                // No response exists when the call itself failed, so only the throwable is
                // reported.
                notifyFailure(request.getId(), null, null, t);

            }
        });
    }

    public static void deliverResult(GetAmenityListService service, int id, ApiBaseRequest request,
                                      ApiBaseDataResult result, Response retrofitResponse, Throwable error) {
        // Whatever error is given, null is forwarded in its place.
        service.notifyResult(id, request, result, retrofitResponse, null);
    }

    /**
     * Builds a first-page request, for example limit 20 gives offset 0, page 1, limit 20, with the
     * given position and no category filter, then queues it through BaseService.enqueueRequest.
     */
    public static void start(Context context, int id, Double latitude, Double longitude, Integer limit) {

        GetAmenityListRequest request = new GetAmenityListRequest(id, 0, 1, limit, latitude, longitude,null);
        enqueueRequest(context, GetAmenityListService.class, request, pendingRequests);
    }
}
