/*
 * Fetches the laundry lockers through the BaseService request queue. submit wraps the caller's id
 * in an ApiGetLaundryLockersRequest and queues it in this class's static list. execute then calls
 * getLaundryLockers without arguments, since the request carries nothing but its id. When Retrofit
 * calls back, the request is marked DONE or ERROR and listeners are notified under that id.
 */
package eu.dralania.cde.laundry.service;

import android.content.Context;

import eu.dralania.cde.laundry.rest.ApiGetLaundryLockersRequest;
import eu.dralania.cde.laundry.rest.ApiGetLaundryLockersResult;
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

public class GetLaundryLockersService extends BaseService {

    public static final String TAG = GetLaundryLockersService.class.getSimpleName();
    /**
     * Static queue passed by submit to enqueueRequest and returned by getQueue, so both refer to
     * the same list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void submit(Context context, int id){
        enqueueRequest(context, GetLaundryLockersService.class, new ApiGetLaundryLockersRequest(id), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryLockersService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Static bridge from the anonymous callback to the instance's notifyResult, keyed by
        // requestId.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        // The request is set to PENDING before the call is enqueued; the callbacks later replace
        // this status.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getLaundryLockers().enqueue(new Callback<ApiGetLaundryLockersResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryLockersResult> call, Response<ApiGetLaundryLockersResult> response) {
                boolean success = response.isSuccessful();
                LoadingIndicator.onRequestCompleted();
                // Only a 2xx status makes the parsed ApiGetLaundryLockersResult the result; any
                // other code yields a fresh ApiSimpleErrorResult.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryLockersService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryLockersResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                // Reached on transport failures rather than on error statuses; the request is
                // marked ERROR and notified by id with the throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
