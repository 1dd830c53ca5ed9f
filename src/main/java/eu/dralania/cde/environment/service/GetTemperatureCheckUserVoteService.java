/*
 * Checks whether the user may vote on a room's temperature through the queued BaseService flow.
 * start7 builds a request from the room id and passes it, with this class and the static queue, to
 * enqueueRequest. getQueue returns that same queue to the base class. execute marks the request
 * pending and calls the API asynchronously, and the callback sets the final status. A failure goes
 * to notifyFailure and a response goes through deliverResult to notifyResult.
 */
package eu.dralania.cde.environment.service;

import android.content.Context;

import eu.dralania.cde.environment.rest.GetTemperatureCheckUserVoteRequest;
import eu.dralania.cde.environment.rest.GetTemperatureCheckUserVoteResult;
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

public class GetTemperatureCheckUserVoteService extends BaseService{
    public static final String TAG = GetTemperatureCheckUserVoteService.class.getSimpleName();
    /**
     * Static, so all instances and start7 share one list; getQueue must return this very object
     * for queued requests to be found.
     */
    public static List<ApiBaseRequest> requestQueue = new ArrayList<>();
    
    /**
     * running_id becomes the request id that later tags the outcome passed to notifyResult or
     * notifyFailure.
     */
    public static void start7(Context context, int running_id, int roomId) {
        enqueueRequest(context, GetTemperatureCheckUserVoteService.class,
                new GetTemperatureCheckUserVoteRequest(running_id, roomId), requestQueue);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return requestQueue;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // The cast throws ClassCastException if a request of another type ever reaches this
        // service.
        final GetTemperatureCheckUserVoteRequest voteRequest = (GetTemperatureCheckUserVoteRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.getTemperatureCheckUserCanVote(voteRequest.getRoomId())
                .enqueue(new Callback<GetTemperatureCheckUserVoteResult>() {
                    @Override
                    public void onFailure(Call<GetTemperatureCheckUserVoteResult> call, Throwable t) {
                        t.toString();
                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyFailure(request.getId(), null, null, t);
                    }

                    @Override
                    public void onResponse(Call<GetTemperatureCheckUserVoteResult> call,
                                           Response<GetTemperatureCheckUserVoteResult> response) {
                        LoadingIndicator.onRequestCompleted();
                        // A non-2xx reply is swapped for an ApiSimpleErrorResult, yet the status
                        // still becomes DONE. Listeners must check the result type, not the
                        // status, to tell a server error from a success.
                        ApiBaseDataResult result = response.isSuccessful() ? response.body() :
                                new ApiSimpleErrorResult();
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(GetTemperatureCheckUserVoteService.this, request.getId(),
                                request, result, response, null);
                    }
                });
    }
    /**
     * Forwards to notifyResult on the given service instance with a null throwable.
     */
    public static void deliverResult(
            GetTemperatureCheckUserVoteService service, int runningId, ApiBaseRequest request,
            ApiBaseDataResult result, Response response, Throwable t) {
        service.notifyResult(runningId, request, result, response, null);
    }
}
