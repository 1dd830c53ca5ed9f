/*
 * Sends the Salto card access call to the API asynchronously and passes the outcome back through
 * BaseService. startRequest wraps a card id in a request and adds it to the shared static queue,
 * which the base class reads through getQueue before calling execute. execute sets PENDING before
 * the call goes out. The Retrofit callback then moves the request to DONE, for any HTTP reply, or
 * to ERROR, for a transport failure, and notifies listeners by request id.
 */
package eu.dralania.cde.access.service;

import android.content.Context;

import eu.dralania.cde.access.rest.PostAccessSaltoCardResult;
import eu.dralania.cde.access.rest.PostIssueCardRequest;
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

public class PostAccessSaltoCardService
    extends BaseService
{
    public static final String logTag = PostAccessSaltoCardService.class.getSimpleName();
    /**
     * One list shared by all instances of this service class; getQueue must return this same list
     * for queued requests to be found.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void startRequest(
            final Context context,
            final int cardId)
    {
        BaseService.enqueueRequest(context, PostAccessSaltoCardService.class, new PostIssueCardRequest(cardId), pendingRequests);
    }


    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request)
    {

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The call is built without data from the request. Only the request's id and status reach
        // the callbacks.
        apiServer.postAcceessSaltoCard().enqueue(new Callback<PostAccessSaltoCardResult>() {
            @Override
            public void onResponse(Call<PostAccessSaltoCardResult> call, Response<PostAccessSaltoCardResult> response) {
                LoadingIndicator.update();
                // On a 2xx code the parsed body is used, which may be null; any other code, e.g.
                // 500, gets a fresh ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();

                // Status becomes DONE even for error codes; only onFailure sets ERROR.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(PostAccessSaltoCardService.this, request.getId(), request, result, response, null);

            }

            @Override
            public void onFailure(Call<PostAccessSaltoCardResult> call, Throwable error) {
                error.toString();
                LoadingIndicator.error();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, error);
            }
        });
    }

    /**
     * Static helper the anonymous callback uses to reach notifyResult on the outer service
     * instance.
     */
    public static void dispatchResult(
            PostAccessSaltoCardService service,
            int id,
            ApiBaseRequest request,
            ApiBaseDataResult result,
            Response response,
            Throwable error
    )
    {

        service.notifyResult(id, request, result, response, null);

    }
}
