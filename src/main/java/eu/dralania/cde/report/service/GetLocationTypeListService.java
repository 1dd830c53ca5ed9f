/*
 * Requests the list of location types from the API server. start wraps the request id in a
 * GetLocationTypeListRequest and hands it to enqueueRequest along with the static pendingRequests
 * list, which getQueue also returns. execute issues an asynchronous Retrofit call. A response with
 * any status code is marked DONE and sent through deliverResult to notifyResult, and a transport
 * failure is marked ERROR and sent through deliverError to notifyFailure.
 */
package eu.dralania.cde.report.service;

import android.content.Context;

import eu.dralania.cde.report.rest.GetLocationTypeListRequest;
import eu.dralania.cde.report.rest.GetLocationTypeListResult;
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

public class GetLocationTypeListService extends BaseService {

    /**
     * Because the list is static, all instances and the static start method share it.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start(Context context, int requestId) {
        GetLocationTypeListRequest request = new GetLocationTypeListRequest(requestId);
        GetLocationTypeListService.enqueueRequest(context, GetLocationTypeListService.class, request,
                GetLocationTypeListService.pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetLocationTypeListResult> call = apiServer.getLocationTypeList();

        call.enqueue(new Callback<GetLocationTypeListResult>() {
            @Override
            public void onResponse(final Call<GetLocationTypeListResult> call,
                                   final Response<GetLocationTypeListResult> response) {

                LoadingIndicator.onRequestSucceeded();

                // isSuccessful() is true only for 2xx codes. For a 500, for example, the body is
                // swapped for an ApiSimpleErrorResult, so the receiver gets an ApiBaseDataResult
                // either way.
                ApiBaseDataResult responseBody = response.isSuccessful() ?
                        response.body() : new ApiSimpleErrorResult();

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetLocationTypeListService.this, request.getId(), request,
                        responseBody, response, null);

            }

            @Override
            public void onFailure(final Call<GetLocationTypeListResult> call, final Throwable t) {

                t.toString();

                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                deliverError(GetLocationTypeListService.this, request.getId(), null, null, t);
            }
        });
    }

    /**
     * Static helper that reaches the instance method notifyFailure through the given service,
     * passing the id and the throwable, with null in the other two positions.
     */
    public static void deliverError(GetLocationTypeListService service, int resultId,
                                    ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyFailure(resultId, null, null, error);
    }

    /**
     * Counterpart for the response path, forwarding the request and the response to notifyResult
     * on the given service.
     */
    public static void deliverResult(GetLocationTypeListService service, int resultId, ApiBaseRequest request,
                                     ApiBaseDataResult result, Response response, Throwable error) {
        service.notifyResult(resultId, request, result, response, null);
    }


}
