/*
 * Requests the tag list from apiServer.getUserMeUserTagList and hands the outcome back through
 * BaseService. execute marks the request PENDING and queues an asynchronous Retrofit call. Its
 * callback marks the request DONE and forwards any HTTP response through deliverResult and
 * notifyResult. If no response arrives, it marks the request ERROR and reports the throwable
 * through notifyFailure.
 */
package eu.dralania.cde.profile.service.usertag;

import eu.dralania.cde.profile.rest.usertag.GetUserMeUserTagListRequest;
import eu.dralania.cde.profile.rest.usertag.GetUserMeUserTagListResult;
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

public class GetUserMeUserTagListService extends BaseService {

    public static final String TAG = GetUserMeUserTagListService.class.getSimpleName();
    /**
     * The list is static, so every instance of this service shares it, and getQueue hands out this
     * same list.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requests;
    }


    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // The cast requires that only GetUserMeUserTagListRequest objects reach this service; any
        // other request type throws ClassCastException here, before the status is changed.
        final GetUserMeUserTagListRequest request = (GetUserMeUserTagListRequest) pRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // enqueue returns at once, and one of the two callbacks below runs later, when the call
        // completes.
        apiServer.getUserMeUserTagList().enqueue(new Callback<GetUserMeUserTagListResult>() {
            @Override
            public void onResponse(Call<GetUserMeUserTagListResult> pCall,
                                   Response<GetUserMeUserTagListResult> pResponse) {

                LoadingIndicator.onResponseReceived();

                // isSuccessful is true only for HTTP 2xx. Any other status, such as 404, still
                // counts as an answer and is delivered as an ApiSimpleErrorResult rather than
                // through notifyFailure.
                ApiBaseDataResult responseData = pResponse.isSuccessful() ? pResponse.body() : new ApiSimpleErrorResult();
                // The status is set before deliverResult, so the request already reads DONE when
                // notifyResult receives it.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetUserMeUserTagListService.this, pRequest.getId(), request, responseData, pResponse, null);
            }

            // Retrofit calls this when no HTTP response is obtained, for example on a network
            // error, so the request ends in ERROR instead of DONE.
            @Override
            public void onFailure(Call<GetUserMeUserTagListResult> pCall, Throwable pT) {
                pT.toString();
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(pRequest.getId(), null, null, pT);
            }
        });
    }

    /**
     * The request id passed in as pReturnCode becomes notifyResult's first argument, and null is
     * always passed as the throwable.
     */
    public static void deliverResult(GetUserMeUserTagListService pService, int pReturnCode, ApiBaseRequest pRequest, ApiBaseDataResult pResultData, Response pResponse, Throwable t) {
        pService.notifyResult(pReturnCode, pRequest, pResultData, pResponse, null);
    }
}
