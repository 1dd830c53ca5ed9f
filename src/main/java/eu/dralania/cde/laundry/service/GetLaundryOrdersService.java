/*
 * Fetches the list of laundry reservations through the BaseService request queue. submit queues an
 * ApiGetLaundryOrdersRequest that holds only the caller's id. execute calls the argument-less
 * getLaundryReservations endpoint, and Retrofit's callback marks the request DONE or ERROR. The
 * outcome is then delivered to listeners under the request id.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.rest.ApiGetLaundryOrdersRequest;
import eu.dralania.cde.laundry.rest.ApiGetLaundryReservationsResult;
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

public class GetLaundryOrdersService extends BaseService {

    public static final String TAG = GetLaundryOrdersService.class.getSimpleName();
    /**
     * Static, so every instance and submit share one queue; getQueue returns this same list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id){
        enqueueRequest(context, GetLaundryOrdersService.class, new ApiGetLaundryOrdersRequest(id), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryOrdersService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Static helper for the anonymous callback; it forwards the id, the request, the result
        // and the raw response to notifyResult.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The request's contents are not sent; the reply is an ApiGetLaundryReservationsResult.
        apiServer.getLaundryReservations().enqueue(new Callback<ApiGetLaundryReservationsResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryReservationsResult> call, Response<ApiGetLaundryReservationsResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // A 2xx yields the parsed reservations result; any other status, for example a
                // 503, yields a new ApiSimpleErrorResult.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                // DONE is set before delivery, so listeners see the request finished when
                // notified.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryOrdersService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryReservationsResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // Runs when no HTTP response arrived; the request is marked ERROR and notified by
                // id with the throwable.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
