/*
 * Fetches the laundry washing types through the BaseService request queue. submit queues an
 * ApiGetLaundryWashingTypesRequest that carries only the caller's id. execute calls
 * getWashingTypes with no arguments, so that id only links the reply to its caller. Each response
 * sets DONE and each call failure sets ERROR before listeners are notified.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.rest.ApiGetLaundryWashingTypesRequest;
import eu.dralania.cde.laundry.rest.ApiGetLaundryWashingTypesResult;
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

public class GetLaundryWashingTypesService extends BaseService {
    public static final String TAG = GetLaundryWashingTypesService.class.getSimpleName();
    /**
     * One static queue per class, shared by submit, getQueue and every instance.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id){
        enqueueRequest(context, GetLaundryWashingTypesService.class, new ApiGetLaundryWashingTypesRequest(id), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryWashingTypesService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Bridges the anonymous callback to the instance's notifyResult under requestId.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        // PENDING is set before enqueueing, so the status already reflects the in-flight call.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getWashingTypes().enqueue(new Callback<ApiGetLaundryWashingTypesResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryWashingTypesResult> call, Response<ApiGetLaundryWashingTypesResult> response) {
                boolean success = response.isSuccessful();
                // LoadingIndicator learns of completion on every HTTP response, successful or not,
                // before the result is chosen.
                LoadingIndicator.onRequestCompleted();
                // A 2xx delivers the parsed ApiGetLaundryWashingTypesResult; any other status
                // delivers a fresh ApiSimpleErrorResult.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryWashingTypesService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryWashingTypesResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // Only the request id and the throwable reach listeners; the request and response
                // arguments are passed as null.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
