/*
 * Fetches the delivery list. enqueueList builds a request that carries only an id and passes it,
 * with this class's static pending list, to the base class. execute then marks it PENDING and
 * calls getDeliveryBoxList asynchronously. Whatever HTTP response comes back, the request becomes
 * DONE and the parsed body, or an error result, is handed to notifyResult. A transport failure
 * marks it ERROR and calls notifyFailure.
 */
package eu.dralania.cde.deliverybox.service;

import android.content.Context;

import eu.dralania.cde.deliverybox.rest.GetDeliveryBoxListRequest;
import eu.dralania.cde.deliverybox.rest.GetDeliveryBoxListResult;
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

public class GetDeliveryBoxListService extends BaseService {

    public static final String TAG = GetDeliveryBoxListService.class.getSimpleName();

    /**
     * One list for the whole class, filled through enqueueList and exposed by getQueue, so both
     * sides see the same requests.
     */
    public static List<ApiBaseRequest> pendingRequests;

    static {
        pendingRequests = new ArrayList<>();
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        Callback<GetDeliveryBoxListResult> callback = new Callback<GetDeliveryBoxListResult>() {
            @Override
            public void onResponse(Call<GetDeliveryBoxListResult> call, Response<GetDeliveryBoxListResult> response) {

                LoadingIndicator.onResponse();

                ApiBaseDataResult data;

                if (!response.isSuccessful()) {
                    data = new ApiSimpleErrorResult();
                } else {
                    // Retrofit can return a null body even for a successful response, for example
                    // status 204, so listeners may receive null data.
                    data = response.body();
                }

                // DONE means the server answered, whatever its status code; only onFailure yields
                // ERROR.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetDeliveryBoxListService.this, apiBaseRequest.getId(), apiBaseRequest, data, response, null);
            }

            @Override
            public void onFailure(Call<GetDeliveryBoxListResult> call, Throwable t) {
                LoadingIndicator.onFailure();

                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                // Here no response exists, so null is passed for both result and response and only
                // the throwable describes the failure.
                notifyFailure(apiBaseRequest.getId(), null, null, t);
            }
        };

        apiServer.getDeliveryBoxList().enqueue(callback);
    }

    public static void deliverResult(GetDeliveryBoxListService service, int requestId, ApiBaseRequest request, ApiBaseDataResult data, Response response, Throwable throwable) {
        service.notifyResult(requestId, request, data, response, null);
    }

    public static void enqueueList(Context context, int requestId) {
        enqueueRequest(context, GetDeliveryBoxListService.class, new GetDeliveryBoxListRequest(requestId), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

}
