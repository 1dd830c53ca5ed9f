/*
 * Cancels a laundry order on the server through the BaseService request queue. submit wraps the
 * caller's request id and the order id in an ApiCancelLaundryOrderRequest and hands it, together
 * with this class and its static queue, to enqueueRequest. execute later sends the cancel call
 * asynchronously, moves the request from PENDING to DONE or ERROR, and reports back under the
 * request id. The reply body is not parsed; the HTTP status alone decides the outcome.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.rest.ApiCancelLaundryOrderRequest;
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

public class CancelLaundryOrderService extends BaseService {

    public static final String TAG = CancelLaundryOrderService.class.getSimpleName();
    /**
     * Static, so every instance shares one queue per service class; submit and getQueue hand out
     * this same list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id, int orderId){
        enqueueRequest(context, CancelLaundryOrderService.class, new ApiCancelLaundryOrderRequest(id, orderId), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(CancelLaundryOrderService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Precondition: only ApiCancelLaundryOrderRequest objects may sit in this queue, since any
        // other type throws ClassCastException here.
        ApiCancelLaundryOrderRequest cancelRequest = (ApiCancelLaundryOrderRequest) request;
        // Only the order id is sent; the request id stays local and is used to route the result
        // back to its caller.
        apiServer.cancelLaundryOrder(cancelRequest.getOrderId()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // The status code alone decides the result: a 204 yields a new ApiConfirmResult, a
                // 409 a new ApiSimpleErrorResult.
                ApiBaseDataResult result = success? new ApiConfirmResult(): new ApiSimpleErrorResult();
                // DONE is set before delivery, so a listener reading the request's status already
                // sees it finished.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(CancelLaundryOrderService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                throwable.toString();
                LoadingIndicator.onRequestFailed();
                // Reached on transport errors or on exceptions while building the call or handling
                // the reply, not on error status codes; listeners get only the id and the
                // throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }

        });
    }
}
