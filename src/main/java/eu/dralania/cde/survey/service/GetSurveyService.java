/*
 * Fetches one survey by id through the same queue-and-execute flow as the other survey services.
 * enqueueSurvey wraps the survey id in a GetSurveyRequest and places it on this class's static
 * requestQueue, which getQueue exposes to the base service. execute issues the Retrofit call and
 * updates the request's status: PENDING at the start, then DONE on any HTTP response or ERROR on a
 * failure. Results travel through deliverSurveyResult to notifyResult, and failures go straight to
 * notifyFailure.
 */
package eu.dralania.cde.survey.service;

import android.content.Context;

import eu.dralania.cde.survey.rest.GetSurveyRequest;
import eu.dralania.cde.survey.rest.GetSurveyResult;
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

public class GetSurveyService extends BaseService
{
    public static final String tag = GetSurveyService.class.getSimpleName();

    /**
     * One static list shared by all instances; it is the queue getQueue returns.
     */
    public static List<ApiBaseRequest> requestQueue = new ArrayList<>();

    /**
     * Ignores its throwable argument and always passes null as the error.
     */
    public static void deliverSurveyResult(GetSurveyService service, int requestId,
                                            ApiBaseRequest query, ApiBaseDataResult result, Response response, Throwable t)
    {
        service.notifyResult(requestId,query,result,response,null);
    }

    public static void enqueueSurvey(Context context, int requestId, int surveyId)
    {
        enqueueRequest(context, GetSurveyService.class,
                new GetSurveyRequest(requestId,surveyId), requestQueue);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requestQueue;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        GetSurveyRequest getSurveyRequest = (GetSurveyRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The survey id from the request is the only value sent; the request id stays local for
        // matching results.
        apiServer.getSurvey(getSurveyRequest.getSurveyId()).enqueue(new Callback<GetSurveyResult>()
        {
            @Override
            public void onResponse(Call<GetSurveyResult> call, Response<GetSurveyResult> response)
            {
                LoadingIndicator.onSuccess();
                // A non-success HTTP status becomes an ApiSimpleErrorResult; on success body() is
                // delivered unchanged, even if null.
                ApiBaseDataResult result = response.isSuccessful()
                        ?  response.body()
                        :  new ApiSimpleErrorResult();
                // A server error status still ends as DONE, because a response did arrive.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverSurveyResult(GetSurveyService.this, request.getId(),
                        request, result, response, null);
            }
            @Override
            public void onFailure(Call<GetSurveyResult> call, Throwable t)
            {
                LoadingIndicator.onError();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // The caller gets the request id and the throwable, with no query or response
                // attached.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
