/*
 * Loads a paged reservation product list. Requests queued in pendingRequests are run by execute,
 * which reads offset, page and limit through the ApiBasePagingRequest view of a
 * GetReservationProductListRequest and calls getReservationProductList. An HTTP answer sets DONE
 * and delivers the parsed body or an ApiSimpleErrorResult. A transport failure sets ERROR and
 * reaches notifyFailure.
 */
package eu.dralania.cde.reservation.service;

import eu.dralania.cde.reservation.rest.GetReservationProductListRequest;
import eu.dralania.cde.reservation.rest.GetReservationProductListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBasePagingRequest;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetReservationProductListService extends BaseService {
    public static final String TAG = GetReservationProductListService.class.getSimpleName();

    /**
     * Static list returned by getQueue and shared by all instances of this service.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Static hop from the callback to notifyResult on the given instance.
     */
    public static void deliverResult(GetReservationProductListService instance, int resultCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable throwable) {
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
        // The cast checks the concrete request type, which must therefore be a subclass of
        // ApiBasePagingRequest; after it only the paging getters are used.
        final ApiBasePagingRequest pagingRequest = ((GetReservationProductListRequest) request);
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The order here is offset, page, limit, unlike the frame list call, and it must follow
        // the parameter order of getReservationProductList.
        apiServer.getReservationProductList(
                pagingRequest.getOffset(),
                pagingRequest.getPage(),
                pagingRequest.getLimit())
                .enqueue(new Callback<GetReservationProductListResult>() {
            @Override
            public void onResponse(Call<GetReservationProductListResult> call, Response<GetReservationProductListResult> response) {
                LoadingIndicator.onRequestFinished();
                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                }
                else {
                    // On success the parsed list is delivered as is; an empty body can make it
                    // null under Retrofit, and that null is delivered.
                    result = response.body();
                }
                // DONE on both branches; the result type carries success or error.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetReservationProductListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetReservationProductListResult> call, Throwable t) {
                t.toString();
                // Network or conversion failures only; HTTP errors were handled in onResponse.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
