/*
 * Fetches the meeting-room equipment list from the API and routes the reply to listeners through
 * the base service. start wraps the chosen category id in a request and queues it on a static
 * list. execute, given a request, marks it PENDING and fires an asynchronous Retrofit call. The
 * callback sets DONE or ERROR before notifying.
 */
package eu.dralania.cde.meetingroom.service.room;

import android.content.Context;

import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomEquipmentListRequest;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomEquipmentListResult;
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

public class GetEquipmentListService extends BaseService {

    public static final String TAG = GetEquipmentListService.class.getSimpleName();

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * The request keeps selectedEquipmentCategoryId, and enqueueRequest receives it together with
     * this class and its static queue.
     */
    public static void start(Context context, int selectedEquipmentCategoryId) {
        ApiBaseRequest request = new GetMeetingRoomEquipmentListRequest(selectedEquipmentCategoryId);
        enqueueRequest(context, GetEquipmentListService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getMeetingRoomEquipmentList().enqueue(new Callback<GetMeetingRoomEquipmentListResult>() {
            @Override
            public void onResponse(Call<GetMeetingRoomEquipmentListResult> call, Response<GetMeetingRoomEquipmentListResult> response) {
                LoadingIndicator.onRequestSucceeded();
                ApiBaseDataResult result;
                // Non-2xx replies still land in onResponse. They are swapped for an empty
                // ApiSimpleErrorResult so error replies still deliver a result object, and the raw
                // response is forwarded alongside it.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetEquipmentListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetMeetingRoomEquipmentListResult> call, Throwable throwable) {
                String tag = TAG;
                throwable.toString();
                // Only transport or conversion failures arrive here. The status turns ERROR, and
                // the throwable rather than a result is passed to notifyFailure.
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
    public static void deliverResult(GetEquipmentListService caller, int requestId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable throwable) {
        caller.notifyResult(requestId, request, result, response, null);
    }
}
