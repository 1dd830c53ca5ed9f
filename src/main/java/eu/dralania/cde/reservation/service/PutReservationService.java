/*
 * Updates an existing reservation through the shared request queue. start wraps a user id, a
 * reservation id and a ReservationModel in a PutReservationRequest and queues it on
 * pendingRequests, the list getQueue returns. execute passes the reservation id and model to
 * putReservation. An HTTP answer sets DONE and delivers the parsed PutReservationResult or an
 * ApiSimpleErrorResult. A transport failure sets ERROR and goes to notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import android.content.Context;

import eu.dralania.cde.reservation.model.ReservationModel;
import eu.dralania.cde.reservation.rest.PutReservationRequest;
import eu.dralania.cde.reservation.rest.PutReservationResult;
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

public class PutReservationService extends BaseService {
    public static final String TAG = PutReservationService.class.getSimpleName();

    /**
     * One static list shared by start and every instance.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Lets the anonymous callback deliver through notifyResult on this instance.
     */
    public static void deliverResult(PutReservationService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    /**
     * The model is held in the request and read only when execute runs, so edits to it after this
     * call but before execution would be sent.
     */
    public static void start(Context context, int userId, int reservationId, ReservationModel reservation) {
        enqueueRequest(
                context,
                PutReservationService.class,
                new PutReservationRequest(
                        userId,
                        reservationId,
                        reservation),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast holds for requests built by start.
        final PutReservationRequest reservationRequest = ((PutReservationRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Both the reservation id and the model from the request go to putReservation, in that
        // order.
        apiServer.putReservation(reservationRequest.getReservationId(), reservationRequest.getReservationModel()).enqueue(new Callback<PutReservationResult>() {
            @Override
            public void onResponse(Call<PutReservationResult> call, Response<PutReservationResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // A 2xx delivers the parsed body; Retrofit can leave it null for an empty
                    // response.
                    result = response.body();
                }
                // DONE on both branches, so a rejected update still counts as finished.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PutReservationService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<PutReservationResult> call, Throwable t) {
                t.toString();
                // Only network or conversion errors reach onFailure, which ends the request in
                // ERROR.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
