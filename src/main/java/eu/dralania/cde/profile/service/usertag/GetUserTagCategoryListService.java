/*
 * Loads the tag category list from the API through a queued request. start wraps the caller's
 * return code in a GetUserTagCategoryListRequest and adds it to the static requests list via
 * enqueueRequest. execute then issues the Retrofit call asynchronously. Its callback sets the
 * request's final status, then forwards the answer through notifyResult or the throwable through
 * notifyFailure.
 */
package eu.dralania.cde.profile.service.usertag;

import android.content.Context;

import eu.dralania.cde.profile.rest.usertag.GetUserTagCategoryListRequest;
import eu.dralania.cde.profile.rest.usertag.GetUserTagCategoryListResult;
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

public class GetUserTagCategoryListService extends BaseService {

    public static final String TAG = GetUserTagCategoryListService.class.getSimpleName();
    /**
     * Every instance shares this list: start adds requests to it and getQueue returns it, so both
     * refer to the same list.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void start(Context context, int returnCode) {
        // The returnCode travels inside the request object, and the Context is only passed on to
        // enqueueRequest.
        enqueueRequest(context, GetUserTagCategoryListService.class, new GetUserTagCategoryListRequest(returnCode), requests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requests;
    }

    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // No cast is needed here, because only the base setStatus and getId are used on the
        // request.
        pRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // enqueue is asynchronous, so execute returns while the status is still PENDING.
        apiServer.getUserTagCategoryList().enqueue(new Callback<GetUserTagCategoryListResult>() {
            @Override
            public void onResponse(Call<GetUserTagCategoryListResult> pCall, Response<GetUserTagCategoryListResult> pResponse) {

                // This runs for every HTTP response, error statuses included; transport failures
                // go to onRequestFailed below instead.
                LoadingIndicator.onResponseReceived();

                // A non-2xx response gets an ApiSimpleErrorResult in place of the body, yet it
                // still ends in DONE.
                ApiBaseDataResult responseData = pResponse.isSuccessful() ? pResponse.body() : new ApiSimpleErrorResult();
                pRequest.setStatus(ApiBaseRequest.Status.DONE);

                // The request's id fills the pReturnCode parameter of deliverResult.
                deliverResult(GetUserTagCategoryListService.this, pRequest.getId(), pRequest, responseData, pResponse, null);

            }

            @Override
            public void onFailure(Call<GetUserTagCategoryListResult> pCall, Throwable pT) {
                pT.toString();

                LoadingIndicator.onRequestFailed();

                // ERROR marks a call that produced no HTTP response at all, such as after a
                // network failure.
                pRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(pRequest.getId(), null, null, pT);
            }
        });
    }

    public static void deliverResult(GetUserTagCategoryListService pService, int pReturnCode, ApiBaseRequest pRequest, ApiBaseDataResult pResultData, Response pResponse, Throwable t) {
        pService.notifyResult(pReturnCode, pRequest, pResultData, pResponse, null);
    }
}
