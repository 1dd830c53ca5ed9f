/*
 * Sends an access permission update for one card number to the API and reports the outcome through
 * BaseService. The base class takes queued requests from the static pendingRequests list via
 * getQueue and calls execute. execute reads the card number from the request, wraps it in a
 * CardNumberModel as the call body, and marks the request PENDING. The Retrofit callback then ends
 * the request in DONE with a result, or in ERROR with the throwable. Each path also logs a
 * LogEvent line and updates the loading indicator.
 */
package eu.dralania.cde.access.service;

import eu.dralania.cde.access.model.CardNumberModel;
import eu.dralania.cde.access.rest.PutAccessPermissionRequest;
import eu.dralania.cde.access.rest.PutAccessPermissionResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;
import app.common.ui.util.LogEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutAccessPermissionService
        extends BaseService
{
    public static final String logTag = PutAccessPermissionService.class.getSimpleName();

    /**
     * Static, so the queue is shared by every instance and outlives any single one.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();


    /**
     * Lets the anonymous callback hand the result to notifyResult on the outer instance by request
     * id.
     */
    public static void dispatchResult(
            PutAccessPermissionService service,
            int id,
            ApiBaseRequest request,
            ApiBaseDataResult result,
            Response response,
            Throwable error
    )
    {

        service.notifyResult(id, request, result, response, null);

    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request)
    {


        // Precondition: the queued request must be a PutAccessPermissionRequest, or this cast
        // throws ClassCastException before the status changes.
        final PutAccessPermissionRequest permissionRequest = (PutAccessPermissionRequest) request;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The card number goes to the API inside this model, which Retrofit sends as the request
        // body.
        CardNumberModel numberModel = new CardNumberModel(permissionRequest.getCardNumber());

        numberModel.toString();

        // The indicator is updated before the call is sent and again when a response comes back.
        LoadingIndicator.update();

        apiServer.putAccessPermission(numberModel).enqueue(new Callback<PutAccessPermissionResult>() {
            @Override
            public void onResponse(Call<PutAccessPermissionResult> call, Response<PutAccessPermissionResult> response) {
                LoadingIndicator.update();
                // A 2xx code gives the parsed body; any other code, e.g. 403, gives an
                // ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                LogEvent.log("PutAccessPermissionService " + result.toString());
                // DONE is set for every HTTP response, so a rejected permission still counts as
                // finished; listeners inspect the result.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(PutAccessPermissionService.this, request.getId(), request, result, response, null);

            }

            @Override
            public void onFailure(Call<PutAccessPermissionResult> call, Throwable error) {
                error.toString();
                LoadingIndicator.error();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                LogEvent.log("PutAccessPermissionService fail");
                notifyFailure(request.getId(), null, null, error);
            }
        });

    }
}
