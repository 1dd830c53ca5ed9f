/*
 * Fetches user tags from the API, either all of them or only those of one category. start builds a
 * GetUserTagListRequest from a return code and a category id and queues it in the static requests
 * list. execute picks the endpoint from the category id and runs the call asynchronously. The
 * callback sets DONE for any HTTP response and delivers it, or sets ERROR on failure and reports
 * the throwable.
 */
package eu.dralania.cde.profile.service.usertag;

import android.content.Context;

import eu.dralania.cde.profile.rest.usertag.GetUserTagListRequest;
import eu.dralania.cde.profile.rest.usertag.GetUserTagListResult;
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

public class GetUserTagListService extends BaseService {

    public static final String TAG = GetUserTagListService.class.getSimpleName();
    /**
     * The list is static and shared by all instances; start fills it and getQueue returns it.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    /**
     * execute treats a tagCategoryId of 0 as meaning no category filter.
     */
    public static void start(Context context, int returnCode, int tagCategoryId) {

        enqueueRequest(context, GetUserTagListService.class, new GetUserTagListRequest(returnCode, tagCategoryId), requests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requests;
    }

    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // The cast assumes that only GetUserTagListRequest objects are queued for this service;
        // any other type throws ClassCastException.
        final GetUserTagListRequest request = (GetUserTagListRequest) pRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetUserTagListResult> call;
        // 0 selects the unfiltered endpoint. For example, start(ctx, rc, 0) leads to
        // getUserTagList(), while start(ctx, rc, 7) leads to getUserTagList(7).
        if(request.getCategoryId() != 0) {
            call = apiServer.getUserTagList(request.getCategoryId());
        } else {
            call = apiServer.getUserTagList();
        }

        // Both endpoints return the same result type, so one callback serves either branch.
        call.enqueue(new Callback<GetUserTagListResult>() {
            @Override
            public void onResponse(Call<GetUserTagListResult> pCall, Response<GetUserTagListResult> pResponse) {

                LoadingIndicator.onResponseReceived();

                // Only a 2xx response keeps its body; any other status is replaced by an
                // ApiSimpleErrorResult but is still delivered as a result.
                ApiBaseDataResult responseData = pResponse.isSuccessful() ? pResponse.body() : new ApiSimpleErrorResult();

                // DONE is set before delivery, so notifyResult sees the final status.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetUserTagListService.this, pRequest.getId(), request, responseData, pResponse, null);

            }

            @Override
            public void onFailure(Call<GetUserTagListResult> pCall, Throwable pT) {
                pT.toString();

                LoadingIndicator.onRequestFailed();

                // This is reached only when no HTTP response came back, so the status becomes
                // ERROR and notifyFailure gets the throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(pRequest.getId(), null, null, pT);
            }
        });
    }

    public static void deliverResult(GetUserTagListService pService, int pReturnCode, ApiBaseRequest pRequest, ApiBaseDataResult pResultData, Response pResponse, Throwable t) {
        pService.notifyResult(pReturnCode, pRequest, pResultData, pResponse, null);
    }
}
