/*
 * Requests the parking lot list from the API server and forwards the response to BaseService's
 * listeners. execute reads no fields from the request; it uses the request only to track status
 * and to supply its id for notification. The status goes to PENDING before the asynchronous call,
 * DONE on any HTTP response and ERROR when the call fails. pendingRequests is the static queue
 * shared by every instance.
 */
package eu.dralania.cde.parking.service;

import eu.dralania.cde.parking.rest.GetParkingLotListResult;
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

public class GetParkingLotListService extends BaseService {
   public static final String TAG = GetParkingLotListService.class.getSimpleName();
   public static List<ApiBaseRequest> pendingRequests = new ArrayList();

   public List<ApiBaseRequest> getQueue() {
      return pendingRequests;
   }

   public void execute(final ApiBaseRequest request) {
      request.setStatus(ApiBaseRequest.Status.PENDING);
      apiServer.getParkingLotList().enqueue(new Callback<GetParkingLotListResult>() {
         public void onResponse(Call<GetParkingLotListResult> call, Response<GetParkingLotListResult> response) {
            LoadingIndicator.onRequestFinished();
            ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
            request.setStatus(ApiBaseRequest.Status.DONE);
            deliverResult(GetParkingLotListService.this, request.getId(), request, result, response, null);
         }

         public void onFailure(Call<GetParkingLotListResult> call, Throwable t) {
            t.toString();
            LoadingIndicator.onRequestFailed();
            request.setStatus(ApiBaseRequest.Status.ERROR);
            // onFailure covers network and conversion failures that produce no HTTP response, so
            // no result object is built and only the throwable is passed on.
            notifyFailure(request.getId(), null, null, t);
         }
      });
   }

   public static void deliverResult(GetParkingLotListService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
      caller.notifyResult(requestId, request, result, response, null);
   }
}
