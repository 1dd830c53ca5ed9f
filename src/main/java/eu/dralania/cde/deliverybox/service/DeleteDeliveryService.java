/*
 * Runs a delete-delivery request in two steps. enqueueDelete wraps the delivery id in a request
 * and passes it, with this class's pending list, to the base class. Later, execute marks the
 * request PENDING and starts an asynchronous Retrofit call. Any HTTP response ends as DONE and
 * goes out through notifyResult. A call that gets no response ends as ERROR and goes out through
 * notifyFailure.
 */
package eu.dralania.cde.deliverybox.service;

import android.content.Context;

import eu.dralania.cde.deliverybox.model.DeliveryIdModel;
import eu.dralania.cde.deliverybox.rest.DeleteDeliveryRequest;
import eu.dralania.cde.deliverybox.rest.DeleteDeliveryResult;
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

public class DeleteDeliveryService extends BaseService {

    public static final String TAG = DeleteDeliveryService.class.getSimpleName();

    /**
     * Static, so every instance shares it, and getQueue returns it; the list enqueueDelete fills
     * is the one the base class reads back.
     */
    public static List<ApiBaseRequest> pendingRequests;

    static {
        pendingRequests = new ArrayList<>();
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {
        // A request of any other type throws ClassCastException here.
        final DeleteDeliveryRequest req = (DeleteDeliveryRequest) apiBaseRequest;

        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        

        Callback<DeleteDeliveryResult> callback = new Callback<DeleteDeliveryResult>() {
            @Override
            public void onResponse(Call<DeleteDeliveryResult> call, Response<DeleteDeliveryResult> response) {

                LoadingIndicator.onResponse();

                ApiBaseDataResult data;

                // For a status outside 200–299 the body is dropped and a fresh
                // ApiSimpleErrorResult is sent. The raw response still goes along, so its code can
                // be read.
                if (!response.isSuccessful()) {
                    data = new ApiSimpleErrorResult();
                } else {
                    data = response.body();
                }

                // Set before delivery so listeners already see DONE; HTTP error statuses end here
                // too, not as ERROR.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(DeleteDeliveryService.this, apiBaseRequest.getId(), apiBaseRequest, data, response, null);
            }

            @Override
            public void onFailure(Call<DeleteDeliveryResult> call, Throwable t) {
                LoadingIndicator.onFailure();

                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(apiBaseRequest.getId(), null, null, t);
            }
        };

        apiServer.deleteDelivery(req.getDeliveryIdModel()).enqueue(callback);
    }

    public static void deliverResult(DeleteDeliveryService service, int requestId, ApiBaseRequest request, ApiBaseDataResult data, Response response, Throwable throwable) {
        service.notifyResult(requestId, request, data, response, null);
    }

    public static void enqueueDelete(Context context, int requestId, DeliveryIdModel deliveryIdModel) {
        enqueueRequest(context, DeleteDeliveryService.class, new DeleteDeliveryRequest(requestId, deliveryIdModel), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

}
