/*
 * Loads an appointment list for a room id in a single paged call. startGetAppointmentList fixes
 * the paging values, builds the request and passes it with the static queue to enqueueRequest.
 * execute casts it, marks it PENDING and sends offset, page, limit and room id asynchronously; a
 * 2xx reply delivers the parsed body and any other code an ApiSimpleErrorResult, both after
 * marking the request DONE, while a transport failure marks it ERROR and calls notifyFailure.
 */
package eu.dralania.cde.meetingroom.service.appointment;

import android.content.Context;

import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentListRequest;
import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentListResult;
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

public class GetAppointmentListService extends BaseService {

    /**
     * Service TAG
     */
    public final static String TAG = GetAppointmentListService.class.getSimpleName();

    /**
     * Static and shared by all instances; getQueue returns this same list.
     */
    public static List<ApiBaseRequest> sRequests = new ArrayList<ApiBaseRequest>();

    @Override
    public List<ApiBaseRequest> getQueue() {

        return sRequests;
    }

    public static void deliverResult(GetAppointmentListService service, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {

        service.notifyResult(id, request, result, response, null);
    }

    @Override
    public void execute(final ApiBaseRequest request) {

        // The cast fails with ClassCastException if another request type is queued here.
        final GetAppointmentListRequest listRequest = (GetAppointmentListRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetAppointmentListResult> getAppointmentResultCall = apiServer.getAppointmentList(listRequest.getOffset(), listRequest.getPage(), listRequest.getLimit(), listRequest.getRoomId());
        getAppointmentResultCall.enqueue(new Callback<GetAppointmentListResult>() {

            @Override
            public void onResponse(Call<GetAppointmentListResult> call, Response<GetAppointmentListResult> response) {
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // On 2xx the parsed body itself is the result, so notifyResult receives the
                    // GetAppointmentListResult instance.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetAppointmentListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetAppointmentListResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.hide();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    /**
     * roomId is boxed and may be null; it reaches the API call unchanged.
     */
    public static void startGetAppointmentList(Context context, int id, Integer roomId) {

        // Fixed paging: offset 0, page 1, limit 1000, so one call asks for at most 1000
        // appointments from the start.
        Integer offset = 0;
        Integer page = 1;
        Integer limit = 1000;

        GetAppointmentListRequest request = new GetAppointmentListRequest(id, offset, page, limit, roomId);
        enqueueRequest(context, GetAppointmentListService.class, request, sRequests);
    }
}
