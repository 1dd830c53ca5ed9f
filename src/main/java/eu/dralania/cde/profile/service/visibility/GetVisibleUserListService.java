/*
 * Fetches the list of visible users from the API as a queued background request and reports the
 * outcome to listeners of the base service. start wraps the meeting id in a
 * GetVisibleUserListRequest and hands it, together with the static pendingRequests list, to
 * BaseService.enqueueRequest; getQueue returns that same list. execute marks the request PENDING
 * and sends the call asynchronously. The callback then sets ERROR and calls notifyFailure on a
 * transport failure, or sets DONE on any HTTP response and passes the result on through
 * deliverResult.
 */
package eu.dralania.cde.profile.service.visibility;

import android.content.Context;

import eu.dralania.cde.profile.rest.visibility.GetVisibleUserListRequest;
import eu.dralania.cde.profile.rest.visibility.GetVisibleUserListResult;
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

public class GetVisibleUserListService extends BaseService {
    public static final String TAG = GetVisibleUserListService.class.getSimpleName();

    /**
     * Static, so one queue is shared by every instance of this service and by start; getQueue
     * hands this same list to the base class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int meetingId) {
        BaseService.enqueueRequest(context, GetVisibleUserListService.class, new GetVisibleUserListRequest(meetingId), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The status stays PENDING until one of the two callbacks below runs, because enqueue
        // returns at once and the response arrives later.
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getVisibleUsers().enqueue(new Callback<GetVisibleUserListResult>() {
            @Override
            public void onFailure(Call<GetVisibleUserListResult> call, Throwable throwable) {
                throwable.toString();
                // Transport-level failure such as no network or a timeout: no Response exists,
                // which is why null is passed for both the request and the response data.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, throwable);
            }

            @Override
            public void onResponse(Call<GetVisibleUserListResult> call, Response<GetVisibleUserListResult> response) {
                LoadingIndicator.onResponseReceived();
                ApiBaseDataResult apiData = null;

                // A non-2xx reply still counts as DONE; the listener gets an ApiSimpleErrorResult
                // in place of the body, plus the raw response to read the status code.
                if (response.isSuccessful()) {
                    apiData = response.body();
                } else {
                    apiData = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetVisibleUserListService.this, request.getId(), request, apiData, response, null);
            }
        });
    }

    /**
     * The failureTrace argument is not forwarded; null is always passed as the last argument to
     * notifyResult.
     */
    public static void deliverResult(GetVisibleUserListService service, int id, ApiBaseRequest request,
                                     ApiBaseDataResult resultDescriptor, Response response, Throwable failureTrace) {
        service.notifyResult(id, request, resultDescriptor, response, null);
    }
}
