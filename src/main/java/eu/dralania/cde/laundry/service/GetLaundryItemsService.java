/*
 * Loads the laundry item list from the server for requests held in this class's static queue.
 * execute takes any queued ApiBaseRequest and calls the argument-less getLaundryItems endpoint
 * asynchronously. When Retrofit calls back, it sets the request's final status and notifies
 * listeners under the request's id.
 */
package eu.dralania.cde.laundry.service;

import eu.dralania.cde.laundry.rest.ApiGetLaundryItemsResult;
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

public class GetLaundryItemsService extends BaseService {
    public static final String TAG = GetLaundryItemsService.class.getSimpleName();
    /**
     * Static, so the queue outlives any one service instance and is shared by all of them.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryItemsService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Passes the result on to the instance's notifyResult under requestId, so the caller that
        // queued the request can recognise its answer.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        // No cast is made, so any ApiBaseRequest subtype in the queue triggers the same fetch.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getLaundryItems().enqueue(new Callback<ApiGetLaundryItemsResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryItemsResult> call, Response<ApiGetLaundryItemsResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // For example, a 200 gives the parsed ApiGetLaundryItemsResult and a 401 gives a
                // fresh ApiSimpleErrorResult; listeners tell the two apart by result type.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryItemsService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryItemsResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                // Set only when no HTTP response arrived at all; error status codes take the DONE
                // path above.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
