/*
 * Retrieves a single meeting room from the API and reports back through the base service's
 * notifications. start packs the room and floor ids into a request on a static queue. execute
 * casts the request back, marks it PENDING and calls the API with the room id. The asynchronous
 * callback then marks it DONE or ERROR before notifying.
 */
package eu.dralania.cde.meetingroom.service.room;

import android.content.Context;

import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomRequest;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomResult;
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

public class GetMeetingRoomService extends BaseService {

    public static final String TAG = GetMeetingRoomService.class.getSimpleName();

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Both ids are stored in the request object, and enqueueRequest receives it together with this
     * class and the shared static queue.
     */
    public static void start(Context context, int meetingRoomId, int floorId) {
        ApiBaseRequest request = new GetMeetingRoomRequest(meetingRoomId, floorId);
        enqueueRequest(context, GetMeetingRoomService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Any request that is not a GetMeetingRoomRequest throws ClassCastException here, before
        // the status is touched.
        GetMeetingRoomRequest requestObject = (GetMeetingRoomRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getMeetingRoom(requestObject.getMeetingRoomId()).enqueue(new Callback<GetMeetingRoomResult>() {
            @Override
            public void onResponse(Call<GetMeetingRoomResult> call, Response<GetMeetingRoomResult> response) {
                LoadingIndicator.onRequestSucceeded();
                ApiBaseDataResult result;
                // A 2xx reply passes the parsed body on unchanged. Other codes yield an empty
                // ApiSimpleErrorResult, while the raw response still travels with it.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetMeetingRoomService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetMeetingRoomResult> call, Throwable throwable) {
                String tag = TAG;
                throwable.toString();
                // Unlike a non-2xx reply, this path sets ERROR and reports the throwable, with no
                // result object.
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }
        });
    }
    
    public static void deliverResult(GetMeetingRoomService caller, int requestId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable throwable) {
        caller.notifyResult(requestId, request, result, response, null);
    }
}
