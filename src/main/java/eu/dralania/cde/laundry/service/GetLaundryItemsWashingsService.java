/*
 * Requests the laundry item washings data from getLaundryItemsWashings for requests waiting in
 * this class's static queue. execute treats every queued ApiBaseRequest alike, because the
 * endpoint takes no arguments. The request's id links the eventual reply to its caller. The status
 * goes from PENDING to DONE on any HTTP response, or to ERROR when the call itself fails.
 */
package eu.dralania.cde.laundry.service;

import eu.dralania.cde.laundry.rest.ApiGetLaundryItemsWashingsResult;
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

public class GetLaundryItemsWashingsService  extends BaseService {
    public static final String TAG = GetLaundryItemsWashingsService.class.getSimpleName();
    /**
     * Static list returned by getQueue; every instance reads and shares this one queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryItemsWashingsService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Forwards the id, the request, the result and the raw response to notifyResult on the
        // passed service instance.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getLaundryItemsWashings().enqueue(new Callback<ApiGetLaundryItemsWashingsResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryItemsWashingsResult> call, Response<ApiGetLaundryItemsWashingsResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // A 2xx delivers the parsed ApiGetLaundryItemsWashingsResult; a 404, for example,
                // delivers a new ApiSimpleErrorResult.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                // DONE marks that an HTTP answer arrived, whether or not the status was
                // successful.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryItemsWashingsService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryItemsWashingsResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                // Failure path: the request is marked ERROR and only its id and the throwable
                // reach listeners.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
