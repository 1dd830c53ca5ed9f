/*
 * Fetches the contact list through the base service's request queue: start wraps a request id in a
 * GetContactListRequest and adds it to a static pending list, and execute sends the call
 * asynchronously. Any HTTP response marks the request DONE and goes to notifyResult, with an
 * ApiSimpleErrorResult in place of the body when the status is not successful. A failure before
 * any response marks the request ERROR and goes to notifyFailure instead. The loading indicator is
 * hidden on a response and refreshed on a failure.
 */
package eu.dralania.cde.guide.service;

import android.content.Context;

import androidx.annotation.NonNull;

import eu.dralania.cde.guide.rest.GetContactListRequest;
import eu.dralania.cde.guide.rest.GetContactListResult;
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

public class GetContactListService extends BaseService {
    public static final String tag = GetContactListService.class.getSimpleName();
    /**
     * Static, so every instance of this service and the static start method share one queue, which
     * getQueue hands to the base class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void start(Context activity, int requestId) {
        GetContactListRequest request = new GetContactListRequest(requestId);
        enqueueRequest(activity, GetContactListService.class, request, pendingRequests);
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Set before the call is sent, so the request reads PENDING until one of the callbacks
        // moves it to DONE or ERROR.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getContactList().enqueue(new Callback<GetContactListResult>()
        {
            @Override
            public void onResponse(@NonNull Call<GetContactListResult> call, @NonNull final Response<GetContactListResult> response)
            {
                LoadingIndicator.hide();
                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // A successful response with an empty body yields null here, and that null is
                    // delivered as the result.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetContactListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(@NonNull final Call<GetContactListResult> call, @NonNull final Throwable throwable)
            {
                String logTag = tag;
                throwable.toString();
                LoadingIndicator.refresh();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, throwable);
            }
        });
    }

    /**
     * The Throwable argument is ignored; notifyResult always receives null as the error.
     */
    public static void deliverResult(GetContactListService self, int id, ApiBaseRequest request,
                                      ApiBaseDataResult result, Response response, java.lang.Throwable e) {
        self.notifyResult(id, request, result, response, null);
    }
}
