/*
 * Fetches the workspace meeting room list through the queued BaseService flow. start builds a
 * paging request with fixed values and passes it, with this class and the static queue, to
 * enqueueRequest. getQueue returns that same queue to the base class. execute marks the request
 * pending and sends its offset, page and limit to the API. The async callback sets ERROR or DONE,
 * then calls notifyFailure or, through deliverResult, notifyResult. Only one page is asked for
 * each time.
 */
package eu.dralania.cde.environment.service;

import android.content.Context;

import eu.dralania.cde.environment.rest.GetWorkspaceMeetingRoomListRequest;
import eu.dralania.cde.environment.rest.GetWorkspaceMeetingRoomListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBasePagingRequest;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetWorkspaceMeetingRoomListService extends BaseService {
    public static final String TAG = GetWorkspaceMeetingRoomListService.class.getSimpleName();
    /**
     * Static list shared by start and every instance; getQueue hands this same object back to
     * BaseService.
     */
    public static List<ApiBaseRequest> requestQueue = new ArrayList<>();

    public static void start(Context context, int running_id) {
        // Fixed window of offset 0, page 1 and limit 1000. No later pages are requested anywhere
        // in this class.
        enqueueRequest(context, GetWorkspaceMeetingRoomListService.class,
                new GetWorkspaceMeetingRoomListRequest(running_id, 0, 1, 1000), requestQueue);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requestQueue;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast throws ClassCastException for any other request type. Only the paging getters
        // are needed afterwards, so the value is held as ApiBasePagingRequest.
        final ApiBasePagingRequest pagingRequest = (GetWorkspaceMeetingRoomListRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The API call takes offset, page, limit in that order. This differs from the order the
        // request constructor hands the values to its superclass, so keep the two in step when
        // changing either.
        apiServer.getEnvironmentMeetingRoomList(pagingRequest.getOffset(), pagingRequest.getPage(), pagingRequest.getLimit())
                .enqueue(new Callback<GetWorkspaceMeetingRoomListResult>() {
                             @Override
                             public void onFailure(Call<GetWorkspaceMeetingRoomListResult> call, Throwable t) {
                                 t.toString();
                                 LoadingIndicator.onRequestFailed();
                                 request.setStatus(ApiBaseRequest.Status.ERROR);
                                 // Only the request id and the throwable are reported; no request
                                 // or response is passed on, since none exists after a transport
                                 // failure.
                                 notifyFailure(request.getId(), null, null, t);
                             }

                             @Override
                             public void onResponse(Call<GetWorkspaceMeetingRoomListResult> call,
                                                    Response<GetWorkspaceMeetingRoomListResult> response) {
                                 LoadingIndicator.onRequestCompleted();
                                 // A non-2xx reply becomes an ApiSimpleErrorResult, while the
                                 // status is still set to DONE. A server error is therefore seen
                                 // in the result type, not in the status.
                                 ApiBaseDataResult result = response.isSuccessful() ? response.body() :
                                         new ApiSimpleErrorResult();
                                 request.setStatus(ApiBaseRequest.Status.DONE);
                                 deliverResult(GetWorkspaceMeetingRoomListService.this, request.getId(),
                                         request, result, response, null);
                             }
                         }
                );
    }

    /**
     * Forwards to notifyResult on the given service with a null throwable, keeping the request id
     * as runningId.
     */
    public static void deliverResult(GetWorkspaceMeetingRoomListService service, int runningId, ApiBaseRequest request,
                                      ApiBaseDataResult result, Response response, Throwable t) {
        service.notifyResult(runningId, request, result, response, null);
    }
}
