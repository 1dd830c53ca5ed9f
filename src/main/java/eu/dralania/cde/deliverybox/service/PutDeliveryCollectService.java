/*
 * Marks a delivery as collected. enqueueCollect wraps the delivery id in a request and hands it,
 * with this class's pending list, to the base class. execute casts it back, sets PENDING and calls
 * putDeliveryCollect asynchronously. Once an HTTP response arrives, the request becomes DONE and
 * either the parsed status result or an error result goes to notifyResult. If the call fails
 * without a response, the request becomes ERROR and notifyFailure receives the throwable.
 */
package eu.dralania.cde.deliverybox.service;

import android.content.Context;

import eu.dralania.cde.deliverybox.model.DeliveryIdModel;
import eu.dralania.cde.deliverybox.rest.PutDeliveryCollectRequest;
import eu.dralania.cde.deliverybox.rest.PutDeliveryCollectResult;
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

public class PutDeliveryCollectService extends BaseService {

    public static final String TAG = PutDeliveryCollectService.class.getSimpleName();

    /**
     * Class-wide list shared by every instance and returned from getQueue; enqueueCollect passes
     * this same list on.
     */
    public static List<ApiBaseRequest> pendingRequests;

    static {
        pendingRequests = new ArrayList<>();
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {
        // The request must be a PutDeliveryCollectRequest, or a ClassCastException is thrown.
        final PutDeliveryCollectRequest req = (PutDeliveryCollectRequest) apiBaseRequest;

        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);


        Callback<PutDeliveryCollectResult> callback = new Callback<PutDeliveryCollectResult>() {
            @Override
            public void onResponse(Call<PutDeliveryCollectResult> call, Response<PutDeliveryCollectResult> response) {

                LoadingIndicator.onResponse();

                ApiBaseDataResult data;

                if (!response.isSuccessful()) {
                    // For an unsuccessful status the body is dropped and a fresh
                    // ApiSimpleErrorResult is sent, so a listener cannot read the status flag.
                    data = new ApiSimpleErrorResult();
                } else {
                    data = response.body();
                }

                // Updated before the result goes out, so listeners see DONE, including after an
                // HTTP error.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(PutDeliveryCollectService.this, apiBaseRequest.getId(), apiBaseRequest, data, response, null);
            }

            @Override
            public void onFailure(Call<PutDeliveryCollectResult> call, Throwable t) {
                LoadingIndicator.onFailure();

                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(apiBaseRequest.getId(), null, null, t);
            }
        };

        // The delivery id model becomes the call's argument; the call runs asynchronously, and the
        // callback above handles its outcome.
        apiServer.putDeliveryCollect(req.getDeliveryIdModel()).enqueue(callback);
    }

    public static void deliverResult(PutDeliveryCollectService service, int requestId, ApiBaseRequest request, ApiBaseDataResult data, Response response, Throwable throwable) {
        service.notifyResult(requestId, request, data, response, null);
    }

    public static void enqueueCollect(Context context, int requestId, DeliveryIdModel deliveryIdModel) {
        enqueueRequest(context, PutDeliveryCollectService.class, new PutDeliveryCollectRequest(requestId, deliveryIdModel), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

}
