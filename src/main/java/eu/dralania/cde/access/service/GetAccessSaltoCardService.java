/*
 * Asks the API for Salto card access data on an asynchronous Retrofit call and reports the outcome
 * through BaseService. startRequest adds a request to the static pendingRequests list through
 * BaseService.enqueueRequest. The base class reaches that list through getQueue and runs execute
 * for each request. execute marks the request PENDING. Retrofit then calls exactly one of the two
 * callbacks, which sets DONE or ERROR and hands the request id to notifyResult or notifyFailure.
 */
package eu.dralania.cde.access.service;

import android.content.Context;

import eu.dralania.cde.access.rest.GetAccessSaltoCardResult;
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

public class GetAccessSaltoCardService
    extends BaseService
{
    public static final String logTag = GetAccessSaltoCardService.class.getSimpleName();
    /**
     * Static, so every instance of this service shares one queue, and getQueue returns this same
     * list to the base class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    public static void startRequest(final Context context, final int cardId)
    {
        // The card id travels inside a PostIssueCardRequest, the request type this queue carries.
        BaseService.enqueueRequest(context, GetAccessSaltoCardService.class, new PostIssueCardRequest(cardId), pendingRequests);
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


        // The API call takes no argument from the request; the callbacks use only its id and
        // status.
        apiServer.getAcceessSaltoCard().enqueue(new Callback<GetAccessSaltoCardResult>() {
            // Runs when no HTTP response arrived, such as a network or parsing error, so no result
            // object is built.
            @Override
            public void onFailure(Call<GetAccessSaltoCardResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }

            @Override
            public void onResponse(Call<GetAccessSaltoCardResult> call, Response<GetAccessSaltoCardResult> response) {
                LoadingIndicator.update();
                // isSuccessful covers codes 200 to 299. A 404, for example, yields a new
                // ApiSimpleErrorResult, while a 204 with an empty body yields null.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();

                // Any HTTP response, 2xx or not, ends in DONE, so listeners tell errors apart by
                // the type of the result.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(GetAccessSaltoCardService.this, request.getId(), request, result, response, null);

            }
        });

    }


    /**
     * Static bridge from the anonymous callback to the notifyResult of the given service instance.
     */
    public static void dispatchResult(
            GetAccessSaltoCardService service,
            int requestId,
            ApiBaseRequest request,
            ApiBaseDataResult result,
            Response response,
            Throwable error
    )
    {


        service.notifyResult(requestId, request, result, response, null);

    }



}
