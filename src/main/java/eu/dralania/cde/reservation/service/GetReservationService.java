/*
 * Loads one reservation by id. execute casts each queued request to GetReservationRequest, marks
 * it PENDING and calls getReservation with the stored reservation id. An HTTP answer sets DONE and
 * delivers the parsed GetReservationResult or an ApiSimpleErrorResult through notifyResult. A
 * transport failure sets ERROR and goes to notifyFailure. getQueue exposes the static
 * pendingRequests list.
 */
package eu.dralania.cde.reservation.service;

import eu.dralania.cde.reservation.rest.GetReservationRequest;
import eu.dralania.cde.reservation.rest.GetReservationResult;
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

public class GetReservationService extends BaseService {
    public static final String TAG = GetReservationService.class.getSimpleName();

    /**
     * Static, so every instance of this service works off the same queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Forwards the callback's outcome to notifyResult on this instance.
     */
    public static void deliverResult(GetReservationService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Any request in this queue must be a GetReservationRequest or the cast throws.
        final GetReservationRequest reservationRequest = ((GetReservationRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Only the reservation id from the request reaches the server call.
        apiServer.getReservation(reservationRequest.getReservationId()).enqueue(new Callback<GetReservationResult>() {
            @Override
            public void onResponse(Call<GetReservationResult> call, Response<GetReservationResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // A 2xx delivers the parsed reservation directly; Retrofit can give null for
                    // an empty body.
                    result = response.body();
                }
                // Marked DONE even when the server answered with an error code.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetReservationService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetReservationResult> call, Throwable t) {
                t.toString();
                // Only network or conversion failures lead here, ending the request in ERROR.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
