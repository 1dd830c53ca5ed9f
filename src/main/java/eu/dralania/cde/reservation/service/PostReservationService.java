/*
 * Creates a reservation on the server through the shared request queue. start wraps a user id and
 * a ReservationModel in a PostReservationRequest and queues it on pendingRequests, which getQueue
 * returns. execute takes the model back out and sends it with postReservation. An HTTP answer sets
 * DONE and delivers the parsed PostReservationResult or an ApiSimpleErrorResult. A transport
 * failure sets ERROR and reaches notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import android.content.Context;

import eu.dralania.cde.reservation.model.ReservationModel;
import eu.dralania.cde.reservation.rest.PostReservationRequest;
import eu.dralania.cde.reservation.rest.PostReservationResult;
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

public class PostReservationService extends BaseService {
    public static final String TAG = PostReservationService.class.getSimpleName();

    /**
     * Static queue shared by start and every instance of this service.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Static route from the callback to notifyResult on the owning service.
     */
    public static void deliverResult(PostReservationService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    /**
     * The model is stored in the request as given and is read again only when execute runs, so
     * changes made to it before then would go with it.
     */
    public static void start(Context context, int userId, ReservationModel reservation) {
        enqueueRequest(
                context,
                PostReservationService.class,
                new PostReservationRequest(
                        userId,
                        reservation),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Valid for requests built by start; any other type in this queue fails the cast.
        final PostReservationRequest reservationRequest = ((PostReservationRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The ReservationModel is the only value passed to postReservation.
        apiServer.postReservation(reservationRequest.getReservationModel()).enqueue(new Callback<PostReservationResult>() {
            @Override
            public void onResponse(Call<PostReservationResult> call, Response<PostReservationResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // A successful answer delivers the parsed result; Retrofit can give null when
                    // the body is empty.
                    result = response.body();
                }
                // DONE is set for both accepted and rejected posts.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PostReservationService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<PostReservationResult> call, Throwable t) {
                t.toString();
                // Network or conversion failures only; HTTP error codes arrive in onResponse.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }


}
