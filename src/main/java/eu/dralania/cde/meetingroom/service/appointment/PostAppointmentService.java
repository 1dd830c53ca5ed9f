/*
 * Sends an AppointmentModel to the API through postAppointment. startPostAppointment wraps the
 * model in a request and passes it with the static queue to enqueueRequest; execute marks it
 * PENDING and posts the model asynchronously. A 2xx reply delivers the parsed
 * PostAppointmentResult and any other code an ApiSimpleErrorResult, both after the request is
 * marked DONE; a transport failure marks it ERROR and calls notifyFailure.
 */
package eu.dralania.cde.meetingroom.service.appointment;

import android.content.Context;

import eu.dralania.cde.meetingroom.model.AppointmentModel;
import eu.dralania.cde.meetingroom.rest.appointment.PostAppointmentRequest;
import eu.dralania.cde.meetingroom.rest.appointment.PostAppointmentResult;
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

public class PostAppointmentService extends BaseService {

    /**
     * Service TAG
     */
    public final static String TAG = PostAppointmentService.class.getSimpleName();

    /**
     * Static, so every instance of this service works on the same list.
     */
    public static List<ApiBaseRequest> sRequests = new ArrayList<ApiBaseRequest>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return sRequests;
    }

    public static void deliverResult(PostAppointmentService service, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {

        service.notifyResult(id, request, result, response, null);
    }

    @Override
    public void execute(final ApiBaseRequest request) {

        // Throws ClassCastException if another request type is queued for this service.
        final PostAppointmentRequest appointmentRequest = (PostAppointmentRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Only the model goes to the server; the request id stays local and is used to route the
        // result.
        Call<PostAppointmentResult> postAppointmentResultCall = apiServer.postAppointment(appointmentRequest.getAppointmentModel());
        postAppointmentResultCall.enqueue(new Callback<PostAppointmentResult>() {

            @Override
            public void onResponse(Call<PostAppointmentResult> call, Response<PostAppointmentResult> response) {
                // The indicator is dismissed before the result is built and delivered.
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PostAppointmentService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<PostAppointmentResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.hide();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

    public static void startPostAppointment(Context context, int id, AppointmentModel appointmentModel) {

        // id is the caller's request id, passed back with the result through request.getId().
        PostAppointmentRequest request = new PostAppointmentRequest(id, appointmentModel);
        enqueueRequest(context, PostAppointmentService.class, request, sRequests);
    }
}
