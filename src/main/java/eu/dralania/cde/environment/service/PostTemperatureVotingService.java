/*
 * Sends a user's temperature vote through the queued BaseService flow. start9 wraps the vote
 * parameters in a request and passes it, with this class and the static queue, to enqueueRequest.
 * getQueue returns that same queue to the base class. execute marks the request pending and posts
 * the stored parameter object to the API. The async callback sets ERROR or DONE and reports
 * through notifyFailure or, through deliverResult, notifyResult.
 */
package eu.dralania.cde.environment.service;

import android.content.Context;

import eu.dralania.cde.environment.rest.PostTemperatureVotingRequest;
import eu.dralania.cde.environment.rest.PostTemperatureVotingResult;
import eu.dralania.cde.environment.rest.TemperatureVoteParam;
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

public class PostTemperatureVotingService  extends BaseService{
    public static final String TAG = PostTemperatureVotingService.class.getSimpleName();
    /**
     * Static, so start9 and every instance share one list; getQueue must return this same object.
     */
    public static List<ApiBaseRequest> requestQueue = new ArrayList<>();
    
    /**
     * param is stored in the request as given, so changing it before execute runs changes what
     * gets posted.
     */
    public static void start9(Context context, int running_id, TemperatureVoteParam param) {
        enqueueRequest(context, PostTemperatureVotingService.class,
                new PostTemperatureVotingRequest(running_id, param), requestQueue);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requestQueue;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast throws ClassCastException if another request type reaches this service.
        final PostTemperatureVotingRequest votingRequest = (PostTemperatureVotingRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.postTemperatureVoting(votingRequest.getTemperatureVoteParam())
                .enqueue(new Callback<PostTemperatureVotingResult>() {
                    @Override
                    public void onFailure(Call<PostTemperatureVotingResult> call, Throwable t) {
                        t.toString();
                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyFailure(request.getId(), null, null, t);
                    }

                    @Override
                    public void onResponse(Call<PostTemperatureVotingResult> call,
                                           Response<PostTemperatureVotingResult> response) {
                        LoadingIndicator.onRequestCompleted();
                        // On a 2xx reply the result is a PostTemperatureVotingResult holding the
                        // new temperatures. Any other reply becomes an ApiSimpleErrorResult, while
                        // the status still becomes DONE.
                        ApiBaseDataResult result = response.isSuccessful() ? response.body() :
                                new ApiSimpleErrorResult();
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(PostTemperatureVotingService.this, request.getId(),
                                request, result, response, null);
                    }
                });
    }

    /**
     * Forwards to notifyResult on the given service with a null throwable, keyed by the request
     * id.
     */
    public static void deliverResult(
            PostTemperatureVotingService service, int runningId, ApiBaseRequest request,
            ApiBaseDataResult result, Response response, Throwable t) {
        service.notifyResult(runningId, request, result, response, null);
    }
}
