/*
 * Queues survey list fetches and runs them as asynchronous Retrofit calls. enqueueSurveyList
 * builds a request and adds it to the static requestQueue, which getQueue hands to the base
 * service. execute marks the request PENDING and starts the call. In the callback it tells the
 * loading indicator the outcome and marks the request DONE or ERROR. Any HTTP response, successful
 * or not, goes to notifyResult; a failure with no response goes to notifyFailure.
 */
package eu.dralania.cde.survey.service;

import android.content.Context;

import eu.dralania.cde.survey.rest.GetSurveyListRequest;
import eu.dralania.cde.survey.rest.GetSurveyListResult;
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

public class GetSurveyListService extends BaseService
{
    public static final String tag = GetSurveyListService.class.getSimpleName();

    /**
     * Static, so it is shared by every instance of this service; getQueue returns this same list.
     */
    public static List<ApiBaseRequest> requestQueue = new ArrayList<>();

    /**
     * The throwable parameter is not used; null is always forwarded in its place.
     */
    public static void deliverSurveyListResult(GetSurveyListService service, int requestId,
                                               ApiBaseRequest query, ApiBaseDataResult result, Response response, Throwable t)
    {
        service.notifyResult(requestId,query,result,response,null);
    }

    public static void enqueueSurveyList(Context context, int requestId)
    {
        // Asks for one page of at most 1000 surveys, starting at offset 0, page 1.
        Integer offset = 0;
        Integer page = 1;
        Integer limit = 1000;
        enqueueRequest(context, GetSurveyListService.class,
                new GetSurveyListRequest(requestId,offset, page, limit), requestQueue);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requestQueue;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        GetSurveyListRequest logInRequest = (GetSurveyListRequest) request;
        // Set before the call is enqueued, so the request reads PENDING while the network call is
        // in flight.
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getSurveyList(logInRequest.getOffset(),logInRequest.getPage(),
                logInRequest.getLimit()).enqueue(new Callback<GetSurveyListResult>()
        {
            @Override
            public void onResponse(Call<GetSurveyListResult> call, Response<GetSurveyListResult> response)
            {
                LoadingIndicator.onSuccess();
                // A successful response passes body() through as is, which may be null; a
                // non-success status is replaced by an ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful()
                        ? response.body()
                        : new ApiSimpleErrorResult();
                // DONE is set for error statuses too; only a call that produced no response ends
                // in ERROR.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverSurveyListResult(GetSurveyListService.this, request.getId(),
                        request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetSurveyListResult> call, Throwable t)
            {
                LoadingIndicator.onError();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // Only the id and throwable reach notifyFailure; the query and response are passed
                // as null.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
