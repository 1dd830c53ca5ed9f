/*
 * Creates a laundry locker reservation from a NewLaundryOrder through the BaseService request
 * queue. submit wraps the order with the caller's id in an ApiLockerReservationRequest and queues
 * it in this class's static list. execute passes that whole request object to
 * createLaundryLockerReservation and, once Retrofit calls back, marks the request and notifies
 * listeners by id. A successful reply delivers the server's parsed
 * ApiCreateLaundryLockerReservationResult itself rather than a wrapper.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.model.NewLaundryOrder;
import eu.dralania.cde.laundry.rest.ApiCreateLaundryLockerReservationResult;
import eu.dralania.cde.laundry.rest.ApiLockerReservationRequest;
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

public class CreateLaundryOrderService extends BaseService {
    public static final String TAG = CreateLaundryOrderService.class.getSimpleName();
    /**
     * Static, so the static submit and every instance share one queue; getQueue returns the same
     * list to BaseService.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id, NewLaundryOrder newLaundryOrder){
        enqueueRequest(context, CreateLaundryOrderService.class, new ApiLockerReservationRequest(id, newLaundryOrder), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(CreateLaundryOrderService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Precondition: every request in this queue must be an ApiLockerReservationRequest, or
        // this cast throws ClassCastException.
        ApiLockerReservationRequest reservationRequest = (ApiLockerReservationRequest) request;
        apiServer.createLaundryLockerReservation(reservationRequest).enqueue(new Callback<ApiCreateLaundryLockerReservationResult>() {
            @Override
            public void onResponse(Call<ApiCreateLaundryLockerReservationResult> call, Response<ApiCreateLaundryLockerReservationResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // A 2xx status delivers the parsed body; any other status substitutes a fresh
                // ApiSimpleErrorResult, and the server's error body is not read. For a 204,
                // Retrofit gives a null body, and that null is what gets delivered.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                // The status is set to DONE before notification, so listeners never observe a
                // finished call still marked PENDING.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(CreateLaundryOrderService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiCreateLaundryLockerReservationResult> call, Throwable throwable) {
                throwable.toString();
                LoadingIndicator.onRequestFailed();
                // Transport or conversion failures land here rather than in onResponse; the status
                // becomes ERROR, and only the id and the throwable reach listeners.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }
        });
    }
}
