/*
 * Loads a single laundry order by its id through the BaseService request queue. submit pairs the
 * caller's request id with the order id in an ApiGetLaundryOrderRequest and queues it. execute
 * reads the order id back from that request and passes it to getLaundryOrder. When Retrofit calls
 * back, the request is marked DONE or ERROR and the outcome goes to listeners under the request
 * id.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.rest.ApiGetLaundryOrderRequest;
import eu.dralania.cde.laundry.rest.ApiGetLaundryOrderResult;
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

public class GetLaundryOrderService extends BaseService {

    public static final String TAG = GetLaundryOrderService.class.getSimpleName();
    /**
     * Static list shared by submit and getQueue, one per service class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id, int orderId){
        enqueueRequest(context, GetLaundryOrderService.class, new ApiGetLaundryOrderRequest(id, orderId), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryOrderService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Forwards the result to the service's notifyResult under requestId, so the caller that
        // queued the order lookup can recognise its reply.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Precondition: every request in this queue must be an ApiGetLaundryOrderRequest, since
        // any other type throws ClassCastException here.
        ApiGetLaundryOrderRequest orderRequest = (ApiGetLaundryOrderRequest) request;
        // Only the order id goes to the server; for example, submit(context, 7, 42) results in
        // getLaundryOrder(42), with the reply reported under id 7.
        apiServer.getLaundryOrder(orderRequest.getOrderId()).enqueue(new Callback<ApiGetLaundryOrderResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryOrderResult> call, Response<ApiGetLaundryOrderResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // A 2xx delivers the parsed ApiGetLaundryOrderResult; a 404 for an unknown order
                // delivers a new ApiSimpleErrorResult.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryOrderService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryOrderResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                // Failure path: status ERROR, and listeners get only the request id and the
                // throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
