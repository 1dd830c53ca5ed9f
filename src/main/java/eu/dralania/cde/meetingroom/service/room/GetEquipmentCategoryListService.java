/*
 * Asks the API for the meeting-room equipment category list and reports the outcome through the
 * base service's notifyResult or notifyFailure. execute marks the request PENDING and starts an
 * asynchronous Retrofit call. The callback sets DONE or ERROR before notifying, so the status is
 * already final when the notification goes out. Requests wait in a static list that the base class
 * reaches through getQueue.
 */
package eu.dralania.cde.meetingroom.service.room;

import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomEquipmentCategoryListResult;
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

public class GetEquipmentCategoryListService extends BaseService {

    public static final String TAG = GetEquipmentCategoryListService.class.getSimpleName();

    /**
     * Static, so one list is shared by every instance of this service.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getMeetingRoomEquipmentCategoryList().enqueue(new Callback<GetMeetingRoomEquipmentCategoryListResult>() {
            @Override
            public void onResponse(Call<GetMeetingRoomEquipmentCategoryListResult> call, Response<GetMeetingRoomEquipmentCategoryListResult> response) {
                LoadingIndicator.onRequestSucceeded();
                ApiBaseDataResult result;
                // onResponse runs for any HTTP reply, error codes included. Only a 2xx status
                // hands on the parsed body; anything else becomes an empty ApiSimpleErrorResult.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetEquipmentCategoryListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetMeetingRoomEquipmentCategoryListResult> call, Throwable throwable) {
                String tag = TAG;
                throwable.toString();
                // Reached when no HTTP reply arrives, such as a network error or a body that fails
                // to convert. The throwable is reported instead of a result.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }
        });
    }
    
    /**
     * Forwards to the given instance's notifyResult with the request id, request, result and raw
     * response.
     */
    public static void deliverResult(GetEquipmentCategoryListService caller, int requestId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable throwable) {
        caller.notifyResult(requestId, request, result, response, null);
    }
}
