/*
 * Loads detail for one reservation product group over a date range. start stores product id, group
 * id and two Date bounds in a request queued on pendingRequests, which getQueue also returns.
 * execute sends the group id and both bounds, turned into strings by the request, to
 * getReservationProductGroupDetail. An HTTP answer sets DONE and delivers the body or an
 * ApiSimpleErrorResult. A transport failure sets ERROR and reaches notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import android.content.Context;

import eu.dralania.cde.reservation.rest.GetReservationProductGroupDetailRequest;
import eu.dralania.cde.reservation.rest.GetReservationProductGroupResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetReservationProductGroupDetailService extends BaseService {
    public static final String TAG = GetReservationProductGroupDetailService.class.getSimpleName();

    /**
     * Static, so the queue outlives any single service instance and is shared with start.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Static bridge from the callback to notifyResult on this instance.
     */
    public static void deliverResult(GetReservationProductGroupDetailService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    /**
     * from and to stay Date objects in the request; conversion to the strings the endpoint takes
     * happens in getFromAsString and getToAsString when execute runs, not here.
     */
    public static void start(Context context, int productId, int groupId, Date from, Date to) {
        enqueueRequest(
                context,
                GetReservationProductGroupDetailService.class,
                new GetReservationProductGroupDetailRequest(
                        productId,
                        groupId,
                        from,
                        to),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast matches requests created by start; others in this queue would throw.
        final GetReservationProductGroupDetailRequest groupDetailRequest = ((GetReservationProductGroupDetailRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The group id and the formatted bounds are the only values passed to the server call; the
        // product id remains on the request.
        apiServer.getReservationProductGroupDetail(groupDetailRequest.getGroupId(), groupDetailRequest.getFromAsString(), groupDetailRequest.getToAsString())
                .enqueue(new Callback<GetReservationProductGroupResult>() {
            @Override
            public void onResponse(Call<GetReservationProductGroupResult> call, Response<GetReservationProductGroupResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // On success the parsed group result is delivered directly; Retrofit can give
                    // null for an empty body, which is passed on.
                    result = response.body();
                }
                // DONE on both branches, so an HTTP error still ends the request as finished.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetReservationProductGroupDetailService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetReservationProductGroupResult> call, Throwable t) {
                t.toString();
                // Transport or conversion failures only; the request is marked ERROR and the
                // throwable reaches notifyFailure.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
