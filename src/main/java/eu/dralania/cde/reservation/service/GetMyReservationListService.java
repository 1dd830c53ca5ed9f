/*
 * Loads a reservation list through the shared request queue. start builds a
 * GetMyReservationListRequest from the user id plus fixed values and queues it in pendingRequests
 * through enqueueRequest; getQueue returns that same list. execute marks the request PENDING and
 * calls getMyReservationList asynchronously. An HTTP answer sets DONE and delivers either the
 * parsed body or an ApiSimpleErrorResult. A transport failure sets ERROR and reports the throwable
 * through notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import android.content.Context;

import eu.dralania.cde.reservation.rest.GetMyReservationListRequest;
import eu.dralania.cde.reservation.rest.GetMyReservationListResult;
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

public class GetMyReservationListService extends BaseService {
    public static final String TAG = GetMyReservationListService.class.getSimpleName();

    /**
     * One static list shared by start and by every instance; getQueue exposes it.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Static forwarder the callback uses to reach notifyResult on this service instance.
     */
    public static void deliverResult(GetMyReservationListService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    /**
     * Every request built here carries the same 0, 1000 and 0 arguments, so the caller chooses
     * only the user id.
     */
    public static void start(Context context, int userId) {
        enqueueRequest(
                context,
                GetMyReservationListService.class,
                new GetMyReservationListRequest(
                        userId,
                        0,
                        1000,
                        0),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // No field of the request is passed to this call; the request object is used here for its
        // status and its id.
        apiServer.getMyReservationList().enqueue(new Callback<GetMyReservationListResult>() {
            @Override
            public void onResponse(Call<GetMyReservationListResult> call, Response<GetMyReservationListResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // On a 2xx the deserialized body is delivered as is; Retrofit can give null
                    // for an empty body such as a 204, and that null is passed on.
                    result = response.body();
                }
                // DONE covers both branches, so listeners must check the result type to see
                // whether the call succeeded.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetMyReservationListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetMyReservationListResult> call, Throwable t) {
                t.toString();
                // Reached only for transport or conversion errors; HTTP error codes arrive in
                // onResponse instead.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
