package eu.dralania.cde.firebase.service;

import android.content.Context;

import eu.dralania.cde.firebase.rest.PostCreateDeviceRequest;
import eu.dralania.cde.firebase.rest.PostCreateDeviceResult;
import eu.dralania.core.model.CreateDeviceModel;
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
 * Queued service that registers a device with the API and reports the outcome under the request
 * id. Pending requests live in a static list shared by every instance.
 */
public class PostCreateDeviceService extends BaseService {
    public static final String logTag = PostCreateDeviceService.class.getSimpleName();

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
    public static void deliverResult(PostCreateDeviceService instance, int callerId, ApiBaseRequest request, ApiBaseDataResult serviceData, Response rawResponse, Throwable failureCause) {
        instance.notifyResult(callerId, request, serviceData, rawResponse, null);
    }

    /**
     * The caller id becomes the request id, and the result is later delivered under that id.
     */
    public static void enqueue(Context context, int callerId, CreateDeviceModel createDeviceModel) {
        PostCreateDeviceRequest request = new PostCreateDeviceRequest(callerId, createDeviceModel);
        enqueueRequest(context, PostCreateDeviceService.class, request, pendingRequests);
    }

    /**
     * Generic call to queued api request
     *
     * @param request that was queued, which is extended for type safety
     *                and has all the parameters needed
     */
    @Override
    public void execute(final ApiBaseRequest request) {
        // Only PostCreateDeviceRequest instances may be queued here; any other request type fails
        // this cast.
        final PostCreateDeviceRequest postCreateDeviceRequest = (PostCreateDeviceRequest) request;

        // Mark it in progress
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The device model is sent as given. The request holds it by reference, so changes made
        // before the call runs are sent too.
        apiServer.postCreateDevice(postCreateDeviceRequest.getCreateDeviceModel()).enqueue(new Callback<PostCreateDeviceResult>() {

            @Override
            public void onFailure(Call<PostCreateDeviceResult> call, Throwable failureCause) {
                failureCause.toString();

                LoadingIndicator.log();

                // Mark it failed
                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, failureCause);
            }

            @Override
            public void onResponse(Call<PostCreateDeviceResult> call, Response<PostCreateDeviceResult> response) {
                LoadingIndicator.logResponse();

                // DONE means a response arrived, even an unsuccessful one. Only a call that got no
                // response at all is marked ERROR.
                postCreateDeviceRequest.setStatus(ApiBaseRequest.Status.DONE);

                // If not successful, use an error result
                ApiBaseDataResult result = (!response.isSuccessful()) ? new ApiSimpleErrorResult() : response.body();

                deliverResult(PostCreateDeviceService.this, request.getId(), request, result, response, null);
            }
        });
    }
}
