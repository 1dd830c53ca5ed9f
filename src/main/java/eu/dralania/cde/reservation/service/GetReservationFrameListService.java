/*
 * Loads reservation frames for a product and date through the shared request queue. start packs
 * the product id, the fixed values 0, 1000 and 0, the date string and a duration into a
 * GetReservationFrameListRequest and queues it on pendingRequests; getQueue returns the same list.
 * execute reads the product id, paging values and date back from the request and calls
 * getReservationProductFrameList. An HTTP answer sets DONE and delivers the body or an
 * ApiSimpleErrorResult. A transport failure sets ERROR and goes to notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import android.content.Context;

import eu.dralania.cde.reservation.rest.GetReservationFrameListRequest;
import eu.dralania.cde.reservation.rest.GetReservationFrameListResult;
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

public class GetReservationFrameListService extends BaseService {
    public static final String TAG = GetReservationFrameListService.class.getSimpleName();

    /**
     * Static queue shared by start and all instances of this service.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Lets the anonymous callback deliver through notifyResult on the owning service.
     */
    public static void deliverResult(GetReservationFrameListService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
        instance.notifyResult(
                resultCode,
                request,
                result,
                response,
                null);
    }

    /**
     * The date arrives as a String and is passed through unchanged, so its format is whatever the
     * caller supplies; the three numbers are fixed for every request from here.
     */
    public static void start(Context context, int productId, String date, int durationMinutes) {
        enqueueRequest(
                context,
                GetReservationFrameListService.class,
                new GetReservationFrameListRequest(
                        productId,
                        0,
                        1000,
                        0,
                        date,
                        durationMinutes),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Valid for requests created by start; another request type in this queue would fail the
        // cast.
        final GetReservationFrameListRequest frameListRequest = ((GetReservationFrameListRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The getters are passed in the order product id, offset, limit, page, date, and this
        // order must line up with the parameters of getReservationProductFrameList.
        apiServer.getReservationProductFrameList(
                frameListRequest.getProductId(),
                frameListRequest.getOffset(),
                frameListRequest.getLimit(),
                frameListRequest.getPage(),
                frameListRequest.getDate()).enqueue(new Callback<GetReservationFrameListResult>() {
            @Override
            public void onResponse(Call<GetReservationFrameListResult> call, Response<GetReservationFrameListResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // A successful answer hands over the parsed body; Retrofit can yield null for
                    // an empty body, and that null is delivered.
                    result = response.body();
                }
                // DONE is set whether the server accepted or rejected the query.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetReservationFrameListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetReservationFrameListResult> call, Throwable t) {
                t.toString();
                // Only network or conversion errors land here; the request ends in ERROR instead
                // of DONE.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
