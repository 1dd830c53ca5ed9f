/*
 * Loads a user's parking license plate from the API server and reports it through BaseService's
 * notifications. start builds a request from a user id and a lot id and queues it on the shared
 * static pendingRequests list via enqueueRequest. execute casts the request back to its concrete
 * type and calls the API with the user id only. The status goes to PENDING, then to DONE on any
 * HTTP response or to ERROR on a failed call.
 */
package eu.dralania.cde.parking.service;

import android.content.Context;

import eu.dralania.cde.parking.rest.GetParkingLicensePlateRequest;
import eu.dralania.cde.parking.rest.GetParkingLicensePlateResult;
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

public class GetParkingLicensePlateService extends BaseService {
   public static final String TAG = GetParkingLicensePlateService.class.getSimpleName();
   public static List<ApiBaseRequest> pendingRequests = new ArrayList();

   public List<ApiBaseRequest> getQueue() {
      return pendingRequests;
   }

   public void execute(final ApiBaseRequest request) {
      // The cast requires that only GetParkingLicensePlateRequest objects reach this service; any
      // other ApiBaseRequest throws ClassCastException here, before the status changes.
      GetParkingLicensePlateRequest realRequest = (GetParkingLicensePlateRequest)request;
      request.setStatus(ApiBaseRequest.Status.PENDING);
      apiServer.getParkingLicensePlate(realRequest.getUserId()).enqueue(new Callback<GetParkingLicensePlateResult>() {
         public void onResponse(Call<GetParkingLicensePlateResult> call, Response<GetParkingLicensePlateResult> response) {
            LoadingIndicator.onRequestFinished();
            // A non-2xx response carries no parsed body, so an ApiSimpleErrorResult is delivered
            // instead and listeners still receive a non-null result object for it.
            ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
            request.setStatus(ApiBaseRequest.Status.DONE);
            deliverResult(GetParkingLicensePlateService.this, request.getId(), request, result, response, null);
         }

         public void onFailure(Call<GetParkingLicensePlateResult> call, Throwable t) {
            t.toString();
            LoadingIndicator.onRequestFailed();
            request.setStatus(ApiBaseRequest.Status.ERROR);
            notifyFailure(request.getId(), null, null, t);
         }
      });
   }

   public static void deliverResult(GetParkingLicensePlateService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
      caller.notifyResult(requestId, request, result, response, null);
   }

   public static void start(Context context, int userId, int lotId) {
      enqueueRequest(context, GetParkingLicensePlateService.class, new GetParkingLicensePlateRequest(userId, lotId), pendingRequests);
   }
}
