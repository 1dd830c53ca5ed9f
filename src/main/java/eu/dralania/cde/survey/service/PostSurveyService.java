/*
 * Submits survey answers: the survey id and a PostSurveyModel go to the API in one asynchronous
 * call. enqueuePostSurvey builds the request and adds it to the static requestQueue, read back by
 * the base through getQueue. execute sets PENDING, sends the call, and sets DONE when any HTTP
 * response comes back or ERROR when none does. The loading indicator is told success or error in
 * each branch. Outcomes reach the base through notifyResult or notifyFailure.
 */
package eu.dralania.cde.survey.service;

import android.content.Context;

import eu.dralania.cde.dashboard.model.PostSurveyModel;
import eu.dralania.cde.survey.rest.PostSurveyRequest;
import eu.dralania.cde.survey.rest.PostSurveyResult;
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

public class PostSurveyService extends BaseService
{
    public static final String tag = PostSurveyService.class.getSimpleName();

    /**
     * Static and shared across instances of this service; getQueue returns it.
     */
    public static List<ApiBaseRequest> requestQueue = new ArrayList<>();

    /**
     * The throwable argument goes unused; null is forwarded as the error every time.
     */
    public static void deliverPostSurveyResult(PostSurveyService service, int requestId,
                                               ApiBaseRequest query, ApiBaseDataResult result, Response response, Throwable t)
    {
        service.notifyResult(requestId,query,result,response,null);
    }

    public static void enqueuePostSurvey(Context context, int requestId, int surveyId, PostSurveyModel postSurveyModel)
    {
        enqueueRequest(context, PostSurveyService.class,
                new PostSurveyRequest(requestId,surveyId,postSurveyModel),requestQueue);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requestQueue;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        PostSurveyRequest postSurveyRequest = (PostSurveyRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Both the survey id and the model come from the queued request, so they reflect the
        // request's state when execute runs.
        apiServer.postSurvey(postSurveyRequest.getSurveyId(), postSurveyRequest.getPostSurveyModel()).enqueue(new Callback<PostSurveyResult>()
        {
            @Override
            public void onResponse(Call<PostSurveyResult> call, Response<PostSurveyResult> response)
            {
                LoadingIndicator.onSuccess();
                // PostSurveyResult has no fields of its own, so a successful result carries only
                // what the base result holds; a failed status becomes an ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful()
                        ?  response.body()
                        :  new ApiSimpleErrorResult();
                // DONE marks that a response arrived, whatever its HTTP status.
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverPostSurveyResult(PostSurveyService.this, request.getId(),
                        request, result, response, null);
            }
            @Override
            public void onFailure(Call<PostSurveyResult> call, Throwable t)
            {
                LoadingIndicator.onError();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // The query and response are sent as null; only the id and throwable identify the
                // failure.
                notifyFailure(request.getId(), null, null, t);
            }
        });
    }

}
