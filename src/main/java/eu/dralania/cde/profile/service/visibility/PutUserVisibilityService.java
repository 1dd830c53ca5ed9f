/*
 * Sends a user's meeting-visibility model to the API as a queued background request and reports
 * the outcome to the base service's listeners. Requests are kept in the static pendingRequests
 * list that getQueue exposes. execute casts the request to PutUserVisibilityRequest, marks it
 * PENDING and starts the asynchronous call. The callback sets ERROR and calls notifyFailure when
 * the call itself fails, or sets DONE on any HTTP response and passes the body or an
 * ApiSimpleErrorResult through deliverResult.
 */
package eu.dralania.cde.profile.service.visibility;

import eu.dralania.cde.profile.rest.visibility.PutUserVisibilityRequest;
import eu.dralania.cde.profile.rest.visibility.PutUserVisibilityResult;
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

public class PutUserVisibilityService extends BaseService {
    public static final String TAG = PutUserVisibilityService.class.getSimpleName();

    /**
     * Static and shared by all instances; anything placed on it must be a
     * PutUserVisibilityRequest, because execute casts to that type.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Any other ApiBaseRequest subtype would throw ClassCastException here, before the status
        // is set or any call is made.
        final PutUserVisibilityRequest postUserVisibilityRequest = (PutUserVisibilityRequest) request;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.putUserMeetingVisibility(postUserVisibilityRequest.getVisibilityModel()).enqueue(new Callback<PutUserVisibilityResult>() {
            @Override
            public void onFailure(Call<PutUserVisibilityResult> call, Throwable throwable) {
                // Reached when no HTTP response was received at all, so no result object is built
                // and only the throwable reaches notifyFailure.
                throwable.toString();
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, throwable);
            }

            @Override
            public void onResponse(Call<PutUserVisibilityResult> call, Response<PutUserVisibilityResult> response) {
                LoadingIndicator.onResponseReceived();
                ApiBaseDataResult apiData = null;

                // Error status codes are still marked DONE; the listener tells the two cases apart
                // by the ApiSimpleErrorResult type or by the raw response.
                if (response.isSuccessful()) {
                    apiData = response.body();
                } else {
                    apiData = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PutUserVisibilityService.this, request.getId(), request, apiData, response, null);
            }
        });
    }

    /**
     * The failureTrace parameter is ignored, and null is passed on to notifyResult.
     */
    public static void deliverResult(PutUserVisibilityService service, int id, ApiBaseRequest request,
                                     ApiBaseDataResult resultDescriptor, Response response, Throwable failureTrace) {
        service.notifyResult(id, request, resultDescriptor, response, null);
    }
}
