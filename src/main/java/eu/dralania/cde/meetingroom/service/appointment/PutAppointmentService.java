/*
 * Sends an appointment id together with an AppointmentModel to the API through putAppointment.
 * startPutAppointment builds the request and passes it with the static queue to enqueueRequest;
 * execute marks it PENDING and sends the call asynchronously. A 2xx reply delivers the parsed
 * PutAppointmentResult and any other code an ApiSimpleErrorResult, both after DONE; a transport
 * failure marks the request ERROR and calls notifyFailure.
 */
package eu.dralania.cde.meetingroom.service.appointment;

import android.content.Context;

import eu.dralania.cde.meetingroom.model.AppointmentModel;
import eu.dralania.cde.meetingroom.rest.appointment.PutAppointmentRequest;
import eu.dralania.cde.meetingroom.rest.appointment.PutAppointmentResult;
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

public class PutAppointmentService extends BaseService {

    /**
     * Service TAG
     */
    public final static String TAG = PutAppointmentService.class.getSimpleName();

    /**
     * Static and shared by all instances; getQueue returns it.
     */
    public static List<ApiBaseRequest> sRequests = new ArrayList<ApiBaseRequest>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return sRequests;
    }

    public static void deliverResult(PutAppointmentService service, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {

        service.notifyResult(id, request, result, response, null);
    }

    @Override
    public void execute(final ApiBaseRequest request) {

        final PutAppointmentRequest appointmentRequest = (PutAppointmentRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The appointment id and the model both come from the request built in
        // startPutAppointment, in that argument order.
        Call<PutAppointmentResult> putAppointmentResultCall = apiServer.putAppointment(appointmentRequest.getAppointmentId(), appointmentRequest.getAppointmentModel());
        putAppointmentResultCall.enqueue(new Callback<PutAppointmentResult>() {

            @Override
            public void onResponse(Call<PutAppointmentResult> call, Response<PutAppointmentResult> response) {
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // On 2xx the parsed body itself is delivered, so notifyResult gets the
                    // PutAppointmentResult instance.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PutAppointmentService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<PutAppointmentResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.hide();
                // ERROR is set only here, when no HTTP reply could be read; error codes end as
                // DONE.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    /**
     * id is the caller's request id, passed back with the result; appointmentId and the model go
     * into the request.
     */
    public static void startPutAppointment(Context context, int id, int appointmentId, AppointmentModel appointmentModel) {

        PutAppointmentRequest request = new PutAppointmentRequest(id, appointmentId, appointmentModel);
        enqueueRequest(context, PutAppointmentService.class, request, sRequests);
    }
}
