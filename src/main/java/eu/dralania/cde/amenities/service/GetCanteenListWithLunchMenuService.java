package eu.dralania.cde.amenities.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.amenities.model.Place;
import eu.dralania.cde.amenities.rest.GetCanteenListRequest;
import eu.dralania.cde.amenities.rest.GetCanteenListResult;
import eu.dralania.cde.amenities.rest.GetCanteenLunchmenuListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Service that gets from server canteen list of places, and then loads the lunch menu
 * of each one. If any lunch menu cannot be loaded, an error result is delivered instead of the list.
 */

public class GetCanteenListWithLunchMenuService extends BaseService {

    public static final String TAG = GetCanteenListWithLunchMenuService.class.getSimpleName();
    /**
     * Static, so every instance shares it; start enqueues into it and getQueue returns it.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void start(Context context, int id) {


        // Paging values are fixed here; only the id varies, so callers cannot page.
        GetCanteenListRequest request = new GetCanteenListRequest(id, 0, 1, 1000, null, null);

        enqueueRequest(context, GetCanteenListWithLunchMenuService.class, request, pendingRequests);
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {

        // update the status to indicate the request is being run
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        final GetCanteenListRequest request = (GetCanteenListRequest) apiBaseRequest;

        // create the object to store the results returned from the request
        ApiBaseDataResult result = new ApiSimpleErrorResult();

        // Synchronous calls follow: this one and each per-place call block the current thread, so
        // 3 canteens mean 4 requests one after another.
        Call<GetCanteenListResult> call = apiServer.getCanteenList(
                request.getOffset(),
                request.getPage(),
                request.getLimit(),
                request.getLatitude(),
                request.getLongitude());

        try {

            Response<GetCanteenListResult> response = call.execute();
            if (response != null && response.isSuccessful() && response.body() != null) {

                // Reached only for a successful, non-empty response; other responses signal
                // onRequestFailed below.
                LoadingIndicator.onResponseReceived();

                // if successful and every lunch menu was loaded, store the data result
                if (response.isSuccessful()) {
                    boolean allLunchMenusLoaded = true;
                    // A null or empty place list skips the menu loop and the list is delivered as
                    // it is.
                    if (response.body() != null && response.body().getPlaceList() != null && !response.body().getPlaceList().isEmpty()) {
                        for (Place place : response.body().getPlaceList()) {
                            Call<GetCanteenLunchmenuListResult> lunchMenuCall = apiServer.getCanteenLunchmenuList(place.getId());
                            boolean lunchMenuLoaded = false;
                            try {
                                Response<GetCanteenLunchmenuListResult> lunchMenuResponse = lunchMenuCall.execute();
                                if (lunchMenuResponse.isSuccessful() && lunchMenuResponse.body() != null) {
                                    place.setLunchMenuList(lunchMenuResponse.body().getLunchMenuList());
                                    lunchMenuLoaded = true;
                                }
                            } catch (IOException lunchMenuError) {
                                // handled below as a failed lunch menu
                            }
                            if (!lunchMenuLoaded) {
                                allLunchMenusLoaded = false;
                                // Stops at the first failed menu; later places are not requested,
                                // and menus already set are discarded because the result stays an
                                // error.
                                break;
                            }
                        }
                    }
                    if (allLunchMenusLoaded) {
                        result = response.body();
                    }
                }

            } else {
                LoadingIndicator.onRequestFailed();
            }

            // update the status to indicate the request is done
            apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
            // Also reached for unsuccessful list responses, which deliver the error result with
            // status DONE.
            notifyResult(apiBaseRequest.getId(), request, result, response, null);


        } catch (IOException e) {

            e.toString();

            LoadingIndicator.onRequestFailed();

            // update the status to indicate the request resulted in an error
            apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
            // Only an IOException from the list call lands here; menu failures are handled inside
            // the loop.
            notifyFailure(apiBaseRequest.getId(), null, null, e);

        }
    }
}
