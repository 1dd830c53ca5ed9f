/*
 * Runs the guide list call through the base service's queue: start builds a GetGuidesListRequest
 * for the given id and enqueues it on the shared static list, and execute issues the asynchronous
 * call. A response of any HTTP status marks the request DONE and reaches notifyResult, with an
 * ApiSimpleErrorResult standing in for the body on a non-2xx status. A network-level failure marks
 * it ERROR and is reported through notifyFailure.
 */
package eu.dralania.cde.guide.service;

import android.content.Context;

import androidx.annotation.NonNull;

import eu.dralania.cde.guide.rest.GetGuidesListRequest;
import eu.dralania.cde.guide.rest.GetGuidesListResult;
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

public class GetGuidesListService extends BaseService {
    public static final String tag = GetGuidesListService.class.getSimpleName();
    /**
     * One static queue shared by all instances and by start; getQueue returns it to the base
     * class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    public static void start(Context activity, int requestId) {
        GetGuidesListRequest request = new GetGuidesListRequest(requestId);
        enqueueRequest(activity, GetGuidesListService.class, request, pendingRequests);
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Marked PENDING before sending, so an in-flight request is distinguishable until a
        // callback sets DONE or ERROR.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getGuidesList().enqueue(new Callback<GetGuidesListResult>()
        {
            @Override
            public void onResponse(@NonNull Call<GetGuidesListResult> call, @NonNull final Response<GetGuidesListResult> response)
            {
                LoadingIndicator.hide();
                ApiBaseDataResult result;
                if (response.isSuccessful()) {
                    // Null when a successful response carries no body; it is passed on as is.
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetGuidesListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(@NonNull final Call<GetGuidesListResult> call, @NonNull final Throwable throwable)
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
     * Its Throwable parameter is unused; null is always passed as the error.
     */
    public static void deliverResult(GetGuidesListService self, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, java.lang.Throwable e) {
        self.notifyResult(id, request, result, response, null);
    }

}
