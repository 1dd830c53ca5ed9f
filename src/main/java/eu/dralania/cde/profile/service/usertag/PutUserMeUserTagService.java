/*
 * Updates a user tag through one of two PUT endpoints, chosen per request. start packs the model,
 * a user tag id and the return code into a PutUserMeUserTagRequest and adds it to the static
 * requests list. execute picks putUserMeUserTagByCategory when the request carries a category id,
 * otherwise putUserMeUserTag. The asynchronous callback sets DONE or ERROR on the request, then
 * calls notifyResult or notifyFailure.
 */
package eu.dralania.cde.profile.service.usertag;

import android.content.Context;

import eu.dralania.cde.profile.model.UserTagModel;
import eu.dralania.cde.profile.rest.usertag.PutUserMeUserTagRequest;
import eu.dralania.cde.profile.rest.usertag.PutUserMeUserTagResult;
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

public class PutUserMeUserTagService extends BaseService{

    public static final String TAG = PutUserMeUserTagService.class.getSimpleName();
    /**
     * The list is static and shared across instances; start appends to it and getQueue returns it.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void start(Context context, int returnCode, UserTagModel model, int userTagId) {
        // The model, userTagId and returnCode are all stored in the request object for execute to
        // read.
        enqueueRequest(context, PutUserMeUserTagService.class, new PutUserMeUserTagRequest(returnCode, model, userTagId), requests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requests;
    }

    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // The cast requires that only PutUserMeUserTagRequest objects reach this service; any
        // other type throws ClassCastException.
        final PutUserMeUserTagRequest request = (PutUserMeUserTagRequest) pRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<PutUserMeUserTagResult> call;

        // getCategoryId returns an object here, and only null selects the endpoint that takes just
        // the model. Any non-null id, 0 included, goes to putUserMeUserTagByCategory, unlike
        // GetUserTagListService, where 0 means no category.
        if(request.getCategoryId() != null) {
            call = apiServer.putUserMeUserTagByCategory(request.getUserTagModel(), request.getCategoryId());
        } else {
            call = apiServer.putUserMeUserTag(request.getUserTagModel());
        }

        // Both branches yield the same call type, so one callback handles either endpoint.
        call.enqueue(new Callback<PutUserMeUserTagResult>() {
            @Override
            public void onResponse(Call<PutUserMeUserTagResult> pCall, Response<PutUserMeUserTagResult> pResponse) {

                LoadingIndicator.onResponseReceived();

                // A 2xx response keeps its body; any other status is replaced by an
                // ApiSimpleErrorResult but still goes through the result path.
                ApiBaseDataResult responseData = pResponse.isSuccessful() ? pResponse.body() : new ApiSimpleErrorResult();

                // The status becomes DONE before deliverResult, so notifyResult receives a request
                // already in its final state.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(PutUserMeUserTagService.this, pRequest.getId(), request, responseData, pResponse, null);

            }

            @Override
            public void onFailure(Call<PutUserMeUserTagResult> pCall, Throwable pT) {
                pT.toString();

                LoadingIndicator.onRequestFailed();

                // Reached only when the call gets no HTTP response, so the status is ERROR and the
                // throwable is passed to notifyFailure.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(pRequest.getId(), null, null, pT);
            }
        });
    }

    /**
     * The request id arrives as pReturnCode and is forwarded as notifyResult's first argument,
     * with null always passed as the throwable.
     */
    public static void deliverResult(PutUserMeUserTagService pService, int pReturnCode, ApiBaseRequest pRequest, ApiBaseDataResult pResultData, Response pResponse, Throwable t) {
        pService.notifyResult(pReturnCode, pRequest, pResultData, pResponse, null);
    }
}
