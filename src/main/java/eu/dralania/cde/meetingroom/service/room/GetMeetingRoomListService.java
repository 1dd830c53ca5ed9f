/*
 * Loads the meeting rooms of one floor for a date range, together with the equipment categories
 * stored in the request. start fixes the paging to one large page and queues the request on a
 * static list. execute casts the request back and passes its fields as query values to the API.
 * From the asynchronous callback it sets DONE or ERROR before handing the result or throwable to
 * the base service's notifications.
 */
package eu.dralania.cde.meetingroom.service.room;

import android.content.Context;

import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomListRequest;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMeetingRoomListService extends BaseService {

    public static final String TAG = GetMeetingRoomListService.class.getSimpleName();
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * For floor 3 this builds a request at offset 0, page 1 and limit 1000 between dateFrom and
     * dateTo, with the two trailing constructor arguments left null.
     */
    public static void start(Context context, int selectedFloorId, Date dateFrom, Date dateTo) {
        Integer offset = 0;
        Integer page = 1;
        Integer limit = 1000;
        ApiBaseRequest request = new GetMeetingRoomListRequest(
                selectedFloorId, offset, page, limit, dateFrom, dateTo,
                null, null);
        enqueueRequest(context, GetMeetingRoomListService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast requires that only GetMeetingRoomListRequest objects reach this service. Any
        // other request throws ClassCastException before its status changes.
        GetMeetingRoomListRequest requestObject = (GetMeetingRoomListRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Values are read back from the request in the order the API method takes them: paging,
        // dates, floor, then equipment categories.
        apiServer.getMeetingRoomList(
                requestObject.getOffset(), requestObject.getPage(), requestObject.getLimit(),
                requestObject.getDateFrom(), requestObject.getDateTo(),
                requestObject.getFloorId(), requestObject.getSelectedEquipmentCategories()).enqueue(new Callback<GetMeetingRoomListResult>() {
            @Override
            public void onResponse(Call<GetMeetingRoomListResult> call, Response<GetMeetingRoomListResult> response) {
                LoadingIndicator.onRequestSucceeded();
                ApiBaseDataResult result;
                // Error codes still reach onResponse. They become an empty ApiSimpleErrorResult,
                // and the status is set to DONE either way.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetMeetingRoomListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetMeetingRoomListResult> call, Throwable throwable) {
                String tag = TAG;
                throwable.toString();
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }
        });
    }

    public static void deliverResult(GetMeetingRoomListService caller, int requestId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable throwable) {
        caller.notifyResult(requestId, request, result, response, null);
    }
}
