/*
 * Fetches the laundry delivery types through the BaseService request queue. submit queues an
 * ApiGetLaundryDeliveryTypesRequest that carries only the caller's id. execute calls
 * getDeliveryTypes with no arguments, so that id serves only to match the reply to its caller. The
 * request moves from PENDING to DONE or ERROR before listeners are told.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.rest.ApiGetLaundryDeliveryTypesRequest;
import eu.dralania.cde.laundry.rest.ApiGetLaundryDeliveryTypesResult;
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

public class GetLaundryDeliveryTypesService extends BaseService {

    public static final String TAG = GetLaundryDeliveryTypesService.class.getSimpleName();
    /**
     * One static queue for the class, filled by submit and exposed through getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id){
        enqueueRequest(context, GetLaundryDeliveryTypesService.class, new ApiGetLaundryDeliveryTypesRequest(id), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryDeliveryTypesService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Static helper called from the anonymous callback; it forwards the id, the request, the
        // result and the raw response to notifyResult on the given service.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        // The request is marked PENDING before the asynchronous call is enqueued, so the status is
        // already set while the call is in flight.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getDeliveryTypes().enqueue(new Callback<ApiGetLaundryDeliveryTypesResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryDeliveryTypesResult> call, Response<ApiGetLaundryDeliveryTypesResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // Success means a 2xx status: a 200 delivers the parsed
                // ApiGetLaundryDeliveryTypesResult, while a 500 delivers a new
                // ApiSimpleErrorResult instead.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryDeliveryTypesService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryDeliveryTypesResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                // No response exists on this path, so the status becomes ERROR and notifyFailure
                // receives only the id and the throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
