/*
 * Deletes an appointment through the inherited apiServer. startDeleteAppointment builds a request
 * and hands it, with this class and the static queue, to enqueueRequest; execute marks a request
 * PENDING and sends the call asynchronously. Any HTTP reply is reduced to a confirm or error
 * result, the request is marked DONE and the result goes through deliverResult to notifyResult; a
 * transport failure marks it ERROR and goes to notifyFailure.
 */
package eu.dralania.cde.meetingroom.service.appointment;

import android.content.Context;

import eu.dralania.cde.meetingroom.rest.appointment.DeleteAppointmentRequest;
import eu.dralania.cde.meetingroom.rest.appointment.DeleteAppointmentResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAppointmentService extends BaseService {

    /**
     * Service TAG
     */
    public final static String TAG = DeleteAppointmentService.class.getSimpleName();

    /**
     * Static, so every instance shares one list; getQueue returns it and startDeleteAppointment
     * passes it to enqueueRequest.
     */
    public static List<ApiBaseRequest> sRequests = new ArrayList<ApiBaseRequest>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return sRequests;
    }

    public static void deliverResult(DeleteAppointmentService service, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {

        service.notifyResult(id, request, result, response, null);
    }

    @Override
    public void execute(final ApiBaseRequest request) {

        final DeleteAppointmentRequest appointmentRequest = (DeleteAppointmentRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<DeleteAppointmentResult> deleteAppointmentResultCall = apiServer.deleteAppointment(appointmentRequest.getAppointmentId());
        // enqueue returns at once; onResponse runs for every HTTP reply, error codes included, and
        // onFailure when no reply could be read.
        deleteAppointmentResultCall.enqueue(new Callback<DeleteAppointmentResult>() {

            @Override
            public void onResponse(Call<DeleteAppointmentResult> call, Response<DeleteAppointmentResult> response) {
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;
                // The body is never read: a 2xx code gives an ApiConfirmResult and any other code
                // an ApiSimpleErrorResult.
                if (response.isSuccessful()) {
                    result = new ApiConfirmResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE is set in both branches, so only the result's type separates success from
                // an error code.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(DeleteAppointmentService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<DeleteAppointmentResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.hide();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    /**
     * id is the caller's request id, passed back with the result; appointmentId selects what is
     * deleted.
     */
    public static void startDeleteAppointment(Context context, int id, int appointmentId) {

        DeleteAppointmentRequest request = new DeleteAppointmentRequest(id, appointmentId);
        enqueueRequest(context, DeleteAppointmentService.class, request, sRequests);
    }
}
