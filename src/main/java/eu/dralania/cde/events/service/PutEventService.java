package eu.dralania.cde.events.service;

import android.content.Context;

import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.events.rest.EventParam;
import eu.dralania.cde.events.rest.PutEventRequest;
import eu.dralania.cde.events.rest.PutEventResult;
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

/**
 * Queued service that sends one event update to the API and reports the outcome under the request
 * id. Pending requests live in a static list shared by every instance.
 */
public class PutEventService extends BaseService {
    public static final String logTag = PutEventService.class.getSimpleName();

    /**
     * Holds store requests until delivered a result
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Return the queue of pending requests
     *
     * @return the queue of pending request
     */
    @Override
    public List<ApiBaseRequest> getQueue() {
        // Returns the static list, so every instance works on the same queue.
        return pendingRequests;
    }

    /**
     * Delivers the result of an executed request to the given service instance.
     *
     * @param instance     of {@link BaseService} of the current caller
     * @param callerId     of the result
     * @param request      corresponding request
     * @param serviceData  result of the executed request.
     * @param rawResponse  of the result
     * @param failureCause if applicable
     */
    public static void deliverResult(PutEventService instance, int callerId, ApiBaseRequest request, ApiBaseDataResult serviceData, Response rawResponse, Throwable failureCause) {
        instance.notifyResult(callerId, request, serviceData, rawResponse, null);
    }

    /**
     * The caller id becomes the request id, and the result is later delivered under that id.
     */
    public static void enqueue(Context context, int callerId, Event event) {
        PutEventRequest request = new PutEventRequest(callerId, event);
        enqueueRequest(context, PutEventService.class, request, pendingRequests);
    }

    /**
     * Generic call to queued api request
     *
     * @param request that was queued, which is extended for type safety
     *                and has all the parameters needed
     */
    @Override
    public void execute(final ApiBaseRequest request) {
        // Only PutEventRequest instances may be queued here; any other request type fails this
        // cast.
        final PutEventRequest putEventRequest = (PutEventRequest) request;

        // Mark it in progress
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The event id goes in the path and the whole event in the body, so the event must already
        // carry an id.
        apiServer.putEvent(putEventRequest.getEvent().getId(),
                new EventParam(putEventRequest.getEvent())).enqueue(new Callback<PutEventResult>() {

            @Override
            public void onFailure(Call<PutEventResult> call, Throwable failureCause) {
                failureCause.toString();

                LoadingIndicator.log();

                // Mark it failed
                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, failureCause);
            }

            @Override
                public void onResponse(Call<PutEventResult> call, Response<PutEventResult> response) {
                    LoadingIndicator.logResponse();

                // DONE means a response arrived, even an unsuccessful one. Only a call that got no
                // response at all is marked ERROR.
                putEventRequest.setStatus(ApiBaseRequest.Status.DONE);

                // If not successful, use an error result
                ApiBaseDataResult result = (!response.isSuccessful()) ? new ApiSimpleErrorResult() : response.body();

                deliverResult(PutEventService.this, request.getId(), request, result, response, null);
            }
        });
    }
}
