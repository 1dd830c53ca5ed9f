/*
 * Fetches a parking prediction list from the API server and forwards the outcome to BaseService's
 * listeners. start puts a request carrying the lot id on the static pendingRequests queue through
 * enqueueRequest, and execute marks it PENDING and issues the asynchronous Retrofit call. On any
 * HTTP response, the loading indicator is told the request finished, the status becomes DONE, and
 * deliverResult routes the result to notifyResult. On a failed call, the indicator is told it
 * failed, the status becomes ERROR, and notifyFailure receives the throwable.
 */
package eu.dralania.cde.parking.service;

import android.content.Context;

import eu.dralania.cde.parking.rest.GetParkingPredictionListRequest;
import eu.dralania.cde.parking.rest.GetParkingPredictionListResult;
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

public class GetParkingPredictionListService extends BaseService {
   public static final String TAG = GetParkingPredictionListService.class.getSimpleName();
   public static List<ApiBaseRequest> pendingRequests = new ArrayList();

   public List<ApiBaseRequest> getQueue() {
      return pendingRequests;
   }

   public void execute(final ApiBaseRequest request) {
      request.setStatus(ApiBaseRequest.Status.PENDING);
      apiServer.getParkingPredictionList().enqueue(new Callback<GetParkingPredictionListResult>() {
         public void onResponse(Call<GetParkingPredictionListResult> call, Response<GetParkingPredictionListResult> response) {
            LoadingIndicator.onRequestFinished();
            ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
            // Set before delivery, so the request already reads DONE while notifyResult runs,
            // including when the result is an ApiSimpleErrorResult.
            request.setStatus(ApiBaseRequest.Status.DONE);
            deliverResult(GetParkingPredictionListService.this, request.getId(), request, result, response, null);
         }

         public void onFailure(Call<GetParkingPredictionListResult> call, Throwable t) {
            t.toString();
            LoadingIndicator.onRequestFailed();
            request.setStatus(ApiBaseRequest.Status.ERROR);
            notifyFailure(request.getId(), null, null, t);
         }
      });
   }

   public static void deliverResult(GetParkingPredictionListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
      caller.notifyResult(requestId, request, result, response, null);
   }

   public static void start(Context context, int lotId) {
      enqueueRequest(context, GetParkingPredictionListService.class, new GetParkingPredictionListRequest(lotId), pendingRequests);
   }
}
