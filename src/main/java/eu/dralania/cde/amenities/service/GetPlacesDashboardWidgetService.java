/*
 * Loads the dashboard places widget for one coordinate through a queued, asynchronous API call.
 * startLoading builds a request with fixed paging and hands it to the base service together with
 * the static pendingRequests list, which getQueue also returns. execute marks the request PENDING
 * and issues the Retrofit call. A transport failure marks the request ERROR and reports a failure,
 * while any server reply marks it DONE and delivers either the body or an error result.
 */
package eu.dralania.cde.amenities.service;

import android.content.Context;

import eu.dralania.cde.amenities.rest.GetPlacesDashboardWidgetRequest;
import eu.dralania.cde.amenities.rest.GetPlacesDashboardWidgetResult;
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

public class GetPlacesDashboardWidgetService extends BaseService {

    public static final String TAG = GetPlacesDashboardWidgetService.class.getSimpleName();
    /**
     * Static, so every instance of this service and every startLoading call share one list of
     * queued requests.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<> ();

    /**
     * Forwards to the given instance's notifyResult, so the anonymous callback in execute can
     * report through the outer service.
     */
    public static void deliverResult(GetPlacesDashboardWidgetService service, int receiver, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        service.notifyResult(receiver, request, result, response, null);
    }

    /**
     * Start loading GetPlacesDashboardWidgetResult
     */
    public static void startLoading(Context context, int receiver, Double latitude, Double longitude) {
        // Fixed paging: the first page from offset zero with up to 1000 places, so callers only
        // choose the coordinate.
        Integer offset = 0;
        Integer page = 1;
        Integer limit = 1000;
        GetPlacesDashboardWidgetRequest request = new GetPlacesDashboardWidgetRequest(receiver, offset, page, limit, latitude, longitude);
        // The request goes into the same list that getQueue exposes, so base-class processing sees
        // it there.
        enqueueRequest(context, GetPlacesDashboardWidgetService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest apiRequest) {
        // Only a GetPlacesDashboardWidgetRequest can be cast here; any other request type in this
        // queue would throw ClassCastException.
        final GetPlacesDashboardWidgetRequest request = (GetPlacesDashboardWidgetRequest) apiRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        /**Get request specific parameters*/
        Integer offset = request.getOffset();
        Integer page = request.getPage();
        Integer limit = request.getLimit();
        Double latitude = request.getLatitude();
        Double longitude = request.getLongitude();
        // The call is asynchronous, so execute returns at once and the status changes below happen
        // later in the callbacks.
        apiServer.getPlacesDashboardWidget(offset, page, limit, latitude, longitude).enqueue(new Callback<GetPlacesDashboardWidgetResult>() {
            /**
             * Calls when network request fails
             */
            @Override
            public void onFailure(Call<GetPlacesDashboardWidgetResult> call, Throwable throwable) {
                String message = throwable.toString();
                LoadingIndicator.onRequestFailed();
                // ERROR is set only here, for a call that never produced an HTTP response.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }

            /**
             * Calls when server sends response
             */
            @Override
            public void onResponse(Call<GetPlacesDashboardWidgetResult> call, Response<GetPlacesDashboardWidgetResult> response) {
                LoadingIndicator.onRequestFinished();
                // A non-2xx status, such as 404, yields an ApiSimpleErrorResult instead of the
                // body, so the receiver can tell an HTTP error from data by the result's type.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                // DONE is set even for HTTP error statuses, because the server did answer.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetPlacesDashboardWidgetService.this, request.getId(), request, result, response, null);
            }
        });
    }
}
