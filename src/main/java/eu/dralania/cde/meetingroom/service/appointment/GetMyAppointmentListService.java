/*
 * Loads an appointment list using paging alone, with no room filter. startGetMyAppointmentList
 * fixes offset 0, page 1 and limit 1000, builds the request and passes it with the static queue to
 * enqueueRequest. execute marks it PENDING and sends the paging values asynchronously; a 2xx reply
 * delivers the parsed body and any other code an ApiSimpleErrorResult, both after DONE, and a
 * transport failure sets ERROR and calls notifyFailure.
 */
package eu.dralania.cde.meetingroom.service.appointment;

import android.content.Context;

import eu.dralania.cde.meetingroom.rest.appointment.GetMyAppointmentListRequest;
import eu.dralania.cde.meetingroom.rest.appointment.GetMyAppointmentListResult;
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

public class GetMyAppointmentListService extends BaseService {

    /**
     * Service TAG
     */
    public final static String TAG = GetMyAppointmentListService.class.getSimpleName();

    /**
     * Static and shared across instances; getQueue returns it.
     */
    public static List<ApiBaseRequest> sRequests = new ArrayList<ApiBaseRequest>();

    @Override
    public List<ApiBaseRequest> getQueue() {

        return sRequests;
    }

    public static void deliverResult(GetMyAppointmentListService service, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {

        service.notifyResult(id, request, result, response, null);
    }

    @Override
    public void execute(final ApiBaseRequest request) {

        // The cast checks the concrete type, but only the ApiBasePagingRequest getters are needed
        // afterwards, so the variable uses that type.
        final ApiBasePagingRequest pagingRequest = (GetMyAppointmentListRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetMyAppointmentListResult> getAppointmentResultCall = apiServer.getMyAppointmentList(pagingRequest.getOffset(), pagingRequest.getPage(), pagingRequest.getLimit());
        getAppointmentResultCall.enqueue(new Callback<GetMyAppointmentListResult>() {

            @Override
            public void onResponse(Call<GetMyAppointmentListResult> call, Response<GetMyAppointmentListResult> response) {
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // Set before delivery, so the request already reads DONE when notifyResult runs.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetMyAppointmentListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetMyAppointmentListResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.hide();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // Only the request id and the throwable are passed; request and response go as
                // null.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    public static void startGetMyAppointmentList(Context context, int id) {

        Integer offset = 0;
        Integer page = 1;
        // 1000 is the most one call asks for; nothing here requests later pages.
        Integer limit = 1000;

        GetMyAppointmentListRequest request = new GetMyAppointmentListRequest(id, offset, page, limit);
        enqueueRequest(context, GetMyAppointmentListService.class, request, sRequests);
    }
}
