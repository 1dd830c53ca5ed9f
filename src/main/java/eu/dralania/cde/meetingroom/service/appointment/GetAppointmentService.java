/*
 * Fetches one appointment by its id. execute casts the queued request, marks it PENDING and sends
 * the call asynchronously; a 2xx reply delivers the parsed body and any other code an
 * ApiSimpleErrorResult, both after marking the request DONE, and a transport failure marks it
 * ERROR and calls notifyFailure. The class defines no static starter, so a GetAppointmentRequest
 * must reach it from outside the class, with getQueue exposing the shared static list.
 */
package eu.dralania.cde.meetingroom.service.appointment;

import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentRequest;
import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentResult;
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

public class GetAppointmentService extends BaseService {

    /**
     * Service TAG
     */
    public final static String TAG = GetAppointmentService.class.getSimpleName();

    /**
     * Static, so one list is shared by every instance of this service.
     */
    public static List<ApiBaseRequest> sRequests = new ArrayList<ApiBaseRequest>();

    @Override
    public List<ApiBaseRequest> getQueue() {

        return sRequests;
    }

    public static void deliverResult(GetAppointmentService service, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {

        service.notifyResult(id, request, result, response, null);
    }

    @Override
    public void execute(final ApiBaseRequest request) {

        final GetAppointmentRequest appointmentRequest = (GetAppointmentRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetAppointmentResult> getAppointmentResultCall = apiServer.getAppointment(appointmentRequest.getAppointmentId());
        getAppointmentResultCall.enqueue(new Callback<GetAppointmentResult>() {

            @Override
            public void onResponse(Call<GetAppointmentResult> call, Response<GetAppointmentResult> response) {
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // body() can be null for a 2xx reply without content, such as 204, and is
                    // passed on as is.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE marks a finished HTTP exchange whatever its code; ERROR is kept for
                // onFailure.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetAppointmentService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetAppointmentResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.hide();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
