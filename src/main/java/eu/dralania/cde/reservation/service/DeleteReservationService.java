/*
 * Sends a delete for one reservation through a shared request queue. start wraps the user and
 * reservation ids in a DeleteReservationRequest and passes it to enqueueRequest along with this
 * class and the static pendingRequests list, which getQueue then returns. execute casts the
 * request back, marks it PENDING and issues the asynchronous delete call. Any HTTP answer marks
 * the request DONE and becomes a confirm or error result for notifyResult. A transport failure
 * marks it ERROR and goes to notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import android.content.Context;

import eu.dralania.cde.reservation.rest.DeleteReservationRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteReservationService extends BaseService {
    public static final String TAG = DeleteReservationService.class.getSimpleName();

    /**
     * Static, so start and every instance of this service share one list; start feeds it through
     * enqueueRequest and getQueue hands it back.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Static bridge called from the anonymous callback; it forwards code, request, result and
     * response to notifyResult on the given instance.
     */
    public static void deliverResult(DeleteReservationService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    public static void start(Context context, int userId, int reservationId) {
        enqueueRequest(
                context,
                DeleteReservationService.class,
                new DeleteReservationRequest(
                        userId,
                        reservationId),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast holds for requests built by start; an ApiBaseRequest of another type in this
        // queue would throw ClassCastException here.
        final DeleteReservationRequest reservationRequest = ((DeleteReservationRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.deleteReservation(reservationRequest.getReservationId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                // The response body is not read: a 2xx answer yields an ApiConfirmResult and
                // anything else an ApiSimpleErrorResult.
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    result = new ApiConfirmResult();
                }
                // DONE is set on both branches, so a rejected delete still counts as finished and
                // only the result type tells the two apart.
                request.setStatus(ApiBaseRequest.Status.DONE);
                // The request id doubles as the result code, which lets listeners match the answer
                // to the request they queued.
                deliverResult(DeleteReservationService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();
                // Retrofit calls onFailure for network or conversion errors, not for HTTP error
                // codes, so the indicator hears "failed" here instead of "finished".
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
