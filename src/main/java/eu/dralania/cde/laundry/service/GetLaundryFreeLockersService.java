/*
 * Fetches the currently free laundry lockers for requests held in this class's static queue.
 * execute accepts any ApiBaseRequest without a cast, since getLaundryFreeLockers takes no
 * arguments. The request is used only for its id and its status. When Retrofit calls back, the
 * status is finalised and listeners are notified under that id.
 */
package eu.dralania.cde.laundry.service;

import eu.dralania.cde.laundry.rest.ApiGetLaundryFreeLockersResult;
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

public class GetLaundryFreeLockersService extends BaseService {

    public static final String TAG = GetLaundryFreeLockersService.class.getSimpleName();
    /**
     * Static queue shared by all instances; getQueue exposes it to BaseService.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void deliverResult(GetLaundryFreeLockersService service, int requestId,
                                      ApiBaseRequest request, ApiBaseDataResult responseObject, Response response, Throwable throwable){
        // Routes the result to the given service's notifyResult, keyed by requestId so listeners
        // can match it to their request.
        service.notifyResult(requestId, request, responseObject, response, null);
    }

    @Override
    public void execute(ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getLaundryFreeLockers().enqueue(new Callback<ApiGetLaundryFreeLockersResult>() {
            @Override
            public void onResponse(Call<ApiGetLaundryFreeLockersResult> call, Response<ApiGetLaundryFreeLockersResult> response) {
                boolean success = response.isSuccessful();
                // LoadingIndicator is told of completion on every response, error statuses
                // included, before the result is built.
                LoadingIndicator.onRequestCompleted();
                // A 2xx yields the parsed ApiGetLaundryFreeLockersResult; any other status yields
                // a new ApiSimpleErrorResult.
                ApiBaseDataResult result = success? response.body(): new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetLaundryFreeLockersService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetLaundryFreeLockersResult> call, Throwable t) {
                t.toString();
                // Failures are reported to LoadingIndicator separately from completions, then the
                // request is marked ERROR and notified by id.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
