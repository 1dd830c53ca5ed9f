/*
 * Asks the API server for a parking company lot's free spaces and passes the outcome to
 * BaseService's result and failure notifications. start wraps the lot id in a request and hands
 * it, with the static pendingRequests list, to the inherited enqueueRequest. execute issues the
 * asynchronous Retrofit call for a given request. The request's status is set to PENDING before
 * the call, DONE once any HTTP response arrives, and ERROR when the call itself fails. The loading
 * indicator is told which of the last two happened.
 */
package eu.dralania.cde.parking.service;

import android.content.Context;

import eu.dralania.cde.parking.rest.GetParkingCompanyLotFreeSpacesRequest;
import eu.dralania.cde.parking.rest.GetParkingCompanyLotFreeSpacesResult;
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

public class GetParkingCompanyLotFreeSpacesService extends BaseService
{
    public static final String TAG = GetParkingCompanyLotFreeSpacesService.class.getSimpleName();

    /**
     * Static, so every instance of this service shares one queue; getQueue and start both hand out
     * this same list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request)
    {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        apiServer.getParkingCompanyLotFreeSpaces().enqueue(new Callback<GetParkingCompanyLotFreeSpacesResult>()
        {
            @Override
            public void onFailure(Call<GetParkingCompanyLotFreeSpacesResult> call, Throwable t)
            {
                t.toString();
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }

            @Override
            public void onResponse(Call<GetParkingCompanyLotFreeSpacesResult> call, Response<GetParkingCompanyLotFreeSpacesResult> response)
            {
                LoadingIndicator.onRequestFinished();

                // Retrofit reports non-2xx replies through onResponse with no parsed body, so an
                // ApiSimpleErrorResult is delivered for them instead, while the status still
                // becomes DONE.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetParkingCompanyLotFreeSpacesService.this, request.getId(), request, result, response, null);
            }
        });
    }

    public static void deliverResult(GetParkingCompanyLotFreeSpacesService caller, int requestId, ApiBaseRequest request,
                                      final ApiBaseDataResult result, Response response, Throwable error)
    {
        caller.notifyResult(requestId, request, result, response, null);
    }


    public static void start(Context context, int lotId)
    {
        enqueueRequest(context, GetParkingCompanyLotFreeSpacesService.class, new GetParkingCompanyLotFreeSpacesRequest(lotId), pendingRequests);
    }
}
